/*
 * Shows the standout players and team highs for one live match. newInstance puts the match id into
 * the arguments, and onCreate reads it back. Each onResume sends an authenticated GET to
 * MATCH_LIVE_MAX_URL followed by the id, using the shared Volley queue. A successful response is
 * parsed with Gson into LiveBestInfo, and its fields fill six rows of the inflated layout. The
 * EmptyLayout state changes at each step: 2 before sending, 4 on any response, 3 on an unusable
 * body or a non-200 code, and 1 on a network failure; tapping the layout repeats the request.
 */
package com.elvaro.basketball.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.Best;
import com.elvaro.basketball.bean.LiveBestInfo;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.common.Util;
import com.elvaro.basketball.ui.LiveDetailsActivity;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class MatchBestLiveFragment extends DeatilsBaseFragment {

	/**
	 * Kept across onCreateView calls, so the layout is inflated and bound only once for the
	 * fragment's life.
	 */
	private View view;
	private EmptyLayout mError_layout;
	public RequestQueue mQueue;
	private static final String TAG = "MatchBestLiveFragment";
	private Bundle mBundle;
	private int matchid;
	public static final int REFRESH_DELAY = 2000;
	/**
	 * Host activity, used as the context for toasts; the cast in onCreate throws
	 * ClassCastException if another activity hosts this fragment.
	 */
	public LiveDetailsActivity home;
	private String requestUrl;

	/**
	 * The id is stored under "position", which is the key onCreate reads back as the match id, so
	 * instances must come from here for getArguments to be non-null.
	 */
	public static MatchBestLiveFragment newInstance(int id) {
		MatchBestLiveFragment f = new MatchBestLiveFragment();

		Bundle b = new Bundle();
		b.putInt("position", id);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
		home = (LiveDetailsActivity) getActivity();
		mBundle = getArguments();
		matchid = mBundle.getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment returns no view, and initView is skipped.
		if (container == null) {
			return null;
		}
		// Inflate once; afterwards reuse the view, detaching it from its old parent
		if (view == null) {
			view = inflater.inflate(R.layout.layout_match_details_live_best,
					container, false);
			initView();
		} else {
			// The cached view may still be attached to its previous container, and adding a child
			// that already has a parent throws IllegalStateException, so it is detached first.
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
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		// findViewById must run before setListener, because setListener attaches its click handler
		// to mError_layout.
		loadViewLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void initData() {
		// Without a network only a toast appears, and the error layout keeps whatever state it
		// last had.
		if (Utils.hasNetwork()) {
			// The shared queue is fetched on first use and then reused for later requests.
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			// Rebuilt on each call; for example, match id 42 gives the constant immediately
			// followed by "42".
			requestUrl = Constant.MATCH_LIVE_MAX_URL
					+ matchid;
			Logger.d(TAG, requestUrl);
			// Set before the request, so it shows until one of the two listeners replaces it.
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
		mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
	}

	@Override
	protected void setListener() {
		// A tap re-runs the whole initData path, including the network check.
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
			// State 4 is set for every delivered response, then replaced by 3 below if the body
			// cannot be used.
			mError_layout.setErrorType(4);
			Gson gson = new Gson();
			LiveBestInfo liveBestInfo;
			// Malformed JSON is caught and treated like a missing body, so both cases take the
			// else branch instead of crashing.
			try {
				liveBestInfo = gson.fromJson(response, LiveBestInfo.class);
			} catch (JsonSyntaxException e) {
				liveBestInfo = null; // not JSON: no data
			}
			// Views are filled only when the body parses and its code is 200; best is dereferenced
			// without a null check.
			if (liveBestInfo != null && liveBestInfo.getCode() == 200) {
				Best best = liveBestInfo.getList();
				((TextView) view.findViewById(R.id.tv_live_host))
						.setText(best.getHometeamname() + "（主）");
				((TextView) view.findViewById(R.id.tv_live_away))
						.setText(best.getAwayteamname() + "（客）");
				// All six rows reuse the same child ids tv_best_left, tv_best_right and
				// tv_best_centre, so each lookup is scoped to its row.
				LinearLayout maxScorePersonRow = (LinearLayout) view
						.findViewById(R.id.best_qyzf);
				LinearLayout maxReboundsPersonRow = (LinearLayout) view
						.findViewById(R.id.best_qylb);
				LinearLayout maxAssistsPersonRow = (LinearLayout) view
						.findViewById(R.id.best_qyzg);
				LinearLayout maxScoreRow = (LinearLayout) view
						.findViewById(R.id.best_zgzf);
				LinearLayout maxReboundRow = (LinearLayout) view
						.findViewById(R.id.best_zglb);
				LinearLayout maxAssistsRow = (LinearLayout) view
						.findViewById(R.id.best_zgzg);
				// This local home shadows the activity field inside the listener. Each player cell
				// reads the fields Util.getBest returns at indexes 1, 2 and 0, in that order, and
				// shows them as "x号\ny\nz": three lines, with 号 after the first.
				String home = best.getHomemaxscoreperson();
				String away = best.getAwaymaxscoreperson();
				((TextView) maxScorePersonRow.findViewById(R.id.tv_best_left))
						.setText(Util.getBest(home, 1)+"号"+"\n"+Util.getBest(home, 2)+ "\n"
								+ Util.getBest(home, 0));
				((TextView) maxScorePersonRow.findViewById(R.id.tv_best_right))
						.setText(Util.getBest(away, 1)+"号"+"\n"+Util.getBest(away, 2)+ "\n"
								+ Util.getBest(away, 0));
				((TextView) maxScorePersonRow.findViewById(R.id.tv_best_centre))
						.setText("最高得分球员");

				// The home and away locals are reused for the rebounds row, then again for the
				// assists row.
				home = best.getHomemaxreboundsperson();
				away = best.getAwaymaxreboundsperson();
				((TextView) maxReboundsPersonRow.findViewById(R.id.tv_best_left))
						.setText(Util.getBest(home, 1)+"号"+"\n"+Util.getBest(home, 2)+ "\n"
								+ Util.getBest(home, 0));
				((TextView) maxReboundsPersonRow.findViewById(R.id.tv_best_right))
						.setText(Util.getBest(away, 1)+"号"+"\n"+Util.getBest(away, 2)+ "\n"
								+ Util.getBest(away, 0));
				((TextView) maxReboundsPersonRow.findViewById(R.id.tv_best_centre))
						.setText("最高篮板球员");

				// 助攻球员
				home = best.getHomemaxassistsperson();
				away = best.getAwaymaxassistsperson();
				((TextView) maxAssistsPersonRow.findViewById(R.id.tv_best_left))
						.setText(Util.getBest(home, 1)+"号"+"\n"+Util.getBest(home, 2)+ "\n"
								+ Util.getBest(home, 0));
				((TextView) maxAssistsPersonRow.findViewById(R.id.tv_best_right))
						.setText(Util.getBest(away, 1)+"号"+"\n"+Util.getBest(away, 2)+ "\n"
								+ Util.getBest(away, 0));
				((TextView) maxAssistsPersonRow.findViewById(R.id.tv_best_centre))
						.setText("最高助攻球员");

				((TextView) maxAssistsRow.findViewById(R.id.tv_best_left))
						.setText(best.getHomemaxassists());
				((TextView) maxAssistsRow.findViewById(R.id.tv_best_right))
						.setText(best.getAwaymaxassists());
				((TextView) maxAssistsRow.findViewById(R.id.tv_best_centre))
						.setText("最高助攻数");
				// 篮板数
				((TextView) maxReboundRow.findViewById(R.id.tv_best_left))
						.setText(best.getHomemaxrebound());
				((TextView) maxReboundRow.findViewById(R.id.tv_best_right))
						.setText(best.getAwaymaxrebound());
				((TextView) maxReboundRow.findViewById(R.id.tv_best_centre))
						.setText("最高篮板数");

				// 最高得分
				((TextView) maxScoreRow.findViewById(R.id.tv_best_left))
						.setText(best.getHomemaxscore());
				((TextView) maxScoreRow.findViewById(R.id.tv_best_right))
						.setText(best.getAwaymaxscore());
				((TextView) maxScoreRow.findViewById(R.id.tv_best_centre))
						.setText("最高得分");

				((TextView) maxScoreRow.findViewById(R.id.tv_best_left))
						.setText(best.getHomemaxscore());
				((TextView) maxScoreRow.findViewById(R.id.tv_best_right))
						.setText(best.getAwaymaxscore());
				((TextView) maxScoreRow.findViewById(R.id.tv_best_centre))
						.setText("最高得分");

			} else {
				// Covers both an unparsable body and a code other than 200.
				mError_layout.setErrorType(3);
				if (liveBestInfo != null) {
					liveBestInfo.getMsg();
				}
			}
		}
	};

	/**
	 * @category 获取到服务器返回的数据失败
	 */
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Every Volley failure sets state 1; timeouts and auth failures are only logged, while
			// any other error also shows a toast.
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

		// Volley delivers both listeners on the main thread, which is why they can touch views
		// directly.
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				mSuccessListener, mErrorListener) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The header is rebuilt for every request; NO_WRAP keeps the Base64 output free of
				// line breaks, which would corrupt the header value.
				String valueStr = "USERNAME:PASSWORD";
				String valueEncode = new String(Base64.encode(
						valueStr.getBytes(), Base64.NO_WRAP));
				headers.put("Authorization", "Basic " + valueEncode);
				return headers;
			}
		};
		// Each call enqueues a new request; earlier ones still in flight are not cancelled.
		mQueue.add(stringRequest);
	}

	@Override
	protected void executeMessage(Message msg) {
	}

}
