/*
 * A ListView that, after drawing its rows, draws over its top the header of the section holding
 * the first visible row. It uses a SectionedBaseAdapter to map positions to sections. The header
 * view is kept in mCurrentHeader and reused between frames, and it is pushed up when the next
 * section's header row reaches it. The click wrapper turns raw list positions into section and
 * in-section indexes.
 */
package com.cyrano.server.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定显示当前组组头的 ListView, 需配合 SectionedBaseAdapter。
 */
public class PinnedHeaderListView extends ListView {
	private SectionedBaseAdapter mAdapter;
	private View mCurrentHeader;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter turns the pinned header off. The cached header is dropped because it
		// may come from the previous adapter.
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mCurrentHeader = null;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mAdapter == null) {
			return;
		}
		// ListView header views come before the adapter rows, so their count is subtracted to get
		// the adapter position.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (first < 0 || first >= mAdapter.getCount()) {
			return;
		}
		// The previous header is passed as convertView, which lets the adapter reuse it.
		mCurrentHeader = mAdapter.getSectionHeaderView(mAdapter.getSectionForPosition(first), mCurrentHeader, this);
		ViewGroup.LayoutParams lp = mCurrentHeader.getLayoutParams();
		// A fixed positive layout height is used exactly. Otherwise the header is measured at its
		// natural height.
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mCurrentHeader.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
				MeasureSpec.EXACTLY), heightSpec);
		int headerHeight = mCurrentHeader.getMeasuredHeight();
		mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), headerHeight);
		// 下一组的组头到达顶部时把当前组头推上去
		int offset = 0;
		View next = getChildAt(1);
		// getChildAt(1) is the second visible row. Example: a header height of 60 and that row's
		// top at 40 give offset -20, which shifts the pinned header up by 20 pixels.
		if (next != null && first + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(first + 1)
				&& next.getTop() < headerHeight) {
			offset = next.getTop() - headerHeight;
		}
		canvas.save();
		// The header was measured to the width inside the padding, so it is moved right by the
		// left padding.
		canvas.translate(getPaddingLeft(), offset);
		mCurrentHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * position 为组内位置, 已扣除 ListView 的 HeaderView
	 */
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
				int position = rawPosition - getHeaderViewsCount();
				// Clicks on ListView header or footer views, and any click when there is no
				// sectioned adapter, are dropped.
				if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
					return;
				}
				int section = mAdapter.getSectionForPosition(position);
				if (mAdapter.isSectionHeader(position)) {
					listener.onSectionClick(parent, view, section, id);
				} else {
					listener.onItemClick(parent, view, section, mAdapter.getPositionInSectionForPosition(position), id);
				}
			}
		});
	}

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

		void onSectionClick(AdapterView<?> parent, View view, int section, long id);
	}
}
