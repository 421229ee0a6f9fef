/*
 * Shows one of three settings as a four-choice radio list and saves the picked value to the shared
 * preferences sp. The intent extra setting_type picks which setting it is: language, Wi-Fi refresh
 * or mobile refresh. The same string is also the preference key that gets written. onCreate builds
 * the action bar first so that tv_title exists, then reads the extra, then binds the views and
 * pre-checks the saved choice, and only after that attaches the listener. The first change of
 * selection stores the new value and closes the screen.
 */
package com.elvaro.basketball.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaro.basketball.util.UIHelper;
import com.cyrano.server.window.MainWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class SettingDeatilsActivity extends MainWindow implements
		View.OnClickListener {
	private TextView tv_title;
	private ImageButton ib_left;
	private RadioGroup rg_settings;
	private RadioButton rb_setting_1;
	private RadioButton rb_setting_2;
	private RadioButton rb_setting_3;
	private RadioButton rb_setting_4;
	/**
	 * Serves as both the mode selector and the preference key; it is set once in initIntent and
	 * read by findViewById and by the change listener.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_details);
		// This must run before initView, because findViewById writes the per-setting title into
		// tv_title and only setActionbar assigns that field.
		setActionbar(R.layout.title_top);
		setImmerseStatusBar(R.color.theme_red, false, this);
		// Reads type before initView, since findViewById branches on it.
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
		loadViewLayout();
		findViewById();
		setListener();
	}

	@Override
	@SuppressLint("NewApi")
	protected void initIntent() {
		// The value is taken as it is. Any value other than the three known keys leaves the button
		// texts untouched, checks nothing and keeps the generic title, and any pick then closes
		// the screen without saving.
		type = this.getIntent().getStringExtra("setting_type");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void findViewById() {
		rg_settings = (RadioGroup) findViewById(R.id.rg_settings);
		rb_setting_1 = (RadioButton) findViewById(R.id.rb_setting_1);
		rb_setting_2 = (RadioButton) findViewById(R.id.rb_setting_2);
		rb_setting_3 = (RadioButton) findViewById(R.id.rb_setting_3);
		rb_setting_4 = (RadioButton) findViewById(R.id.rb_setting_4);
		// All four buttons are shown for every setting type, since each setting offers exactly
		// four choices.
		rb_setting_1.setVisibility(View.VISIBLE);
		rb_setting_2.setVisibility(View.VISIBLE);
		rb_setting_3.setVisibility(View.VISIBLE);
		rb_setting_4.setVisibility(View.VISIBLE);
		// Pre-checking happens here, before setListener registers the change listener, so
		// restoring the saved choice neither writes preferences nor closes the screen.
		if (type.equals("setting_language")) {
			rb_setting_1.setText(R.string.auto);
			rb_setting_2.setText("中文简体");
			rb_setting_3.setText("한국어");
			rb_setting_4.setText("English");
			// The language preference holds the label text itself, so these comparisons match the
			// strings the listener stores. The default token, or any unrecognised value, falls
			// through to the automatic option.
			String language = sp.getString("setting_language", "自动");
			if (language.equals("中文简体")) {
				rb_setting_2.setChecked(true);
			} else if (language.equals("한국어")) {
				rb_setting_3.setChecked(true);
			} else if (language.equals("English")) {
				rb_setting_4.setChecked(true);
			} else {
				rb_setting_1.setChecked(true);
			}
			tv_title.setText(R.string.setting_language);
		} else if (type.equals("setting_wifi")) {
			rb_setting_1.setText("15s");
			rb_setting_2.setText("30s");
			rb_setting_3.setText("60s");
			rb_setting_4.setText(R.string.manual);
			// Example: a stored 60s checks the third button, and a missing key yields 15s and the
			// first button. The manual choice is compared against a fixed Chinese token, not
			// against the localized R.string.manual text.
			String wifi = sp.getString("setting_wifi", "15s");
			if (wifi.equals("30s")) {
				rb_setting_2.setChecked(true);
			} else if (wifi.equals("60s")) {
				rb_setting_3.setChecked(true);
			} else if (wifi.equals("手动")) {
				rb_setting_4.setChecked(true);
			} else {
				rb_setting_1.setChecked(true);
			}
			tv_title.setText(R.string.setting_refresh_wifi);
		} else if (type.equals("setting_mobile")) {
			rb_setting_1.setText("30s");
			rb_setting_2.setText("60s");
			rb_setting_3.setText("120s");
			rb_setting_4.setText(R.string.manual);
			// Mobile refresh uses a longer ladder than Wi-Fi: 30s, 60s, 120s, then manual, with
			// 30s as the default.
			String mobile = sp.getString("setting_mobile", "30s");
			if (mobile.equals("60s")) {
				rb_setting_2.setChecked(true);
			} else if (mobile.equals("120s")) {
				rb_setting_3.setChecked(true);
			} else if (mobile.equals("手动")) {
				rb_setting_4.setChecked(true);
			} else {
				rb_setting_1.setChecked(true);
			}
			tv_title.setText(R.string.setting_refresh_mobile);
		}

	}

	@Override
	protected void setListener() {
		rg_settings.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Button position maps to one value per setting type; for example, rb_setting_3
				// stores 한국어, 60s or 120s depending on type.
				switch (checkedId) {
				// 自动1
				case R.id.rb_setting_1:
					if (type.equals("setting_language")) {
						// commit writes synchronously, so the value is saved before this screen
						// finishes and the settings list rereads it.
						sp.edit().putString("setting_language", "自动")
								.commit();
						// The automatic option applies the device's default locale through
						// UIHelper.
						UIHelper.setLanguage(Locale.getDefault(),SettingDeatilsActivity.this);
					} else if (type.equals("setting_wifi")) {
						sp.edit().putString("setting_wifi", "15s").commit();
					} else if (type.equals("setting_mobile")) {
						sp.edit().putString("setting_mobile", "30s").commit();
					}
					break;
				// 中文简体2
				case R.id.rb_setting_2:
					if (type.equals("setting_language")) {
						sp.edit().putString("setting_language", "中文简体")
								.commit();
						UIHelper.setLanguage(Locale.CHINESE,SettingDeatilsActivity.this);
					} else if (type.equals("setting_wifi")) {
						sp.edit().putString("setting_wifi", "30s").commit();
					} else if (type.equals("setting_mobile")) {
						sp.edit().putString("setting_mobile", "60s").commit();
					}
					break;
				// 한국어3
				case R.id.rb_setting_3:
					if (type.equals("setting_language")) {
						sp.edit().putString("setting_language", "한국어")
								.commit();
						UIHelper.setLanguage(Locale.KOREAN,SettingDeatilsActivity.this);
					} else if (type.equals("setting_wifi")) {
						sp.edit().putString("setting_wifi", "60s").commit();
					} else if (type.equals("setting_mobile")) {
						sp.edit().putString("setting_mobile", "120s").commit();
					}
					break;
				// English4
				case R.id.rb_setting_4:
					if (type.equals("setting_language")) {
						UIHelper.setLanguage(Locale.ENGLISH,SettingDeatilsActivity.this);
						sp.edit().putString("setting_language", "English")
								.commit();
					} else if (type.equals("setting_wifi")) {
						sp.edit().putString("setting_wifi", "手动").commit();
					} else if (type.equals("setting_mobile")) {
						sp.edit().putString("setting_mobile", "手动").commit();
					}
					break;
				default:
					break;
				}
				// This runs for every checked change, including an unmatched id, so a single tap
				// both saves and closes the screen.
				onFinish();
				finish();
			}
		});
	}

	@Override
	protected View setActionbar(int resId) {
		View v = null;
		ActionBar actionBar = getActionBar();
		// Without an action bar nothing is inflated, tv_title stays unassigned and null is
		// returned.
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);// 让导航图标隐藏
			actionBar.setDisplayShowCustomEnabled(true);// 显示自定义标题布局
			v = View.inflate(this, resId, null);
			RelativeLayout rl = (RelativeLayout) v;
			tv_title = (TextView) rl.findViewById(R.id.tv_title);
			ib_left = (ImageButton) rl.findViewById(R.id.ib_left);
			ib_left.setVisibility(View.VISIBLE);
			ib_left.setOnClickListener(this);
			// This is the generic title; findViewById later replaces it with the title of the
			// chosen setting.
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
		// Only the back arrow in the custom title bar is handled here.
		switch (v.getId()) {
		case R.id.ib_left:
			onFinish();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// onFinish is called on every exit path: the back key, the title-bar arrow and a
		// selection.
		onFinish();
		super.onBackPressed();
	}
}
