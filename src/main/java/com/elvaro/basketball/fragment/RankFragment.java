/*
 * Shows league standings split into east and west groups in a pinned-header list. onCreateView
 * inflates the layout once, wires the views and calls initData, which shows state 2 and sends an
 * authorized GET to the fixed rank URL on the shared Volley queue. mSuccessListener parses the
 * reply into RankingInfo and builds a RanksAdapter only when the code is 200 and both groups are
 * non-empty. Every other reply shows state 3, and request failures show state 1 through
 * mErrorListener. Tapping the error layout repeats the fetch.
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
import com.elvaro.basketball.adapter.RanksAdapter;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.RankType;
import com.elvaro.basketball.bean.RankingInfo;
import com.elvaro.basketball.bean.Ranks;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;
import com.cyrano.server.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RankFragment extends BaseFragment {

	private static final String TAG = "RankFragment";
    public static final int REFRESH_DELAY = 2000; // 2s
	private RanksAdapter ranksAdapter;
	private View view;
	private PinnedHeaderListView pinnedListView;
	private String requestUrl;
	//错误通用布局
    private EmptyLayout mError_layout;
    private Bundle mBundle;
    private int leagueid;

	/**
	 * The league id is stored under the key "position", and onCreate reads it back from there. The
	 * request itself uses a fixed URL.
	 */
	public static RankFragment newInstance(int LeagueId) {
		RankFragment fragment = new RankFragment();
		Bundle args = new Bundle();
		args.putInt("position", LeagueId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
		// getArguments is null unless arguments were set, as newInstance does, and in that case
		// the getInt call throws NullPointerException.
		mBundle = this.getArguments();
		leagueid = mBundle.getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}
		// The view is inflated once and then reused. On later calls it is detached from its
		// previous parent, because a View may have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_rank, container, false);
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
		Logger.d(TAG, "onResume");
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
			// The queue is created on first need and reused on retries.
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			requestUrl = Constant.RANK_LEAGUE_URL;
			Logger.d(TAG, requestUrl);
			mError_layout.setErrorType(2);
			requestServer(requestUrl);
		} else {
			Utils.showToast(home, R.string.NETWORK_NONETWORK, Toast.LENGTH_SHORT);
		}
		
	}

	@Override
	protected void executeMessage(Message msg) {

	}

	@Override
	protected void loadViewLayout() {

	}

	@SuppressLint("ResourceAsColor") 
	@Override
	protected void findViewById() {
		pinnedListView =(PinnedHeaderListView) view.findViewById(R.id.ranking_pinnedListView);
        mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);

	}

	@Override
	protected void setListener() {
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
			
			// State 4 is set before parsing and replaced by 3 when the payload is unusable.
			mError_layout.setErrorType(4);
			// 成功时
				Gson gson = new Gson();
				RankingInfo rankingInfo;
				try {
					rankingInfo = gson.fromJson(response, RankingInfo.class);
				} catch (JsonSyntaxException e) {
					rankingInfo = null; // not JSON: no data
				}
				
				// Needs both a parsed object and code 200. For example, code 500 with a message
				// shows state 3, and the message is not displayed.
				if (rankingInfo != null && rankingInfo.getCode() == 200) {
					RankType ranks = rankingInfo.getList();
					
					ArrayList<Ranks> east = (ArrayList<Ranks>) ranks.getEast();
					ArrayList<Ranks> west = (ArrayList<Ranks>) ranks.getWest();
					// Both groups must have at least one entry, so an empty east or west list
					// hides the whole table behind state 3. Each successful reply builds a new
					// adapter instead of updating the old one.
					if (east != null && east.size() > 0 && west != null && west.size() > 0) {
						ranksAdapter = new RanksAdapter(home, ranks, 0);
						pinnedListView.setAdapter(ranksAdapter);
					}else {
						mError_layout.setErrorType(3);
					}
					
					
				} else {
					mError_layout.setErrorType(3);
					if (rankingInfo != null) {
						rankingInfo.getMsg();
					}
				}
		}

	};

	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// All failures set state 1; timeouts and auth failures are only logged, and the rest
			// also show a toast.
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
	 * Sends a GET with an HTTP Basic Authorization header built from a fixed user:password string,
	 * Base64-encoded without line wraps. It relies on initData having created mQueue.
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
