/*
 * Feeds a ListView with one row per Event, showing its time and text in an inflated item layout.
 * Rows are recycled through a ViewHolder stored in each row's tag. notifyData swaps in a new list
 * and triggers a redraw. A null or empty list shows no rows.
 */
package com.elvaro.basketball.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaro.basketball.bean.Event;
import com.elvaro.basketball.ui.R;

import java.util.ArrayList;

/**
 * 文字直播：每行一条 Event（时间、内容）
 */
public class LiveEvensAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<Event> datas;
	/**
	 * Holds the holder of the row bound most recently; it is reassigned on each getView call.
	 */
	private ViewHolder holder;

	public LiveEvensAdapter(Context context, ArrayList<Event> datas) {
		this.datas = datas;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void notifyData(ArrayList<Event> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas != null && datas.size() > 0 ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null && datas.size() > 0 ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout params of the root in the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_match_details_txt, null);
			holder = new ViewHolder();
			holder.tv_txt_time = (TextView) convertView
					.findViewById(R.id.tv_txt_time);
			holder.tv_txt_live = (TextView) convertView
					.findViewById(R.id.tv_txt_live);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Event event = datas.get(position);
		holder.tv_txt_time.setText(event.getTime());
		holder.tv_txt_live.setText(event.getText());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_txt_time;
		private TextView tv_txt_live;
	}
}
