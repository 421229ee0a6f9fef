/*
 * Shows the score list for one league in a pinned-header list with pull-to-refresh. The league id
 * and a match type arrive as newInstance arguments. onCreateView inflates and wires the layout
 * once, and every onResume calls initData, so scores are fetched again each time the fragment
 * returns to the foreground. initData appends the league id to the score URL and queues an
 * authorized GET on the shared Volley queue. mSuccessListener replaces the contents of the single
 * datas list and either notifies the existing adapter or creates one, while failures and empty
 * results switch the EmptyLayout state.
 */
package com.elvaro.basketball.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvaro.basketball.adapter.ScoresAdapter;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.Score;
import com.elvaro.basketball.bean.ScoreBoardInfo;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;
import com.cyrano.server.widget.PinnedHeaderListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ResourceAsColor") 
public class ScoreFragment extends BaseFragment {

	private static final String TAG = "ScoreFragment";
	public static final int REFRESH_DELAY = 2000; // 2s
	private int match_type;
	private PinnedHeaderListView score_listView;
	private ScoresAdapter scoresAdapter;
	// 下拉刷新
	private PtrFrameLayout score_pull_to_refresh;
	/**
	 * Created once and never replaced. The adapter holds this same list, and each successful reply
	 * clears and refills it.
	 */
	private ArrayList<Score> datas = new ArrayList<Score>();
	private View view;
	private Bundle mBundle;
	private int leagueid;
	/**
	 * Read from the application in initData; the request URL does not include it.
	 */
	private String date;
	public HomeActivity home;
	// 错误通用布局
	private EmptyLayout mError_layout;

	public static ScoreFragment newInstance(int leagueid, int type) {
		ScoreFragment fragment = new ScoreFragment();
		Bundle args = new Bundle();
		args.putInt("position", leagueid);
		args.putInt("match_type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
		// Assumes the host is a HomeActivity; otherwise the cast throws ClassCastException.
		home = (HomeActivity) getActivity();
		mBundle = this.getArguments();
		leagueid = mBundle.getInt("position");
		match_type = mBundle.getInt("match_type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}
		// Only wires the views; fetching is left to onResume. A reused view is detached from its
		// old parent because a View can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_score, container, false);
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
		// Because the fetch runs here, it repeats on every resume, including the first one after
		// creation.
		initData();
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
	}

	@Override
	protected void initData() {
		if (Utils.hasNetwork()) {
			date = mApplication.getDate();
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			// For example, leagueid 12 gives SCORE_MATCH_URL followed by "12".
			String requestUrl = Constant.SCORE_MATCH_URL
					+ leagueid;

			Logger.d(TAG, requestUrl);
			mError_layout.setErrorType(2);
			requestServer(requestUrl);
		} else {
			Utils.showToast(home, R.string.NETWORK_NONETWORK,
					Toast.LENGTH_SHORT);
		}

	}

	@Override
	protected void executeMessage(Message msg) {
		switch (msg.what) {
		case 0:
			break;

		default:
			break;
		}

	}

	@Override
	protected void loadViewLayout() {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void findViewById() {
		score_listView = (PinnedHeaderListView) view
				.findViewById(R.id.score_listView);

		score_pull_to_refresh = (PtrFrameLayout) view
				.findViewById(R.id.score_pull_to_refresh);
		mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
	}

	@Override
	protected void setListener() {
		// 下拉刷新时
		score_pull_to_refresh.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// Waits 500 ms, starts the fetch, then ends the refresh immediately. The request
				// is still in flight, so the header closes before the new data arrives.
				score_pull_to_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						initData();
						score_pull_to_refresh.refreshComplete();
					}
				}, 500);
			}
		});

		mError_layout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});

	}

	private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			mError_layout.setErrorType(4);
			// 成功时
			Gson gson = new Gson();
			ScoreBoardInfo scoreboardinfo;
			try {
				scoreboardinfo = gson.fromJson(response, ScoreBoardInfo.class);
			} catch (JsonSyntaxException e) {
				scoreboardinfo = null; // not JSON: no data
			}

			// Needs a parsed object and code 200; anything else, including malformed JSON, shows
			// state 3.
			if (scoreboardinfo != null && scoreboardinfo.getCode() == 200) {
				ArrayList<Score> mdatas = (ArrayList<Score>) scoreboardinfo
						.getList();

				if (mdatas != null && mdatas.size() > 0) {
					// Clearing and then adding keeps the same list instance the adapter holds. For
					// example, 10 old scores and 8 new ones leave 8. An empty or null new list
					// leaves the old rows in place and only switches to state 3.
					if (datas != null && datas.size() > 0) {
						datas.clear();
					}
					datas.addAll(mdatas);
					// The adapter is created once, and later replies pass it the refilled list
					// through notifyData.
					if (scoresAdapter != null) {
						scoresAdapter.notifyData(datas);
					} else {
						scoresAdapter = new ScoresAdapter(home, datas);
						score_listView.setAdapter(scoresAdapter);
					}
				} else {
					mError_layout.setErrorType(3);
				}
			} else {
				mError_layout.setErrorType(3);
				if (scoreboardinfo != null) {
					scoreboardinfo.getMsg();
				}
			}
		}

	};
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// All failures set state 1; timeouts and auth failures are only logged, and other
			// errors also show a toast.
			mError_layout.setErrorType(1);
			// 错误时
			if (error instanceof TimeoutError) {
				Logger.e(TAG, "请求超时,请重试");
			} else if (error instanceof AuthFailureError) {
				Logger.e(TAG, "AuthFailureError=" + error.toString());
			} else {
				Utils.showToast(home, "网络故障，请求超时!", Toast.LENGTH_SHORT);
			}
		}
	};

	/**
	 * Adds an HTTP Basic Authorization header, the fixed user:password string Base64-encoded with
	 * NO_WRAP, and queues the GET on mQueue, which initData has already set.
	 */
	private void requestServer(String url) {
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				mSuccessListener, mErrorListener) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				String App_Secret = "API_USER:API_PASSWORD";
				String base64 = new String(Base64.encode(App_Secret.getBytes(),
						Base64.NO_WRAP));
				params.put("Authorization", "Basic " + base64);
				return params;
			}
		};
		mQueue.add(stringRequest);
	}

}
