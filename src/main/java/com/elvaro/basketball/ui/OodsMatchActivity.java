/*
 * Shows the odds listing for one league and lets the user pick the date it is filtered by. The
 * launching Intent's LeagueName and LeagueId extras give a single pager page holding a
 * GameFragment for that league. onCreate must run initIntent before initView, because the pager
 * adapter and the tab title read those values. A full-screen PopupWindow holds a month grid driven
 * by CalendarTool, and its previous and next buttons rebuild that grid. Tapping a day stores the
 * date in MyApplication, broadcasts it through BaseFragment.sendMessage with code 200, writes it
 * into the action bar title and closes the popup.
 */
package com.elvaro.basketball.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaro.basketball.application.MyApplication;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.fragment.BaseFragment;
import com.elvaro.basketball.fragment.GameFragment;
import com.elvaro.basketball.widget.CalendarGridViewAdapter;
import com.elvaro.basketball.widget.CalendarTool;
import com.elvaro.basketball.widget.DateEntity;
import com.cyrano.server.common.Utils;
import com.cyrano.server.widget.PagerSlidingTabStrip;
import com.cyrano.server.window.MainWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @description 赔率页面
 */
public class OodsMatchActivity extends MainWindow implements View.OnClickListener{
	
	private static final String TAG = "TeamRankActivity";
	
	private View view;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private String datas[];
	private PagerSlidingTabStrip tabs;
	
