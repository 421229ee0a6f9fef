/*
 * Shows a roster, one row per PlayerInfo, with full name, jersey number, the primary position
 * passed through Util.getLocation, and experience. Rows recycle convertView through a ViewHolder
 * kept as the view tag, so only the text is set again on reuse.
 */
package com.elvaro.basketball.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaro.basketball.bean.PlayerInfo;
import com.elvaro.basketball.common.Util;
import com.elvaro.basketball.ui.R;

import java.util.ArrayList;

public class PlayerListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<PlayerInfo> datas;
	/**
	 * Reassigned on every getView call from either a new holder or the recycled view's tag.
	 */
	private ViewHolder holder;

	public PlayerListAdapter(Context context, ArrayList<PlayerInfo> datas) {
		this.datas = datas;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return datas != null && datas.size() > 0 ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null && datas.size() > 0 ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a new row: inflate it and cache its four lookups in a holder
		// stored through setTag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_team_player, null);
			holder = new ViewHolder();
			holder.tv_player_name = (TextView) convertView
					.findViewById(R.id.tv_team_player_name);
			holder.tv_player_num = (TextView) convertView
					.findViewById(R.id.tv_team_player_num);
			holder.tv_player_place = (TextView) convertView
					.findViewById(R.id.tv_team_player_place);
			holder.tv_player_year = (TextView) convertView
					.findViewById(R.id.tv_team_player_nba_year);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			PlayerInfo data = datas.get(position);
			holder.tv_player_name.setText(data.getFullName());
			// The number and the experience each get a fixed suffix character appended; example:
			// jersey 23 shows "23" followed by that suffix.
			holder.tv_player_num.setText(data.getJerseyNumber() + "号");
			holder.tv_player_place.setText(Util.getLocation(data
					.getPrimaryPosition()));
			holder.tv_player_year.setText(data.getExperience() + "年");
		} catch (Exception e) {
		}

		return convertView;
	}

	class ViewHolder {
		private TextView tv_player_name;
		private TextView tv_player_num;
		private TextView tv_player_place;
		private TextView tv_player_year;
	}

}
