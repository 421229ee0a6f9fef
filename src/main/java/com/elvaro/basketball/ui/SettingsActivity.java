/*
 * Lists the language, Wi-Fi refresh and mobile refresh settings read from the shared preferences
 * sp, plus the app version, and routes taps on each row. The three setting rows open
 * SettingDeatilsActivity with a setting_type extra that names the preference to edit. When that
 * screen returns, this screen relaunches itself so that initData rereads the saved values. The
 * version row checks for updates through UpdateManager, using a Volley request queue obtained on
 * first use.
 */
package com.elvaro.basketball.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.util.UpdateManager;
import com.cyrano.server.common.Utils;
import com.cyrano.server.window.MainWindow;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SettingsActivity extends MainWindow implements View.OnClickListener {
	private ImageButton ib_left;
	private RelativeLayout rl_language;
	private RelativeLayout rl_mobiles;
	private RelativeLayout rl_wifi;
	private RelativeLayout rl_version_updata;
	private TextView tv_language;
	private TextView tv_wifi_refresh;
	private TextView tv_mobile_refresh;
	private TextView tv_version_updata;
	private String setting_language;
	private String setting_wifi;
	private String setting_mobile;
	/**
	 * Fetched from MyVolley on the first tap of the version row and reused afterwards.
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setActionbar(R.layout.title_top);
		setImmerseStatusBar(R.color.theme_red, false, this);
		initIntent();
		initView();
		// initData must follow initView because it writes into the text views that findViewById
		// assigns.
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
		loadViewLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void initIntent() {

	}

	@Override
	protected void initData() {
		// Values are shown exactly as stored. The language default is the localized auto string,
		// while the detail screen stores its own fixed token when auto is chosen.
		setting_language = sp.getString("setting_language", getResources().getString(R.string.auto));
		// These defaults match the ones SettingDeatilsActivity falls back to, so an unset
		// preference shows the same choice on both screens.
		setting_wifi = sp.getString("setting_wifi", "15s");
		setting_mobile = sp.getString("setting_mobile", "30s");
		tv_language.setText(setting_language);
		tv_wifi_refresh.setText(setting_wifi);
		tv_mobile_refresh.setText(setting_mobile);
		// The version text comes from Utils.getVersion, not from preferences.
		tv_version_updata.setText(Utils.getVersion(this));
	}

	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void findViewById() {
		rl_language = (RelativeLayout) this.findViewById(R.id.rl_language);
		rl_mobiles = (RelativeLayout) this.findViewById(R.id.rl_mobiles);
		rl_wifi = (RelativeLayout) this.findViewById(R.id.rl_wifi);
		rl_version_updata = (RelativeLayout) this
				.findViewById(R.id.rl_version_updata);
		tv_language = (TextView) this.findViewById(R.id.tv_language);
		tv_wifi_refresh = (TextView) this.findViewById(R.id.tv_wifi_refresh);
		tv_mobile_refresh = (TextView) this
				.findViewById(R.id.tv_mobile_refresh);
		tv_version_updata = (TextView) this
				.findViewById(R.id.tv_version_updata);
	}

	@Override
	protected void setListener() {
		rl_language.setOnClickListener(this);
		rl_mobiles.setOnClickListener(this);
		rl_wifi.setOnClickListener(this);
		rl_version_updata.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		onFinish();
		super.onBackPressed();
	}

	@Override
	protected View setActionbar(int resId) {
		View v = null;
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);// 让导航图标隐藏
			actionBar.setDisplayShowCustomEnabled(true);// 显示自定义标题布局
			v = View.inflate(this, resId, null);
			RelativeLayout rl = (RelativeLayout) v;
			// Unlike on the detail screen, the title view is only a local here, since this screen
			// never changes its title after setup.
			TextView tv_title = (TextView) rl.findViewById(R.id.tv_title);
			ib_left = (ImageButton) rl.findViewById(R.id.ib_left);
			ib_left.setVisibility(View.VISIBLE);
			ib_left.setOnClickListener(this);
			tv_title.setText(R.string.setting);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		// Every setting row sends the same request code, 100, and the extra's value doubles as the
		// preference key the detail screen edits.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_language:
			intent = new Intent(SettingsActivity.this,
					SettingDeatilsActivity.class);
			intent.putExtra("setting_type", "setting_language");
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_wifi:
			intent = new Intent(SettingsActivity.this,
					SettingDeatilsActivity.class);
			intent.putExtra("setting_type", "setting_wifi");
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_mobiles:
			intent = new Intent(SettingsActivity.this,
					SettingDeatilsActivity.class);
			intent.putExtra("setting_type", "setting_mobile");
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_version_updata:
			// The queue is requested only once, but a new UpdateManager is built on each tap.
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			new UpdateManager(SettingsActivity.this, true, mQueue).checkUpdate();
			break;
		case R.id.ib_left:
			onFinish();
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode and data are ignored, and the detail screen sets no result, so even a back
		// press from it reaches case 100 and relaunches this screen.
		switch (requestCode) {
		case 100:
			// Opening a fresh instance and finishing this one rebuilds the views and reruns
			// initData, so the newly saved values appear in the rows.
			this.openActivity(SettingsActivity.class);
			onFinish();
			finish();
			break;

		default:
			break;
		}

	}

}
