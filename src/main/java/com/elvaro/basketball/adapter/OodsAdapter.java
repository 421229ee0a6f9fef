/*
 * Lists league names, one row per LeagueMatchInfo, choosing which name to show from the
 * "setting_language" value in the "leida" preferences. That preference is read once in the
 * constructor, so a later change only shows once a new adapter is built. Rows recycle convertView
 * through a ViewHolder kept as the view tag.
 */
package com.elvaro.basketball.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaro.basketball.bean.LeagueMatchInfo;
import com.elvaro.basketball.ui.R;

import java.util.ArrayList;

public class OodsAdapter extends BaseAdapter {

    private ViewHolder holder;
    private LayoutInflater mInflater;
    private ArrayList<LeagueMatchInfo> datas;
    private String local;
    protected SharedPreferences sp;

    public OodsAdapter(Context context, ArrayList<LeagueMatchInfo> datas) {
        this.datas = datas;
        sp = context.getSharedPreferences("leida", Context.MODE_PRIVATE);
        // A missing preference yields an empty string, which sends getView down the
        // getLeaguenameZh path.
        local = sp.getString("setting_language", "");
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_league, null);
            holder = new ViewHolder();
            holder.tv_league = (TextView) convertView
                    .findViewById(R.id.tv_league);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            String str = "";
            // Only the exact value "English" selects getLeaguename; any other value tries
            // getLeaguenameZh first. A null or empty result falls back to getLeaguename, and if
            // that is empty too the row shows "". Example: with local "" and a league whose Zh
            // name is empty, the getLeaguename value is shown.
            if (local.equals("English")) {
                str = datas.get(position).getLeaguename();
            } else {
                str = datas.get(position).getLeaguenameZh();
            }
            if (TextUtils.isEmpty(str)) {
                str = datas.get(position).getLeaguename();
                if (TextUtils.isEmpty(str)) {
                    str = "";
                }
            }
            holder.tv_league.setText(str);
        } catch (Exception e) {
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_league;
    }

}
