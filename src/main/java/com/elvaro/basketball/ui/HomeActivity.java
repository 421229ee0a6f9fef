/*
 * Main screen: a bottom RadioGroup of four tabs, each showing one lazily created fragment in
 * R.id.details while the others are hidden. A custom action bar holds the title and a right-hand
 * button whose image and visibility follow the selected tab. On that button, the first tab opens
 * SettingsActivity; its result relaunches this activity. onCreate also schedules an update check
 * two seconds after start. Network-type messages become toasts, and exiting takes two back presses
 * within three seconds.
 */
package com.elvaro.basketball.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.fragment.LeagueDataFragment;
import com.elvaro.basketball.fragment.LiveFragment;
import com.elvaro.basketball.fragment.OodsFragment;
import com.elvaro.basketball.fragment.ScoreboardFragment;
import com.elvaro.basketball.util.UpdateManager;
import com.cyrano.server.common.SystemMessage;
import com.cyrano.server.common.Utils;
import com.cyrano.server.window.MainWindow;
import com.umeng.analytics.MobclickAgent;

public class HomeActivity extends MainWindow implements View.OnClickListener {
	private RadioGroup rb_tabs;
	private TextView tv_title;
	private RadioButton rb_1, rb_2, rb_3, rb_4;
	private ImageButton ib_right;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private LiveFragment livefragment;
	private ScoreboardFragment scoreboardfragment;
	private OodsFragment oodsfragment;
	private LeagueDataFragment rankingsfragment;
	private RelativeLayout home_rl;
	/**
	 * checkID is the tab index 0–3 from getChildIndexByCheckedID. currentID is the checked radio
	 * id; it starts at 0, which no resource id equals, so the first selection always builds a
	 * fragment.
	 */
	private int checkID = 0, currentID = 0;
	/**
	 * Time of the last back press that showed the exit toast. Because it starts at 0, the first
	 * press always shows the toast.
	 */
	private long firstTime = 0;
	/**
	 * Public so other classes can share this queue. It is passed to UpdateManager.
	 */
	public RequestQueue mQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initView() {
		// setActionbar must run before setListener and rb_1.setChecked, because the listener
		// writes to tv_title and ib_right. Those two are only assigned when getActionBar is
		// non-null.
		setActionbar(R.layout.title_top);
		setImmerseStatusBar(R.color.theme_red, false, HomeActivity.this);
		loadViewLayout();
		findViewById();
		setListener();
		// Checking rb_1 fires the listener, which adds LiveFragment as the first visible page.
		rb_1.setChecked(true);
	}

	@Override
	protected void initIntent() {
		
	}

	@Override
	protected void initData() {
		
		if (mQueue == null) {
			mQueue = MyVolley.getRequestQueue();
		}
		
		//延迟更新
		  Handler handler = new Handler();
		  // The check runs two seconds after onCreate on the main thread's looper, using the same
		  // queue.
		  handler.postDelayed(new Runnable() {
		   public void run() {
			   new UpdateManager(HomeActivity.this, false,mQueue).checkUpdate();
		   }
		   } , 2000); 
		
	}

	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void findViewById() {
		home_rl = (RelativeLayout) findViewById(R.id.home);
		rb_4 = (RadioButton) findViewById(R.id.rb_4);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		rb_3 = (RadioButton) findViewById(R.id.rb_3);
		rb_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
	}

