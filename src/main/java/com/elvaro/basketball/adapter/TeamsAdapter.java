/*
 * Feeds a sectioned list of team standings from a RankType, with section 0 drawn from the east
 * list and section 1 from the west list. The base sectioned adapter asks getSectionCount and
 * getCountForSection for the shape, then getSectionHeaderView for each header and getItemView for
 * each row, while getItem hands back the raw Ranks entry. Each row shows teamnameZh and fetches a
 * crest through the shared Volley ImageLoader.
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
import com.elvaro.basketball.ui.R;
import com.cyrano.server.widget.SectionedBaseAdapter;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class TeamsAdapter extends SectionedBaseAdapter {

    /**
     * Read afresh by every section method, so the adapter shows whatever lists RankType holds at
     * the moment of each call.
     */
    private RankType datas;
    private LayoutInflater mInflater;
    private ViewHolder holder;
    /**
     * Taken from MyVolley when the adapter is built; MyApplication._init initialises MyVolley with
     * the application context.
     */
    private ImageLoader mImageLoader = MyVolley.getImageLoader();

    public TeamsAdapter(Context context, RankType datas) {
        this.datas = datas;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the Ranks at that position, or null when datas is null or the section is neither 0
     * nor 1; a position past the end makes List.get throw.
     */
    @Override
    public Object getItem(int section, int position) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getSectionCount() {
        // A west list gives 2 sections (section 1 is west), an east list alone gives 1, none 0.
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
        // Sections 0 and 1 need data; a missing east list counts as empty.
        if (section == 0) {
            return datas.getEast() != null ? datas.getEast().size() : 0;
        } else if (section == 1) {
            return datas.getWest().size();
        } else {
            return 0;
        }
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // A new holder and a new row are built on every call; convertView is not reused.
        ViewHolder mHolder = new ViewHolder();
        View view = mInflater.inflate(R.layout.item_list_teamdata_, null);

        mHolder.tv_team = (TextView) view.findViewById(R.id.tv_team);
        mHolder.iv_host = (ImageView) view.findViewById(R.id.iv_host);

        ArrayList<Ranks> ranks = null;
        Ranks rank;
        // Sections other than 0 and 1 leave ranks null, so the row comes back inflated but
        // unfilled.
        if (section == 0) {
            ranks = (ArrayList<Ranks>) datas.getEast();
        } else if (section == 1) {
            ranks = (ArrayList<Ranks>) datas.getWest();
        }
        if (ranks != null) {

            rank = ranks.get(position);

            mHolder.tv_team.setText(rank.getTeamnameZh());
            // The crest URL is a fixed prefix with teamimg appended, so teamimg 12.png gives the
            // prefix followed by 12.png; the team drawable is shown while loading and on error.
            mImageLoader.get("http://ls.betradar.com/ls/crest/big/" + rank.getTeamimg(), ImageLoader.getImageListener(mHolder.iv_host, R.drawable.team, R.drawable.team));
        }
        return view;

    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        // Recycles convertView when the list passes one, which assumes it is a LinearLayout
        // inflated from item_rank_header.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.item_rank_header, null);
        } else {
            layout = (LinearLayout) convertView;
        }

        // Any other section keeps the label the layout or recycled view already had.
        if (section == 0) {
            ((TextView) layout.findViewById(R.id.tv_rank_name)).setText(R.string.league_east);
        } else if (section == 1) {
            ((TextView) layout.findViewById(R.id.tv_rank_name)).setText(R.string.league_west);
        }
        return layout;
    }

    /**
     * Groups a row's views; getItemView fills a new one per row and never sets it as a view tag.
     */
    class ViewHolder {
        private ImageView iv_host;
        private TextView tv_team;
    }

}
