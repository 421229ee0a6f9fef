/*
 * Shows the live score and betting-index list for one match, loaded by an HTTP GET whose URL ends
 * with the match id passed in as "position". newInstance stores the id, onCreate reads it back,
 * and onCreateView inflates the layout once and reuses it. onResume, pull-to-refresh, a tap on the
 * error layout and message 200 all lead to initData, which sends a Volley request with a Basic
 * Authorization header. The success listener parses the JSON with Gson into LiveScoreInfo and
 * fills or updates the adapter, while both listeners switch the EmptyLayout between its loading,
 * hidden, no-data and network-error states.
 */
package com.elvaro.basketball.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.elvaro.basketball.adapter.LiveScoreAdapter;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.Bet;
import com.elvaro.basketball.bean.LiveScoreInfo;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.ui.LiveDetailsActivity;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 即时比分指数界面
 */
@SuppressLint("ResourceAsColor")
public class MatchScoreLiveFragment extends DeatilsBaseFragment {
	private static final String TAG = "MatchScoreLiveFragment";
	private View view;
	private ListView lv_details_score;
	private PtrFrameLayout pull_to_refresh;
	private LiveScoreAdapter liveScoreAdapter;
	private EmptyLayout mError_layout;
	public LiveDetailsActivity home;
	private Timer timer;
	private Bundle mBundle;
	private int matchid;
	private String requestUrl;
	public static final int REFRESH_DELAY = 2000;

	/**
	 * The id is stored under "position" so that onCreate can read it back; if the fragment is
	 * built without this factory, getArguments returns null and onCreate fails.
	 */
	public static MatchScoreLiveFragment newInstance(int position) {
		MatchScoreLiveFragment matchScoreLiveFragment = new MatchScoreLiveFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		matchScoreLiveFragment.setArguments(bundle);
		return matchScoreLiveFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
		// The cast expects the host activity to be a LiveDetailsActivity; any other host throws
		// ClassCastException here.
		home = (LiveDetailsActivity) getActivity();
		mBundle = getArguments();
		matchid = mBundle.getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container there is nowhere to attach a view, so nothing is inflated.
		if (container == null)
			return null;
		// The inflated view is cached across view recreations; it must be detached from its old
		// parent before being returned, because a View with a parent cannot be added again.
		if (null == view) {
			view = inflater.inflate(R.layout.layout_match_details_live_score,
					container, false);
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
		// Each resume issues a new request, so returning to this page reloads the data.
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initView() {
		loadViewLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void initData() {
		// Without a network only a toast is shown; no request is sent and the error layout keeps
		// its current state.
		if (Utils.hasNetwork()) {
			// The inherited queue is fetched once and then reused.
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			// The id is appended directly, e.g. id 123 gives the base URL followed by "123".
			requestUrl = Constant.MATCH_LIVE_SCORE_URL
					+ matchid;
			Logger.d(TAG, requestUrl);
			// 2: loading
			mError_layout.setErrorType(2);
			requestServer(requestUrl);
		} else {
			Utils.showToast(home, R.string.NETWORK_NONETWORK,
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void loadViewLayout() {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void findViewById() {
		lv_details_score = (ListView) view.findViewById(R.id.lv_details_score);
		// A transparent selector hides the highlight on pressed rows.
		lv_details_score.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pull_to_refresh = (PtrFrameLayout) view
				.findViewById(R.id.pull_to_refresh);
		mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
	}

	@Override
	protected void setListener() {
		pull_to_refresh.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// UI have rendered,don't do time-consuming work
				pull_to_refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						initData();
						pull_to_refresh.refreshComplete();
					}
				}, 500);
			}
		});
		// Tapping the error or empty layout retries the request.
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
			Logger.d(TAG, "mSuccess");
			Logger.d(TAG, "response=" + response);
			// 4: hide layout
			mError_layout.setErrorType(4);
			ArrayList<Bet> mdatas;
			Gson gson = new Gson();
			try {
				LiveScoreInfo liveScoreInfo = gson.fromJson(response,
						LiveScoreInfo.class);
				// Only code 200 with a non-empty list changes the list; any other result shows
				// no-data and leaves the adapter's previous rows in place.
				if (liveScoreInfo != null && liveScoreInfo.getCode() == 200) {
					mdatas = (ArrayList<Bet>) liveScoreInfo.getList();
					if (mdatas != null && mdatas.size() > 0) {
						// The adapter is created and bound once; later responses pass their new
						// list through notifyData.
						if (liveScoreAdapter != null) {
							liveScoreAdapter.notifyData(mdatas);
						} else {
							liveScoreAdapter = new LiveScoreAdapter(home, mdatas);
							lv_details_score.setAdapter(liveScoreAdapter);
						}
					} else {
						// 3: no data
						mError_layout.setErrorType(3);
						Utils.showToast(home, "暂无数据", Toast.LENGTH_SHORT);
					}
				} else {
					mError_layout.setErrorType(3);
				}
			} catch (Exception e) {
				mError_layout.setErrorType(3);
			}

		}
	};
	private ArrayList<Bet> mdatas = new ArrayList<Bet>();

	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.d(TAG, "mError");
			// 1: network error
			mError_layout.setErrorType(1);
			if (error instanceof TimeoutError) {
				Logger.e(TAG, "请求超时,请重试");
			} else if (error instanceof AuthFailureError) {
				Logger.e(TAG, "AuthFailureError=" + error.toString());
			}else{
				Utils.showToast(home, "网络故障，请求超时!", Toast.LENGTH_SHORT);
			}

		}
	};

	private void requestServer(String url) {
		// The two listeners above receive the result of this GET.
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				mSuccessListener, mErrorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String creds = String.format("%s:%s", "USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
				String mAuthorization = "Basic "
						+ new String(Base64.encode(creds.getBytes(),
								Base64.NO_WRAP));
				headers.put("Authorization", mAuthorization);
				return headers;
			}
		};
		mQueue.add(stringRequest);
	}

	@Override
	protected void executeMessage(Message msg) {
		// Message 200 reloads the data; all other messages are ignored.
		switch (msg.what) {
		case 200:
			initData();
			break;
		default:
			break;
		}
	}

}