	@Override
	protected void setListener() {
		rb_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_1:
					tv_title.setText(R.string.app_name);
					ib_right.setImageResource(R.drawable.btn_setting_selector);
					ib_right.setVisibility(View.VISIBLE);
					break;
				case R.id.rb_2:
					tv_title.setText(R.string.title_rb_2);
					ib_right.setImageResource(R.drawable.btn_setting_selector);
					ib_right.setVisibility(View.GONE);
					break;
				case R.id.rb_3:
					setTitle("");
					tv_title.setText(R.string.title_rb_3);
					ib_right.setVisibility(View.GONE);
					break;
				case R.id.rb_4:
					tv_title.setText(R.string.title_rb_4);
					ib_right.setImageResource(R.drawable.btn_setting_selector);
					ib_right.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				// The title and button are updated on every check, but showDetails swaps fragments
				// only when the checked id changes.
				showDetails(checkedId);

			}
		});
	}

	@Override
	protected View setActionbar(int resId) {
		ActionBar actionBar = this.getActionBar();
		View v = null;
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			v = View.inflate(this, resId, null);
			RelativeLayout rl = (RelativeLayout) v;
			tv_title = (TextView) rl.findViewById(R.id.tv_title);
			ib_right = (ImageButton) rl.findViewById(R.id.ib_right);
			ib_right.setVisibility(View.VISIBLE);
			ib_right.setOnClickListener(HomeActivity.this);
			tv_title.setText(R.string.app_name);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
		}
		return v;
	}

	private void showDetails(int checkId) {

		// Re-checking the current tab does nothing, so no extra transaction is committed.
		if (currentID != checkId) {
			fm = getSupportFragmentManager();
			ft = fm.beginTransaction();
			int checkIndex = getChildIndexByCheckedID(checkId);
			checkID = checkIndex;
			currentID = checkId;
			// Every existing fragment is hidden first, then the selected one is added or shown, so
			// at most one is visible.
			hideFragments(ft);
			switch (checkId) {
			case R.id.rb_1:
				if (livefragment == null) {
					livefragment = new LiveFragment();
					// Created once and then only shown or hidden, so each fragment keeps its state
					// and view across tab switches.
					ft.add(R.id.details, livefragment);
				} else {
					ft.show(livefragment);
				}
				break;
			case R.id.rb_2:
				if (scoreboardfragment == null) {
					scoreboardfragment = new ScoreboardFragment();
					ft.add(R.id.details, scoreboardfragment);
				} else {
					ft.show(scoreboardfragment);
				}
				break;
			case R.id.rb_3:
				if (oodsfragment == null) {
					oodsfragment = new OodsFragment();
					ft.add(R.id.details, oodsfragment);
				} else {
					ft.show(oodsfragment);
				}
				break;
			case R.id.rb_4:
				if (rankingsfragment == null) {
					rankingsfragment = new LeagueDataFragment();
					ft.add(R.id.details, rankingsfragment);
				} else {
					ft.show(rankingsfragment);
				}
				break;
			default:
				break;
			}
			// Unlike commit, this does not throw if the state was already saved; the transaction
			// can then be lost on restore.
			ft.commitAllowingStateLoss();
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (livefragment != null) {
			transaction.hide(livefragment);
		}
		if (scoreboardfragment != null) {
			transaction.hide(scoreboardfragment);
		}
		if (rankingsfragment != null) {
			transaction.hide(rankingsfragment);
		}
		if (oodsfragment != null) {
			transaction.hide(oodsfragment);
		}
	}

	/**
	 * Maps rb_1..rb_4 to indices 0..3; any other id gives 0.
	 */
	private int getChildIndexByCheckedID(int checkId) {
		int index = 0;
		switch (checkId) {
		case R.id.rb_1:
			index = 0;
			break;
		case R.id.rb_2:
			index = 1;
			break;
		case R.id.rb_3:
			index = 2;
			break;
		case R.id.rb_4:
			index = 3;
			break;

		default:
			break;
		}
		return index;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.ib_right:
			// Only index 0, the live tab, opens settings; the other tabs also hide the button.
			switch (checkID) {
			case 0:
				intent = new Intent(HomeActivity.this, SettingsActivity.class);
				startActivityForResult(intent, 100);
				break;
			}
		break ;
		}
	}

	@Override
	protected void _onMessage(Message msg) {
		super._onMessage(msg);
		switch (msg.what) {
		// Turns each network-type message into a matching toast; other message codes are ignored
		// after the superclass handles them.
		case SystemMessage.NETWORK_TYPE.NONETWORK:
			Utils.showToast(HomeActivity.this, R.string.NETWORK_NONETWORK,
					Toast.LENGTH_SHORT);
			break;
		case SystemMessage.NETWORK_TYPE.ETHNETWORK:
			Utils.showToast(HomeActivity.this, R.string.NETWORK_ETHNETWORK,
					Toast.LENGTH_SHORT);
			break;
		case SystemMessage.NETWORK_TYPE.WIFINETWORK:

			Utils.showToast(HomeActivity.this, R.string.NETWORK_WIFINETWORK,
					Toast.LENGTH_SHORT);
			break;
		case SystemMessage.NETWORK_TYPE.MOBILENETWORK:

			Utils.showToast(HomeActivity.this, R.string.NETWORK_MOBILENETWORK,
					Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		long secondTime = System.currentTimeMillis();
		// Two presses count as an exit only if they are at most 3000 ms apart. Example: a toast at
		// 10,000 ms, then a press at 12,000 ms exits. A press at 14,000 ms instead shows the toast
		// again and resets firstTime.
		if (secondTime - firstTime > 3000) {
			Utils.showToast(HomeActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT);
			firstTime = secondTime;
		} else {
			onFinish();
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Any return from settings, whatever the result code, starts a fresh HomeActivity and
		// finishes this one, so all tabs are rebuilt.
		case 100:
			openActivity(HomeActivity.class);
			onFinish();
			finish();
			break;
		default:
			break;
		}
	}
}
