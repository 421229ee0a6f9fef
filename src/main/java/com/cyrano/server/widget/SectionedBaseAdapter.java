/*
 * Lays out the sections as one flat list in which each section has one header row followed by its
 * items. It converts between flat positions and (section, index) pairs for ListView. Each lookup
 * walks the sections from the start, so its cost grows with the section count. Subclasses supply
 * only the counts, items and per-section views.
 */
package com.cyrano.server.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组 Adapter: 每组先是一行组头, 然后是该组的各项。
 * 列表位置与 (组, 组内位置) 的换算在这里完成, 组头的组内位置为 -1。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// The +1 is each section's header row, e.g. sections with 2 and 3 items give 7 rows.
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two type constants above, so ListView recycles header views and item views
		// separately.
		return 2;
	}

	public int getSectionForPosition(int position) {
		int end = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			end += getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
		}
		// A position past the last row falls back to section 0.
		return 0;
	}

	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			// Example with sections of 2 and 3 items: position 3 is not below end 3, so it lies in
			// section 1 at index 3-3-1 = -1, the header. Position 5 gives index 1.
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		// A position past the last row gives 0, not -1, so it is treated as an item.
		return 0;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
