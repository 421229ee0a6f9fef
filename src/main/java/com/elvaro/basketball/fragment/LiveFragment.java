/*
 * Fetches the list of live leagues and shows one ViewPager page per league, with a sliding tab
 * strip above it. initView looks up the tab strip, pager and error layout and makes the error
 * layout retry on tap, while initData checks for a network and sends an authorized GET request.
 * mSuccessListener parses the JSON into LiveLeague, builds MyPagerAdapter from its list and binds
 * the tabs to the pager. Each page is a GameFragment created from that league's id.
 */
package com.elvaro.basketball.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.LiveDataInfo;
import com.elvaro.basketball.bean.LiveLeague;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;
import com.cyrano.server.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播列表
 */
@SuppressLint("ResourceAsColor")
public class LiveFragment extends BaseFragment {

	private static final String TAG = "LiveFragment";
	private EmptyLayout mError_layout;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private View view;
	/**
	 * Replaced by a new adapter on each successful response, so the pages always reflect the
	 * latest league list.
	 */
	private MyPagerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		// The view is inflated and initialized only once, and later view creations reuse it after
		// detaching it from its old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_fragment_game, container, false);
			initView();
			initData();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		loadViewLayout();
		findViewById();
		setListener();
		initData();
	}

	@Override
	protected void initData() {
		if (Utils.hasNetwork()) {
			mError_layout.setErrorType(2);
			// Unlike the ranking screen, the queue is looked up again on every call instead of
			// only when it is null.
			mQueue = MyVolley.getRequestQueue();
			requestServer(Constant.LIVE_LEAGUE_URL);
		} else {
			Utils.showToast(home, R.string.NETWORK_NONETWORK, Toast.LENGTH_SHORT);
		}

	}

	@Override
	protected void loadViewLayout() {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void findViewById() {
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (ViewPager) view.findViewById(R.id.pager);
		mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
	}

	@Override
	protected void setListener() {
		mError_layout.setOnLayoutClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	private Listener<String> mSuccessListener = new Listener<String>() {

		@Override
		public void onResponse(String response) {
			// A null body, a non-JSON body and a parse result of null all end in state 3 with no
			// pages.
			if (response != null) {
				Gson gson = new Gson();
				mError_layout.setErrorType(4);
				LiveLeague datas;
				try {
					datas = gson.fromJson(response, LiveLeague.class);
				} catch (JsonSyntaxException e) {
					datas = null; // not JSON: no data
				}
				if (datas == null) {
					mError_layout.setErrorType(3);
					return;
				}
				// A server code other than 200 sets state 3 and shows the server's message as a
				// toast.
				if (datas.getCode() == 200) {
					ArrayList<LiveDataInfo> matchs = (ArrayList<LiveDataInfo>) datas.getList();
					// An empty league list sets state 5 instead of 3, so a valid but empty reply
					// is kept apart from a failure.
					if (matchs.size() > 0) {
						adapter = new MyPagerAdapter(home.getSupportFragmentManager(), matchs);
						pager.setAdapter(adapter);

						// Converts 4 dp to pixels for the current screen, so on a density of 2.0
						// the gap between pages is 8 px, with the cast dropping any fraction.
						final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
								.getDisplayMetrics());
						pager.setPageMargin(pageMargin);

						// The strip is bound only after the pager holds the new adapter, so its
						// tabs are built from the current league list.
						tabs.setViewPager(pager);
					} else {
						mError_layout.setErrorType(5);
					}
				} else {
					mError_layout.setErrorType(3);
					Utils.showToast(home, datas.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				mError_layout.setErrorType(3);
			}
		}
	};

	private ErrorListener mErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Failed requests set state 1. Timeouts and auth failures are only logged, and other
			// errors also show a toast.
			mError_layout.setErrorType(1);
			if (error instanceof TimeoutError) {
				Logger.e(TAG, "请求超时,请重试");
			} else if (error instanceof AuthFailureError) {
				Logger.e(TAG, "AuthFailureError=" + error.toString());
			} else {
				Utils.showToast(home, "网络故障，请求超时!", Toast.LENGTH_SHORT);
			}
		}
	};

	private void requestServer(String url) {
		StringRequest request = new StringRequest(Method.GET, url, mSuccessListener, mErrorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();

				// 设置登陆用户名和密码
				String base64 = new String(Base64.encode("USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP));
				// Basic authorization from a fixed string, Base64 encoded with NO_WRAP so the
				// header value holds no line break.
				headers.put("Authorization", "Basic " + base64);

				return headers;
			}
		};
		mQueue.add(request);
	}

	@Override
	protected void executeMessage(Message msg) {
	}

	/**
	 * Maps each LiveDataInfo to one page, with getCount equal to the list size and the league name
	 * as the tab title.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<LiveDataInfo> datas;

		public MyPagerAdapter(FragmentManager fm, ArrayList<LiveDataInfo> datas) {
			super(fm);
			this.datas = datas;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return datas.get(position).getLeaguename();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Fragment getItem(int position) {
			// The league id arrives as a string, so a value such as "12" becomes 12, while a
			// non-numeric value makes Integer.parseInt throw NumberFormatException when that page
			// is created.
			int leagueid = Integer.parseInt(datas.get(position).getLeagueid());
			Logger.d(TAG, "Leagueid=" + leagueid);
			return GameFragment.newInstance(leagueid, Constant.MATCH_LIVE);
		}
	}
}
