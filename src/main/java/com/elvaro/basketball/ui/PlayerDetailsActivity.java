/*
 * Shows a single player's profile from the PlayerInfo passed as the "playerInfo" Parcelable extra.
 * onCreate reads the extra first, so setActionbar can put the player's full name in the title. It
 * then binds the views, and initData fills them; a missing player leaves the title and the fields
 * unset. Four detail rows (birthplace, draft, position, NBA years) reuse the same left and right
 * TextView ids, so each lookup is scoped to its own row layout.
 */
package com.elvaro.basketball.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaro.basketball.bean.PlayerInfo;
import com.elvaro.basketball.common.Util;
import com.cyrano.server.window.MainWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * @description 球员档案
 */
public class PlayerDetailsActivity extends MainWindow{
	
	private TextView tv_player_time, tv_player_year, tv_player_height, tv_player_weight,
	tv_player_num, tv_player_birth_time, tv_place;
	private LinearLayout player_csdd, player_nbasj, player_zywz, player_xx;
	/**
	 * Null when the extra lacks "playerInfo"; initData and setActionbar both check for that case.
	 */
	private PlayerInfo player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_info_details);
		initIntent();
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initView() {
		setActionbar(R.layout.title_top);
		setImmerseStatusBar(R.color.theme_red, false, this);
		loadViewLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void initIntent() {
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The launching Intent must carry extras; getParcelable returns null when the key is
		// absent.
		player=bundle.getParcelable("playerInfo");
		
	}

	@Override
	protected void initData() {
		if(player==null){
			return;
		}
		// Dashes become slashes, e.g. "YYYY-MM-DD" becomes "YYYY/MM/DD", which the legacy
		// Date(String) constructor parses; other formats can make it throw
		// IllegalArgumentException.
		String birthDate= player.birthDate.replaceAll("-","/").trim();
		Date date=new Date(birthDate);
		tv_player_num.setText(player.jerseyNumber);
		// Age comes from Util.getAgeByBirthday and is followed by the player_year string resource.
		tv_player_year.setText(Util.getAgeByBirthday(date)+getResources().getString(R.string.player_year));
		// Height and weight must be integer strings, because Integer.parseInt throws
		// NumberFormatException otherwise, including on null or empty values.
		tv_player_height.setText(Util.getInToCm(Integer.parseInt(player.height)));
		tv_player_weight.setText(Util.getBangToKg(Integer.parseInt(player.weight)));
		tv_player_birth_time.setText(player.birthDate);
		tv_player_time.setText(player.experience+getResources().getString(R.string.year));
		// Both tv_place and the position row below render primaryPosition through
		// Util.getLocation; the draft row joins year, round and pick with the 年/轮/第/顺位 markers.
		tv_place.setText(Util.getLocation(player.primaryPosition));
		
		((TextView) player_csdd.findViewById(R.id.tv_palyer_details_left)).setText(getResources().getString(R.string.birth_place));
		((TextView) player_csdd.findViewById(R.id.tv_palyer_details_right)).setText(player.getBirthPlace());
		((TextView) player_xx.findViewById(R.id.tv_palyer_details_left)).setText(getResources().getString(R.string.time_draft));
		((TextView) player_xx.findViewById(R.id.tv_palyer_details_right)).setText(player.getDraftYear()+"年"+player.getDraftRound()+"轮"+"第"+player.getDraftPick()+"顺位");
		((TextView) player_zywz.findViewById(R.id.tv_palyer_details_left)).setText(getResources().getString(R.string.place));
		((TextView) player_zywz.findViewById(R.id.tv_palyer_details_right)).setText(Util.getLocation(player.getPrimaryPosition()));
		((TextView) player_nbasj.findViewById(R.id.tv_palyer_details_left)).setText(getResources().getString(R.string.nba_player_time));
		((TextView) player_nbasj.findViewById(R.id.tv_palyer_details_right)).setText(player.getExperience()+getResources().getString(R.string.year));
	}

	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void findViewById() {
		// Must run before initData, which writes into these fields.
		tv_player_num = (TextView) findViewById(R.id.tv_player_num);
		tv_player_weight = (TextView) findViewById(R.id.tv_player_weight);
		tv_player_height = (TextView) findViewById(R.id.tv_player_height);
		tv_player_birth_time = (TextView) findViewById(R.id.tv_player_birth_time);
		tv_player_year = (TextView) findViewById(R.id.tv_player_year);
		tv_player_time = (TextView) findViewById(R.id.tv_player_time);
		tv_place = (TextView) findViewById(R.id.tv_place);
		player_csdd = (LinearLayout) findViewById(R.id.player_csdd);
		player_xx = (LinearLayout) findViewById(R.id.player_xx);
		player_zywz = (LinearLayout) findViewById(R.id.player_zywz);
		player_nbasj = (LinearLayout) findViewById(R.id.player_nbasj);
	}

	@Override
	protected void setListener() {
		

	}

	@Override
	protected View setActionbar(int resId) {
		View v = null;
		ActionBar actionBar = getActionBar();
		if(actionBar!=null){
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			v= View.inflate(this, resId, null);
			RelativeLayout rl = (RelativeLayout) v;
			TextView tv_title = (TextView) rl.findViewById(R.id.tv_title);
			ImageButton ib_left = (ImageButton) rl.findViewById(R.id.ib_left);
			ImageButton ib_right = (ImageButton) rl.findViewById(R.id.ib_right);
			// The title stays empty when no player arrived.
			if(player!=null){
				tv_title.setText(player.getFullName());
			}
			ib_left.setVisibility(View.VISIBLE);
			// Only back navigation is offered, so the right title button is hidden.
			ib_right.setVisibility(View.GONE);
			ib_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
		}
		return v;
	}

}
