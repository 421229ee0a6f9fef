/*
 * Feeds a ListView with one row per Bet, showing the company name, the home value and the away
 * value. Rows are recycled through a ViewHolder stored in each row's tag. notifyData replaces the
 * list and triggers a redraw. A null or empty list gives no rows.
 */
package com.elvaro.basketball.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaro.basketball.bean.Bet;
import com.elvaro.basketball.ui.R;
import com.elvaro.basketball.util.TDevice;

import java.util.ArrayList;

/**
 * 滚球赔率：每个公司一行（公司、主队、客队）
 */
public class LiveScoreAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<Bet> datas;
	/**
	 * Holds the holder of the row bound last; it is reassigned on each getView call.
	 */
	private ViewHolder holder;

	public LiveScoreAdapter(Context context, ArrayList<Bet> datas) {
		this.datas = datas;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void notifyData(ArrayList<Bet> datas) {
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
			// Inflated with no parent, so the layout params of the root in the XML are ignored.
			convertView = mInflater.inflate(R.layout.item_score, null);
			holder = new ViewHolder();
			holder.tv_score_company = (TextView) convertView
					.findViewById(R.id.tv_score_company);
			holder.tv_score_host = (TextView) convertView
					.findViewById(R.id.tv_score_host);
			holder.tv_score_away = (TextView) convertView
					.findViewById(R.id.tv_score_away);
			// Set once at inflation, so recycled rows keep a single-line company cell.
			holder.tv_score_company.setLines(1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bet bet = datas.get(position);
		// The company text goes through TDevice.getStartString before it is shown.
		holder.tv_score_company.setText(TDevice.getStartString(bet.getOddsZh()));
		holder.tv_score_host.setText(bet.getHO());
		holder.tv_score_away.setText(bet.getAO());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_score_company;
		private TextView tv_score_host;
		private TextView tv_score_away;
	}
}
