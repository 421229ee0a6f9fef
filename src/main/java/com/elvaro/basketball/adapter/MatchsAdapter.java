/*
 * Presents matches as a sectioned list: each LeagueData entry is one section, headed by its date,
 * with its Match entries as rows. Item rows recycle convertView through a ViewHolder kept as the
 * view tag. Each row then gets team names, the score, a status label chosen from the numeric
 * status, and two crest images loaded asynchronously through the shared Volley ImageLoader.
 * Section headers recycle convertView without a holder. notifyData replaces the section list and
 * triggers a redraw.
 */
package com.elvaro.basketball.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.LeagueData;
import com.elvaro.basketball.bean.Match;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.widget.SectionedBaseAdapter;

import java.util.ArrayList;

public class MatchsAdapter extends SectionedBaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Points at the holder of the row most recently bound; it is reassigned on every getItemView
     * call, so it is only valid within that call.
     */
    private ViewHolder holder;
    private ArrayList<LeagueData> datas;

    /**
     * Taken from MyVolley once in the constructor and used for every crest download.
     */
    private ImageLoader mImageLoader;

    public MatchsAdapter(Context context, ArrayList<LeagueData> datas) {
        mImageLoader = MyVolley.getImageLoader();
        this.datas = datas;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // A null or empty list gives zero sections, so the per-section methods are never asked for
        // rows.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public int getCountForSection(int section) {
        // The guard covers a null list, but each section's getMatch() must be non-null because its
        // size is read directly.
        return datas != null && datas.get(section).getMatch().size() > 0 ? datas
                .get(section).getMatch().size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        View layout = null;
        // A null convertView means there is no recycled row, so a new row is inflated and its view
        // lookups are cached in a holder through setTag; otherwise the holder is read back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            layout = mInflater.inflate(R.layout.item_basketball,
                    null);
            holder.tv_team_left = (TextView) layout
                    .findViewById(R.id.tv_team_left);
            holder.tv_team_right = (TextView) layout
                    .findViewById(R.id.tv_team_right);
            holder.tv_state = (TextView) layout.findViewById(R.id.tv_state);
            holder.tv_live_state = (TextView) layout
                    .findViewById(R.id.tv_live_state);
            holder.tv_score = (TextView) layout.findViewById(R.id.tv_score);
            holder.iv_host = (ImageView) layout.findViewById(R.id.iv_host);
            holder.iv_visit = (ImageView) layout.findViewById(R.id.iv_visit);
            layout.setTag(holder);
        } else {
            layout = convertView;
            holder = (ViewHolder) layout.getTag();
        }

        ArrayList<Match> item = datas.get(section).getMatch();

        Match data = item.get(position);

        // getStatus must hold a decimal integer; a non-numeric value makes parseInt throw
        // NumberFormatException, which nothing here catches.
        int live = Integer.parseInt(data.getStatus());
        // Hidden first so that a recycled row cannot keep an old label; status 100 is the only
        // branch that leaves it hidden.
        holder.tv_live_state.setVisibility(View.GONE);
        // Codes 0, 1 and 30 each get their own label and background, and 100 shows fixed text in
        // place of the start time. Any other value is shown like 1: for example, status 2 gets the
        // start time, the same label and the tv_live background.
        if (live == 0) {
            holder.tv_state.setText(data.getStarttime());
            holder.tv_live_state.setVisibility(View.VISIBLE);
            holder.tv_live_state.setText("未开始");
            holder.tv_live_state.setBackgroundResource(R.drawable.tv_over);
        } else if (live == 1) {
            holder.tv_state.setText(data.getStarttime());
            holder.tv_live_state.setVisibility(View.VISIBLE);
            holder.tv_live_state.setText("直播中");
            holder.tv_live_state.setBackgroundResource(R.drawable.tv_live);
        } else if (live == 100) {
            holder.tv_state.setText("已结束");
        } else if (live == 30) {
            holder.tv_state.setText(data.getStarttime());
            holder.tv_live_state.setVisibility(View.VISIBLE);
            holder.tv_live_state.setText("暂停中");
            holder.tv_live_state.setBackgroundResource(R.drawable.tv_over);
        } else {
            holder.tv_state.setText(data.getStarttime());
            holder.tv_live_state.setVisibility(View.VISIBLE);
            holder.tv_live_state.setText("直播中");
            holder.tv_live_state.setBackgroundResource(R.drawable.tv_live);
        }

        holder.tv_team_left.setText(data.getHometeamname());
        holder.tv_team_right.setText(data.getAwayteamname());
        // Example: a home score of 88 and an away score of 92 give "88 - 92".
        holder.tv_score.setText(data.getHomescore() + " - " + data.getAwayscore());

        // The crest URL is the home team id plus ".png"; the listener shows the team drawable
        // while loading and again if the request fails.
        mImageLoader.get(
                "http://ls.betradar.com/ls/crest/big/" + data.getHometeamid()
                        + ".png",
                ImageLoader.getImageListener(holder.iv_host, R.drawable.team,
                        R.drawable.team));

        // Same crest lookup for the away team, bound to the right-hand image.
        mImageLoader.get(
                "http://ls.betradar.com/ls/crest/big/" + data.getAwayteamid()
                        + ".png",
                ImageLoader.getImageListener(holder.iv_visit, R.drawable.team,
                        R.drawable.team));
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        LinearLayout layout = null;
        // Headers reuse convertView directly and look up tv_game_time on each bind; the inflater
        // comes from the parent's context, not from the field.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.item_header, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        ((TextView) layout.findViewById(R.id.tv_game_time)).setText(datas
                .get(section).getDate());
        return layout;
    }

    class ViewHolder {
        private TextView tv_team_left;
        private TextView tv_team_right;
        private TextView tv_state;
        private TextView tv_live_state;
        private TextView tv_score;
        private ImageView iv_host;
        private ImageView iv_visit;
    }

    /**
     * Replaces the list reference; section and row counts are recomputed from the new list on the
     * next layout pass.
     */
    public void notifyData(ArrayList<LeagueData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

}
