/*
 * Shows betting odds grouped by match: each Score is a section whose header gives the match date
 * and both team names. Each Bet in that section is a row with a label from TDevice.getStartString
 * of getOddsZh and the home and away values. Header and item views are inflated new on every call.
 * One shared ViewHolder instance is reused as scratch space for both kinds of view. notifyData
 * swaps the list and redraws.
 */
package com.elvaro.basketball.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaro.basketball.bean.Bet;
import com.elvaro.basketball.bean.Score;
import com.elvaro.basketball.ui.R;
import com.elvaro.basketball.util.TDevice;
import com.cyrano.server.widget.SectionedBaseAdapter;

import java.util.ArrayList;

public class ScoresAdapter extends SectionedBaseAdapter {
	private LayoutInflater mInflater;

	/**
	 * Used by item and header binding alike; its fields are overwritten on each call and carry
	 * nothing between rows.
	 */
	private ViewHolder holder = new ViewHolder();
	private ArrayList<Score> datas;

	public ScoresAdapter(Context context, ArrayList<Score> datas) {
		this.datas = datas;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list reference; section and row counts are recomputed from it on the next
	 * layout pass.
	 */
	public void notifyData(ArrayList<Score> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// A null or empty list gives zero sections.
		return datas != null && datas.size() > 0 ? datas.size() : 0;
	}

	@Override
	public int getCountForSection(int section) {
		// A match without a bet list has no rows.
		return datas != null && datas.get(section).getBet() != null
				&& datas.get(section).getBet().size() > 0 ? datas
				.get(section).getBet().size() : 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		LinearLayout layout = (LinearLayout) mInflater.inflate(
				R.layout.item_score, null);
		holder.tv_score_company = (TextView) layout
				.findViewById(R.id.tv_score_company);
		holder.tv_score_host = (TextView) layout
				.findViewById(R.id.tv_score_host);
		holder.tv_score_away = (TextView) layout
				.findViewById(R.id.tv_score_away);
		holder.tv_score_company.setLines(1);

		// Clearing the layout's text means a row skipped by the check below shows blank views.
		holder.tv_score_company.setText("");
		holder.tv_score_host.setText("");
		holder.tv_score_away.setText("");

		// Rows are only requested when getCountForSection found bets, so position falls inside the
		// non-null bet list read here.
		if (datas.get(section).getBet() != null
				&& !"".equals(datas.get(section).getBet())) {
			Bet bet = datas.get(section).getBet().get(position);

			holder.tv_score_company.setText(TDevice.getStartString(bet
					.getOddsZh()));
			holder.tv_score_host.setText(bet.getHO());
			holder.tv_score_away.setText(bet.getAO());
		}

		return layout;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = (LinearLayout) mInflater.inflate(
				R.layout.item_score_header, null);
		holder.item_header = (LinearLayout) layout
				.findViewById(R.id.item_score_header);
		holder.tv_game_time = (TextView) holder.item_header
				.findViewById(R.id.tv_game_time);
		holder.tv_game_team = (TextView) holder.item_header
				.findViewById(R.id.tv_game_team);
		// The team line is held to one line; example: home "A" and away "B" give "A VS B".
		holder.tv_game_team.setLines(1);

		holder.tv_game_time.setText("");
		holder.tv_game_team.setText("");

		Score data = datas.get(section);
		// Date and teams are filled in only when the match has a bet list; otherwise the header
		// stays blank even though the section is still shown.
		if (data.getBet() != null && !"".equals(data.getBet())) {
			holder.tv_game_time.setText(data.getMatchdate());
			holder.tv_game_team.setText(data.getHometeamname() + " VS "
					+ data.getAwayteamname());
		}

		return layout;
	}

	class ViewHolder {
		private TextView tv_score_company;
		private TextView tv_score_handicap;
		private TextView tv_score_host;
		private TextView tv_score_away;
		private TextView tv_game_time;
		private TextView tv_game_team;
		private LinearLayout item_header;
	}

}
