/*
 * Shows a fixed five-row list for one live game: a header row with the two team names, then one
 * row for each of four period scores read from a LiveOods object. Every getView call inflates a
 * new row, so the recycled convertView is never reused. The single shared holder only carries the
 * views of the row being built at that moment. notifyData swaps in a new LiveOods and asks the
 * list to redraw.
 */
package com.elvaro.basketball.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaro.basketball.bean.LiveOods;
import com.elvaro.basketball.ui.R;

public class LiveOodsAdapter extends BaseAdapter {

    /**
     * Shared by every score row and overwritten on each getView call, so it holds no state from
     * one row to the next.
     */
    private ViewHolder holder;
    private LayoutInflater mInflater;
    /**
     * Holds the four period score strings, is read on every getView call and is replaced by
     * notifyData; if it is null, score rows throw inside the try and stay blank.
     */
    private LiveOods datas;
    private Context mcontext;

    /**
     * Field initializers for host and away run before this body even though they are written below
     * it, so the values assigned here are the ones that stay.
     */
    public LiveOodsAdapter(Context context, LiveOods datas, String home,
                           String away) {
        this.datas = datas;
        holder = new ViewHolder();
        this.mcontext = context;
        this.host = home;
        this.away = away;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private String host = "";
    private String away = "";

    @Override
    public int getCount() {
        // Always five rows: position 0 is the team header and positions 1 to 4 match the four
        // period branches in getView.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // No row object is exposed, so callers get nothing useful from getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header row puts the home name left, a fixed separator in the middle and the away
        // name right.
        if (position == 0) {
            convertView = mInflater.inflate(R.layout.item_live_score_header,
                    null);
            TextView tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
            tv_1.setText(host);
            TextView tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
            tv_2.setText("VS");
            TextView tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
            tv_3.setText(away);
        } else {
            // Score rows use the item_score layout with the period label in the middle view and
            // the two numbers in the outer views.
            convertView = mInflater.inflate(R.layout.item_score, null);
            holder.tv_score_company = (TextView) convertView
                    .findViewById(R.id.tv_score_company);
            holder.tv_score_host = (TextView) convertView
                    .findViewById(R.id.tv_score_host);
            holder.tv_score_away = (TextView) convertView
                    .findViewById(R.id.tv_score_away);
            holder.tv_score_company.setLines(1);
            // Without a ':' the row shows only the label; without data it stays blank.
            try {
                // Example: "25:18" splits into ["25","18"], so 25 goes to the left view and 18 to
                // the right, and the middle view shows the period label; if either side is "0",
                // both number views keep their layout text but the label is still set.
                if (position == 1 && datas.getFirstscore() != null) {
                    String[] first = datas.getFirstscore().split(":");
                    if (first.length > 1 && !first[0].equals("0") && !first[1].equals("0")) {
                        holder.tv_score_company.setText(first[0]);
                        holder.tv_score_away.setText(first[1]);
                    }
                    holder.tv_score_host.setText(R.string.firstscore);
                }
                // Same rule as the first period, applied to the second score string.
                if (position == 2 && datas.getSecondscore() != null) {
                    String[] first = datas.getSecondscore().split(":");
                    if (first.length > 1 && !first[0].equals("0") && !first[1].equals("0")) {
                        holder.tv_score_company.setText(first[0]);
                        holder.tv_score_away.setText(first[1]);
                    }
                    holder.tv_score_host.setText(R.string.secondscore);
                }
                // Same rule, applied to the third score string.
                if (position == 3 && datas.getThirdscore() != null) {
                    String[] first = datas.getThirdscore().split(":");
                    if (first.length > 1 && !first[0].equals("0") && !first[1].equals("0")) {
                        holder.tv_score_company.setText(first[0]);
                        holder.tv_score_away.setText(first[1]);
                    }
                    holder.tv_score_host.setText(R.string.thirdscore);
                }
                // Same rule, applied to the fourth score string.
                if (position == 4 && datas.getForthscore() != null) {
                    String[] first = datas.getForthscore().split(":");
                    if (first.length > 1 && !first[0].equals("0") && !first[1].equals("0")) {
                        holder.tv_score_company.setText(first[0]);
                        holder.tv_score_away.setText(first[1]);
                    }
                    holder.tv_score_host.setText(R.string.forthscore);
                }
            } catch (Exception e) {
            }
        }
        // Returns the newly inflated row whatever convertView held.
        return convertView;

    }

    class ViewHolder {

        private TextView tv_score_company;
        private TextView tv_score_host;
        private TextView tv_score_away;

    }

    /**
     * Replaces the whole LiveOods reference; the row count stays at five.
     */
    public void notifyData(LiveOods datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
