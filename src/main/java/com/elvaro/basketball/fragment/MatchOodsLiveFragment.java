/*
 * Lists live odds for one match in a ListView. The match id, host name and away name arrive
 * through the arguments. The fragment follows the same authenticated GET and error-state flow as
 * the best-player screen, using MATCH_LIVE_OODS_URL. A pull-to-refresh or a tap on the error
 * layout re-runs initData. The adapter is created on the first successful response and only
 * receives new data after that.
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
import com.elvaro.basketball.adapter.LiveOodsAdapter;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.LiveOods;
import com.elvaro.basketball.bean.LiveOodsInfo;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.ui.LiveDetailsActivity;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

@SuppressLint("ResourceAsColor")
public class MatchOodsLiveFragment extends DeatilsBaseFragment {

	private View view;
	private EmptyLayout mError_layout;
	private ListView lv_details_score;
	private LiveOods mdatas;
	private PtrFrameLayout pull_to_refresh;
	/**
	 * Null until the first code-200 response; after that, its notifyData is called instead of
	 * replacing it.
	 */
	private LiveOodsAdapter liveOddsAdapter;
	private static final String TAG = "MatchOodsLiveFragment";
	private Bundle mBundle;
	private int matchid;
	public static final int REFRESH_DELAY = 2000;
	public LiveDetailsActivity home;
	private String requestUrl;
	private Timer timer;
	/**
	 * Passed to the adapter only when it is created.
	 */
	private String mhost, maway;

	/**
	 * The keys here must match those read in onCreate; a missing string key reads back as null.
	 */
	public static MatchOodsLiveFragment newInstance(int id, String host,
			String away) {
		MatchOodsLiveFragment f = new MatchOodsLiveFragment();

		Bundle b = new Bundle();
		b.putInt("position", id);
		b.putString("host", host);
		b.putString("away", away);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
		home = (LiveDetailsActivity) getActivity();
		mBundle = getArguments();
		// Requires the arguments built by newInstance; without them mBundle is null.
		matchid = mBundle.getInt("position");
		mhost = mBundle.getString("host");
		maway = mBundle.getString("away");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		// Inflate once; afterwards reuse the view, detaching it from its old parent
		if (view == null) {
			view = inflater.inflate(R.layout.layout_match_details_live_score,
					container, false);
			initView();
		} else {
			// A view that still has a parent cannot be added again, so it is detached from its old
			// container first.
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

	@Override
	protected void initView() {
		// findViewById must run first, because setListener uses pull_to_refresh and mError_layout.
		loadViewLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void initData() {
		if (Utils.hasNetwork()) {
			// The queue is fetched on first use and reused by later refreshes.
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			requestUrl = Constant.MATCH_LIVE_OODS_URL
					+ matchid;
			Logger.d(TAG, requestUrl);
			// Shown until one of the listeners replaces it.
			mError_layout.setErrorType(2);
			requestServer(requestUrl);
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
		lv_details_score = (ListView) view.findViewById(R.id.lv_details_score);
		// A transparent selector hides the press highlight on list rows.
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
				// initData runs after 500 ms, and refreshComplete follows at once, so the pull
				// indicator closes as soon as the request is queued rather than when data arrives.
				pull_to_refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						initData();
						pull_to_refresh.refreshComplete();
					}
				}, 500L);
			}
		});
		mError_layout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	/**
	 * @category 获取到服务器返回的数据成功
	 */
	private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

			Logger.d(TAG, "mSuccess");
			Logger.d(TAG, "response=" + response);
			// Set for every delivered response, and replaced by 3 if the body is unusable.
			mError_layout.setErrorType(4);
			Gson gson = new Gson();
			// Catching Exception covers both JSON syntax errors and any error thrown while binding
			// the adapter.
			try {
				LiveOodsInfo liveoods = gson.fromJson(response,
						LiveOodsInfo.class);
				if (liveoods != null && liveoods.getCode() == 200) {
					// This local shadows the field of the same name; only the local is handed to
					// the adapter.
					LiveOods mdatas = liveoods.getList();
					if (liveOddsAdapter != null) {
						liveOddsAdapter.notifyData(mdatas);
					} else {
						liveOddsAdapter = new LiveOodsAdapter(home, mdatas,
								mhost, maway);
						lv_details_score.setAdapter(liveOddsAdapter);
					}
				} else {
					// The body parsed but was null or carried a code other than 200.
					mError_layout.setErrorType(3);
				}
			} catch (Exception e) {
				mError_layout.setErrorType(3);
			}
		}
	};

	/**
	 * @category 获取到服务器返回的数据失败
	 */
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.d(TAG, "mError");
			// Any failure sets state 1; only errors that are neither timeouts nor auth failures
			// show a toast.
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

	/**
	 * @category 发送获取服务器数据请求
	 */
	private void requestServer(String url) {

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				mSuccessListener, mErrorListener) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The Basic header is rebuilt for each request, using NO_WRAP so the encoded value
				// contains no line breaks.
				String valueStr = "USERNAME:PASSWORD";
				String valueEncode = new String(Base64.encode(
						valueStr.getBytes(), Base64.NO_WRAP));
				headers.put("Authorization", "Basic " + valueEncode);
				return headers;
			}
		};
		// Each refresh enqueues a separate request without cancelling earlier ones.
		mQueue.add(stringRequest);
	}

	@Override
	protected void executeMessage(Message msg) {
	}

}
