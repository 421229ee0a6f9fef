/*
 * Shows league standings as a sectioned list: section 0 is the east list of a RankType and section
 * 1 the west list. The type given to the constructor picks the row style. Value 1 gives a compact
 * row with team name and crest; any other value gives a full standings row with rank, name, wins,
 * losses, a value from Util.getCentage and a crest. Item rows are inflated new on every call and
 * ignore convertView, while section headers are recycled. Crests load through the shared Volley
 * ImageLoader.
 */
package com.elvaro.basketball.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.RankType;
import com.elvaro.basketball.bean.Ranks;
import com.elvaro.basketball.common.Util;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.widget.SectionedBaseAdapter;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class RanksAdapter extends SectionedBaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Reassigned for every full-style row, so it holds no state between calls.
     */
    private ViewHolder holder;
    /**
     * Fixed when the adapter is built; only the value 1 selects the compact layout.
     */
    private int type;

    private RankType datas;

    private ImageLoader mImageLoader;

    public RanksAdapter(Context context, RankType datas, int type) {
        this.datas = datas;
        mImageLoader = MyVolley.getImageLoader();
        this.type = type;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns the Ranks at that position in the matching list; a null RankType or a section
        // other than 0 or 1 gives null.
        if (datas != null) {
            if (section == 0) {
                return datas.getEast().get(position);
            } else if (section == 1) {
                return datas.getWest().get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // The section index maps east to 0 and west to 1, so a west list needs both sections
        // (east then has none if it is missing) and an east list alone needs one.
        if (datas != null) {
            if (datas.getWest() != null) {
                return 2;
            } else if (datas.getEast() != null) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getCountForSection(int section) {
        // datas must be non-null here. A missing east list counts as empty.
        return section == 0 ? (datas.getEast() != null ? datas.getEast().size() : 0)
                : section == 1 ? datas.getWest().size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        // Both branches choose the list by section; a section outside 0 and 1 leaves ranks null,
        // and the row is returned with its layout text unchanged.
        View layout = null;
        if (type == 1) {
            // The compact holder is local and never stored as a tag, because this view is never
            // recycled here.
            ChildeHolder mHolder = new ChildeHolder();
            layout = mInflater.inflate(R.layout.item_list_teamdata_,
                    null);
            mHolder.tv_team = (TextView) layout.findViewById(R.id.tv_team);
            mHolder.iv_host = (ImageView) layout.findViewById(R.id.iv_host);
            ArrayList<Ranks> ranks = null;
            if (section == 0) {
                ranks = (ArrayList<Ranks>) datas.getEast();
            } else if (section == 1) {
                ranks = (ArrayList<Ranks>) datas.getWest();
            }
            if (ranks != null) {
                Ranks data = ranks.get(position);
                mHolder.tv_team.setText(data.getTeamnameZh());
                // The crest URL appends getTeamimg as it is, with no extension added; the team
                // drawable shows while loading and again if the request fails.
                mImageLoader.get(
                        "http://ls.betradar.com/ls/crest/big/"+ data.getTeamimg(),
                        ImageLoader.getImageListener(mHolder.iv_host,
                                R.drawable.team, R.drawable.team));
            }
        } else {
            holder = new ViewHolder();
            layout = mInflater.inflate(R.layout.item_rank, null);
            holder.tv_rank_pm = (TextView) layout.findViewById(R.id.tv_rank_pm);
            holder.tv_rank_qd = (TextView) layout.findViewById(R.id.tv_rank_qd);
            holder.tv_rank_win = (TextView) layout
                    .findViewById(R.id.tv_rank_win);
            holder.tv_rank_lose = (TextView) layout
                    .findViewById(R.id.tv_rank_lose);
            holder.tv_rank_sl = (TextView) layout.findViewById(R.id.tv_rank_sl);
            holder.iv_team = (ImageView) layout.findViewById(R.id.iv_team);
            ArrayList<Ranks> ranks = null;
            if (section == 0) {
                ranks = (ArrayList<Ranks>) datas.getEast();
            } else if (section == 1) {
                ranks = (ArrayList<Ranks>) datas.getWest();
            }
            if (ranks != null) {
                // The rank text colour and white background are set first, so every row starts
                // plain and only the branch below gives the top three their badge.
                holder.tv_rank_pm.setTextColor(0xff7e7e7e);
                holder.tv_rank_pm.setBackgroundColor(0xffffffff);
                Ranks data = ranks.get(position);
                // the top three places get a highlighted badge
                if (position == 0 || position == 1 || position == 2) {
                    holder.tv_rank_pm.setTextColor(0xffffffff);
                    holder.tv_rank_pm
                            .setBackgroundResource(R.drawable.rank_num_bg);
                }
                holder.tv_rank_pm.setText(data.getRanknum());
                holder.tv_rank_qd.setText(data.getTeamnameZh());
                // Appending "" turns the counts into text, so setText does not treat a number as a
                // string resource id.
                holder.tv_rank_lose.setText(data.getLoss() + "");
                holder.tv_rank_win.setText(data.getWin() + "");
                // Util.getCentage receives the raw win and loss counts and produces the text for
                // this column.
                holder.tv_rank_sl.setText(Util.getCentage(data.getWin(),
                        data.getLoss()));
                mImageLoader
                        .get("http://ls.betradar.com/ls/crest/big/"
                                + data.getTeamimg(), ImageLoader
                                .getImageListener(holder.iv_team,
                                        R.drawable.team, R.drawable.team));
            }
        }
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        LinearLayout layout = null;
        // Headers are recycled and relabelled for each section; a section other than 0 or 1 keeps
        // whatever text the layout or the reused view had.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.item_rank_header,
                    null);
        } else {
            layout = (LinearLayout) convertView;
        }
        if (section == 0) {
            ((TextView) layout.findViewById(R.id.tv_rank_name))
                    .setText(R.string.league_east);
        } else if (section == 1) {
            ((TextView) layout.findViewById(R.id.tv_rank_name))
                    .setText(R.string.league_west);
        }

        return layout;
    }

    /**
     * Groups the two views of the compact row; it is never kept as a tag.
     */
    class ChildeHolder {
        private ImageView iv_host;
        private TextView tv_team;
    }

    class ViewHolder {
        private TextView tv_rank_pm;
        private TextView tv_rank_qd;
        private TextView tv_rank_win;
        private TextView tv_rank_lose;
        private TextView tv_rank_sl;
        private ImageView iv_team;
    }

}