	private ImageButton ib_right_calendar, ib_left_calendar;
	private TextView tv_date;
	private TextView tv_title;
	private GridView mGridView;
	private RelativeLayout rl_main;
	public CalendarGridViewAdapter mAdapter;
	/**
	 * Current calendar position read from CalendarTool, where x is the year and y is the month; it
	 * feeds the header text and the month stepping.
	 */
	private Point mNowCalendarPoint;
	private List<DateEntity> mDateEntityList;
    public CalendarTool mCalendarTool;
	private View calendarView;
	private PopupWindow calendarPopu;
	/**
	 * Application object that keeps the chosen date across screens; it is assigned at the start of
	 * initView because setActionbar reads it.
	 */
	private MyApplication mapplication;
	private String leagueName="";
	private int leagueid=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fragment_ranking);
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
		Intent intent=getIntent();
		Bundle b=intent.getExtras();
		leagueName=b.getString("LeagueName");
		leagueid=b.getInt("LeagueId");
		// One-element array, so the pager shows exactly one tab, titled with the league name.
		datas=new String[]{leagueName};
		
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
			tv_title = (TextView) rl.findViewById(R.id.tv_title);
			ImageButton ib_left = (ImageButton) rl.findViewById(R.id.ib_left);
			ImageButton ib_right = (ImageButton) rl.findViewById(R.id.ib_right);
			ib_right.setImageResource(R.drawable.btn_date_selector);
			// A date already stored in the application wins; otherwise the title falls back to the
			// current date from CalendarTool.
			String date=mapplication.getDate();
			if(!TextUtils.isEmpty(date)){
				tv_title.setText(date);
			}else{
				// 日历工具类在 loadViewLayout 之前尚未创建
				if (mCalendarTool == null) {
					mCalendarTool = new CalendarTool(this);
				}
				tv_title.setText(mCalendarTool.getNowDate());
			}
			ib_left.setVisibility(View.VISIBLE);
			ib_right.setVisibility(View.VISIBLE);
			ib_right.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
				    showCalendar();
				 }
		    });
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
	
	
	
	@Override
	protected void initView() {
		// Must come before setActionbar, which calls mapplication.getDate().
		mapplication=(MyApplication) getApplication();
		setActionbar(R.layout.title_top);
		setImmerseStatusBar(R.color.theme_red, false, this);
		// Builds the calendar popup before findViewById, and replaces any CalendarTool that
		// setActionbar created early with a new one.
		loadViewLayout();
		findViewById();
		setListener();

	}
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void loadViewLayout() {
		calendarView = getLayoutInflater().inflate(R.layout.layout_calendar, null);
		// Full-screen, focusable popup, so it receives key events, including the Back key handled
		// below.
		calendarPopu = new PopupWindow(calendarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		calendarPopu.setOutsideTouchable(true);
	    calendarPopu.setFocusable(true);
	    calendarPopu.setTouchable(true);
	    // Back while the popup has focus only dismisses the calendar and consumes the event, so
	    // the activity itself does not finish.
	    calendarView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hideCalendar();
					return true;
				}
				return false;
			}
		});
		// 上月、下月图标
		ib_left_calendar = (ImageButton) calendarView.findViewById(R.id.ib_left_calendar);
		ib_right_calendar = (ImageButton) calendarView.findViewById(R.id.ib_right_calendar);
		// 当月年月
		tv_date = (TextView) calendarView.findViewById(R.id.tv_date);
		// 日历列表
		mGridView = (GridView) calendarView.findViewById(R.id.calendar_gridview);
		// 日历工具类
		mCalendarTool = new CalendarTool(this);
		// 当月年月
		mNowCalendarPoint = mCalendarTool.getNowCalendar();
		// Header shows the year and then the month, e.g. x=Y and y=7 gives "Y年7月".
		tv_date.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
		// 日期列表
		mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y);

		// The adapter gets the same list object that the month buttons later clear and replace
		// through setDateList.
		mAdapter = new CalendarGridViewAdapter(OodsMatchActivity.this, getResources());
		mAdapter.setDateList(mDateEntityList);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(new CalendarItemClickListener());
		ib_left_calendar.setOnClickListener(OodsMatchActivity.this);
		ib_right_calendar.setOnClickListener(OodsMatchActivity.this);


	}

	
	@Override
	protected void findViewById() {
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.ranking_tabs);
		pager = (ViewPager) findViewById(R.id.ranking_pager);
		// Uses datas from initIntent, so that call must come first; the page count equals
		// datas.length.
		adapter = new MyPagerAdapter(getSupportFragmentManager(),datas);
        pager.setAdapter(adapter);
		// Converts 4 dp to pixels for the current screen, truncated by the int cast, e.g. 8 px at
		// density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
	}

	@Override
	protected void setListener() {
		
	}


	private void showCalendar() {
	   // Anchored to rl_main, so findViewById must have run before the title's right button can be
	   // tapped.
	   calendarPopu.showAtLocation(rl_main, Gravity.CENTER, 0, 0);
	   // Forces the shown popup back to the origin and to full parent size.
	   calendarPopu.update(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void hideCalendar() {
		// Guards against calls before loadViewLayout and against dismissing a popup that is not
		// showing.
		if (calendarPopu != null && calendarPopu.isShowing()) {
			calendarPopu.dismiss();
		}
	}
	// -------------------------------------自定义日历----------------------------------------
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_left_calendar:
				mDateEntityList.clear();
				// Reads the tool's current month before stepping back from it.
				mNowCalendarPoint = mCalendarTool.getNowCalendar();
				// 最小支持到1990年，最大支持到2037年
				if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
					// Stepping back from month 1 rolls over to month 12 of the previous year, e.g.
					// (Y, 1) becomes (Y-1, 12); any other month keeps the year, e.g. (Y, 5)
					// becomes (Y, 4).
					if (mNowCalendarPoint.y - 1 <= 0) {
						mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12); //.x = 年份,.y = 月份
					} else {
						mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
					}
					mAdapter.setDateList(mDateEntityList);
					mAdapter.notifyDataSetChanged();

					// The header is set from a fresh getNowCalendar() read taken after the list is
					// rebuilt, not from the year and month computed above.
					mNowCalendarPoint = mCalendarTool.getNowCalendar();
					tv_date.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
				}
				break;
			case R.id.ib_right_calendar:
				mNowCalendarPoint = mCalendarTool.getNowCalendar();
				mDateEntityList.clear();
				// 最小支持到1990年，最大支持到2037年
				if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
					// Stepping forward from month 12 rolls over to month 1 of the next year, e.g.
					// (Y, 12) becomes (Y+1, 1); otherwise only the month grows by one.
					if (mNowCalendarPoint.y + 1 > 12) { //x = 年份, y = 月份
						mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
					} else {
						mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
					}
					mAdapter.setDateList(mDateEntityList);
					mAdapter.notifyDataSetChanged();

					// As in the previous-month branch, the header shows what the tool reports
					// after getDateEntityList.
					mNowCalendarPoint = mCalendarTool.getNowCalendar();
					tv_date.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
				}

				break;

			default:
				break;
			}
		}
			
		/**
		 * 选中日期后保存并通知页面刷新
		 */
		class CalendarItemClickListener implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The grid cell's tag carries its DateEntity, so the adapter must set that tag
					// on each cell view.
					DateEntity itemDate = (DateEntity) view.getTag();
					// Joins year, month and day with "-", passing month and day each through
					// Utils.getFormat.
					String date=itemDate.year+"-"+Utils.getFormat(itemDate.month)+"-"+Utils.getFormat(itemDate.day);
					mapplication.setDate(date);
					// Saves the date to the application first, then notifies fragments with
					// message code 200 and the new date string.
					BaseFragment.sendMessage(200, date);
					tv_title.setText(date);
					hideCalendar();
				}
			}
		/**
		 * @function 适配器
		 */
		public class MyPagerAdapter extends FragmentPagerAdapter{
			
			private String[] datas;
			public MyPagerAdapter(FragmentManager fm,String[] datas) {
				super(fm);
				this.datas=datas;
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
				// Ignores position and builds a GameFragment for leagueid with
				// Constant.MATCH_OODES; with the one-element datas array this is the only page.
				return GameFragment.newInstance(leagueid, Constant.MATCH_OODES);
			}
			
		}

	

}
