/*
 * Hosts a tabbed ViewPager that shows either league team data or standings, chosen by the DataType
 * extra of the launching Intent. initIntent reads that value into type before initView runs. Both
 * the title text in setActionbar and the fragment that MyPagerAdapter creates depend on type.
 * findViewById builds the pager adapter from the tab title array and only then attaches the tab
 * strip to the pager.
 */
package com.elvaro.basketball.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaro.basketball.fragment.LeagueTeamFragment;
import com.elvaro.basketball.fragment.RankFragment;
import com.cyrano.server.widget.PagerSlidingTabStrip;
import com.cyrano.server.window.MainWindow;
import com.umeng.analytics.MobclickAgent;

public class TeamRankActivity extends MainWindow {

	private final static String TAG = "TeamRankActivity";

	private PagerSlidingTabStrip tabs;

	private ViewPager pager;

	private MyPagerAdapter adapter;

	private View view;

	/**
	 * Tab titles; this one entry yields one page.
	 */
	private String[] datas = { "NBA" };

	/**
	 * A value of 1 selects the data title and LeagueTeamFragment; any other value selects the rank
	 * title and RankFragment.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fragment_ranking);
		// This must run before initView, because the title chosen in setActionbar reads type.
		initIntent();
		initView();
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
	protected void initIntent() {
		Intent intent = getIntent();
		// Needs an Intent with extras. If the DataType key is missing, getInt returns 0, which
		// gives standings mode.
		type = intent.getExtras().getInt("DataType");
	}

	@Override
	protected View setActionbar(int resId) {
		ActionBar actionbar = getActionBar();
		View mCustomView = null;
		if (actionbar != null) {
			actionbar.setTitle("");
			actionbar.setDisplayShowHomeEnabled(false);
			actionbar.setDisplayShowCustomEnabled(true);
			mCustomView = View.inflate(this, resId, null);
			RelativeLayout rl_root = (RelativeLayout) mCustomView;

			TextView tv_title = (TextView) rl_root.findViewById(R.id.tv_title);
			ImageButton ib_left = (ImageButton) rl_root
					.findViewById(R.id.ib_left);
			ImageButton ib_right = (ImageButton) rl_root
					.findViewById(R.id.ib_right);
			if (type == 1) {
				tv_title.setText(R.string.league_data);
			} else {
				tv_title.setText(R.string.league_rank);
			}

			ib_left.setVisibility(View.VISIBLE);
			ib_right.setVisibility(View.GONE);

			ib_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			actionbar.setCustomView(mCustomView, layout);
		}
		return mCustomView;

	}

	@Override
	protected void initView() {
		setActionbar(R.layout.title_top);
		// 顶部状态栏颜色
		setImmerseStatusBar(R.color.theme_red, false, this);
		loadViewLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void findViewById() {

		tabs = (PagerSlidingTabStrip) findViewById(R.id.ranking_tabs);
		pager = (ViewPager) findViewById(R.id.ranking_pager);

		// The adapter is attached here and not in initData, so the pager is populated as soon as
		// the views are bound.
		adapter = new MyPagerAdapter(getSupportFragmentManager(), datas);
		pager.setAdapter(adapter);
		// Converts 4dp to pixels; at a density of 2.0 this gives a margin of 8px.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// The tab strip is attached after the pager has its adapter, from whose getPageTitle it
		// takes the tab labels.
		tabs.setViewPager(pager);
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Page count and titles come from the array it is given; the page content comes from the
	 * activity's type.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private String[] datas;

		public MyPagerAdapter(FragmentManager fm, String[] datas) {
			super(fm);
			this.datas = datas;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return datas[position];
		}

		@Override
		public int getCount() {
			return datas.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Ignores position, since there is only one page. Both fragments get the same
			// argument, 132.
			if (type == 1) {
				return LeagueTeamFragment.newInstance(132);
			} else {
				return RankFragment.newInstance(132);
			}
		}
	}
}
