/*
 * Shows one league's matches in a pinned-section list, fetched from the server with Volley and
 * reloaded by a pull, by a tap on the empty/error layout, or by message 200. newInstance stores
 * the league id and match type as arguments, onCreate reads them, and the first onCreateView
 * inflates the layout and runs initView. initView finds the views, attaches listeners and then
 * loads data, in that order because loading writes to the error layout. Each load builds a URL
 * from the type and date and queues a GET with a Basic Authorization header. The success listener
 * then replaces the shared datas list that both the adapter and item clicks read.
 */
package com.elvaro.basketball.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvaro.basketball.adapter.MatchsAdapter;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.LeagueData;
import com.elvaro.basketball.bean.OodsMatchInfo;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.ui.LiveDetailsActivity;
import com.elvaro.basketball.ui.R;
import com.elvaro.basketball.widget.CalendarTool;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;
import com.cyrano.server.widget.PinnedHeaderListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 赛事 fragment
 */
@SuppressLint("ResourceAsColor")
public class GameFragment extends BaseFragment {

	private static final String TAG = "GameFragment";
	private View view;

	private Bundle mBundle;
	private PtrFrameLayout pull_to_refresh;
	private int leagueid;
	private int match_type;
	private PinnedHeaderListView pinnedListView;
	private EmptyLayout mError_layout;
	/**
	 * Holds the sections from the latest successful response; the adapter is handed this same
	 * list, and item clicks index into it by section and position.
	 */
	private ArrayList<LeagueData> datas = new ArrayList<LeagueData>();
	/* 下拉刷新持续时间 */
	public final static int REFRESH_DELAY = 2000;
	private MatchsAdapter matchsAdapter;
	private String date;

	public static GameFragment newInstance(int id, int type) {
		GameFragment f = new GameFragment();

		// Supply num input as an argument.
		Bundle b = new Bundle();
		b.putInt(Constant.ARG_POSITION, id);
		b.putInt(Constant.MATCH_TYPE, type);
		f.setArguments(b);

		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
		mBundle = getArguments();
		leagueid = mBundle.getInt(Constant.ARG_POSITION);
		match_type = mBundle.getInt(Constant.MATCH_TYPE);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is created.
		if (container == null) {
			return null;
		}
		// The view is kept in a field and reused, so data already loaded survives; a reused view
		// is first removed from its old parent because a View can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_game, container, false);
			initView();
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
		Logger.d(TAG, "onResume");
	}

	public void onPause() {
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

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

	protected void initData() {
		// The first load uses the application's current date directly rather than the date field,
		// which only the refresh paths set.
		initData(mApplication.getDate());
	}

	private void initData(String date) {
		if (Utils.hasNetwork()) {
			// The queue is fetched lazily here, so requestServer must only be called after this
			// check has run.
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			String requestUrl = "";
			if (match_type == Constant.MATCH_LIVE) {
				requestUrl = Constant.LIVE_MATCH_URL
						+ leagueid;
			} else {
				CalendarTool mCalendarTool = new  CalendarTool(home);
				// An empty date, or one equal to CalendarTool's current date, sends an empty date
				// parameter; any other date d is appended, so league 5 gives
				// '...getMatchByDate?leagueid=5&date=d'.
				if(TextUtils.isEmpty(date)||date.equals(mCalendarTool.getNowDate())){
					requestUrl = Constant.OODES_MATCH_URL
							+ leagueid+"&date=";
				}else{
					requestUrl = Constant.OODES_MATCH_URL
							+ leagueid+"&date="+date;
				}
			}
			Logger.d(TAG, requestUrl);
			// 加载中
			mError_layout.setErrorType(2);
			requestServer(requestUrl);
		} else {
			Utils.showToast(home, R.string.NETWORK_NONETWORK,
					Toast.LENGTH_SHORT);
		}
	}

	protected void loadViewLayout() {

	}

	@SuppressLint("ResourceAsColor")
	protected void findViewById() {
		pinnedListView = (PinnedHeaderListView) view
				.findViewById(R.id.pinnedListView);
		pull_to_refresh = (PtrFrameLayout) view
				.findViewById(R.id.pull_to_refresh);
		mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
	}

	protected void setListener() {
		pull_to_refresh.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The reload is posted after REFRESH_DELAY / 4 = 500 ms; refreshComplete runs
				// right after the request is queued, so the pull header closes before the response
				// arrives and the list changes later, in the listener.
				pull_to_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						date = mApplication.getDate();
						initData(date);
						pull_to_refresh.refreshComplete();
					}
				}, REFRESH_DELAY / 4);
			}
		});
		pinnedListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int section, int position, long id) {
				// Passes the tapped match's league id, match id and team names under the Constant
				// keys for LiveDetailsActivity.
				Bundle mBundle = new Bundle();
				Logger.d(TAG,
						"matchid="
								+ datas.get(section).getMatch().get(position)
										.getMatchid());
				mBundle.putString(Constant.LEAGUE_ID, datas.get(section)
						.getMatch().get(position).getLeagueid());
				mBundle.putString(Constant.MATCH_ID, datas.get(section)
						.getMatch().get(position).getMatchid());
				mBundle.putString(Constant.MATCH_HOST, datas.get(section)
						.getMatch().get(position).getHometeamname());
				mBundle.putString(Constant.MATCH_AWAY, datas.get(section)
						.getMatch().get(position).getAwayteamname());
				openActivity(LiveDetailsActivity.class, mBundle);
			}

			@Override
			public void onSectionClick(AdapterView<?> parent, View view,
					int section, long id) {

				Utils.showToast(home, "onSectionClick", Toast.LENGTH_SHORT);
			}

		});
		mError_layout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				date = mApplication.getDate();
				initData(date);
			}
		});
	}

	private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// 隐藏提示布局
			mError_layout.setErrorType(4);
			Gson gson = new Gson();
			OodsMatchInfo livematchinfo;
			try {
				livematchinfo = gson.fromJson(response, OodsMatchInfo.class);
			} catch (JsonSyntaxException e) {
				livematchinfo = null; // not JSON: no data
			}
			// Only code 200 with a non-empty list fills the list; an empty or null list still
			// clears datas and refreshes the adapter, so old matches don't stay on screen under
			// the no-data state.
			if (livematchinfo != null && livematchinfo.getCode() == 200) {
				ArrayList<LeagueData> mdatas = livematchinfo.getList();
				if (mdatas != null && mdatas.size() > 0) {
					Logger.d(TAG, "start--mdatas=" + mdatas.size());
					if (datas != null && datas.size() > 0) {
						datas.clear();
					}
					datas.addAll(mdatas);
					Logger.d(TAG, "end--datas=" + datas.size());
					// The adapter is created once on the first response and is only notified after
					// that, since it is handed the same datas list.
					if (matchsAdapter != null) {
						matchsAdapter.notifyData(datas);
					} else {
						matchsAdapter = new MatchsAdapter(home, datas);
						pinnedListView.setAdapter(matchsAdapter);
					}

				} else {
					// 无数据
					mError_layout.setErrorType(3);
					if (datas != null && datas.size() > 0) {
						datas.clear();
					}
					if (mdatas != null) {
						datas.addAll(mdatas);
					}
					Logger.d(TAG, "end--datas=" + datas.size());
					if (matchsAdapter != null) {
						matchsAdapter.notifyData(datas);
					} else {
						matchsAdapter = new MatchsAdapter(home, datas);
						pinnedListView.setAdapter(matchsAdapter);
					}
				}
			} else {
				// 无数据
				mError_layout.setErrorType(3);
				if (livematchinfo != null) {
					livematchinfo.getMsg();
				}
			}
		}
	};
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// 网络错误
			mError_layout.setErrorType(1);
			// Timeouts and auth failures are only logged; every other error also shows a toast.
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
		StringRequest request = new StringRequest(Method.GET, url,
				mSuccessListener, mErrorListener) {
			// Every request carries HTTP Basic auth: "user:password" is Base64-encoded with
			// NO_WRAP so that no line break ends up in the header value.
			public Map<String, String> getHeaders()
					throws com.android.volley.AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String credentials = "YOUR_USERNAME" + ":" + "YOUR_PASSWORD";
				String auth = "Basic "
						+ new String(Base64.encode(credentials.getBytes(), Base64.NO_WRAP));
				headers.put("Authorization", auth);
				return headers;
			};
		};
		// Volley runs the request off the main thread and calls mSuccessListener or mErrorListener
		// back on the main thread.
		mQueue.add(request);
	}

	protected void executeMessage(Message msg) {

		// Message 200 reloads with the application's current date, the same path as
		// pull-to-refresh.
		switch (msg.what) {
		case 200:// 设置刷新
			date = mApplication.getDate();
			initData(date);
			break;
		}
	}

}
