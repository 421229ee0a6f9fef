/*
 * Loads the league ranking from the server and shows the teams as a list with pinned section
 * headers, where section 0 holds the east list and section 1 the west list. When the view is first
 * built, initView looks up the widgets and sets the listeners, then initData sends a GET request.
 * mSuccessListener parses the JSON with Gson, keeps the result in ranks and fills the list, and
 * mErrorListener handles failed requests. The item click handler reads the same ranks field to
 * open PlayerListActivity for the tapped team.
 */
package com.elvaro.basketball.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.elvaro.basketball.adapter.RanksAdapter;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.RankType;
import com.elvaro.basketball.bean.RankingInfo;
import com.elvaro.basketball.bean.Ranks;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.ui.PlayerListActivity;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;
import com.cyrano.server.widget.PinnedHeaderListView;
import com.cyrano.server.widget.PinnedHeaderListView.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeagueTeamFragment extends BaseFragment {
	private EmptyLayout mError_layout;
	private View view;
	private PinnedHeaderListView pinnedListView;
	private RanksAdapter teamsAdapter;
	private Bundle mBundle;
	private static final String TAG = "RankFragment";
	private RankType ranks;
	public static final int REFRESH_DELAY = 2000;
	private String requestUrl;
	private int leagueid;

	/**
	 * Puts the id under the key "position", which onCreate reads back into leagueid, so the
	 * fragment should be built through this factory. Without arguments, getArguments returns null
	 * and onCreate throws a NullPointerException.
	 */
	public static LeagueTeamFragment newInstance(int id) {
		LeagueTeamFragment f = new LeagueTeamFragment();
		Bundle b = new Bundle();
		b.putInt("position", id);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
		mBundle = getArguments();
		leagueid = mBundle.getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		// The inflated view is kept across view recreation, so initView and initData run only the
		// first time and later calls reuse the list and its adapter.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_team, container, false);
			initView();
			initData();
		} else {
			// A View can have only one parent, and returning a view that is still attached
			// elsewhere would throw when the container adds it, so it is detached first.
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
		// With no network only a toast is shown, no request is sent and the error layout keeps its
		// current state.
		if (Utils.hasNetwork()) {
			// The shared Volley queue is fetched once and reused when a retry tap calls initData
			// again.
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
	protected void loadViewLayout() {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void findViewById() {
		pinnedListView = (PinnedHeaderListView) view
				.findViewById(R.id.ranking_pinnedListView);
		mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
	}

	@Override
	protected void setListener() {
		// Tapping the error layout reruns initData, which sends the same ranking request again.
		mError_layout.setOnLayoutClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();
			}
		});
		pinnedListView.setOnItemClickListener(new OnItemClickListener() {
			private ArrayList<Ranks> teams;

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int section, int position, long id) {
				// Section 0 maps to the east list and section 1 to the west list, matching the
				// order the adapter gets them from ranks, so position is an index inside that
				// conference's list.
				if (section == 0) {
					teams = (ArrayList<Ranks>) ranks.getEast();
				} else if (section == 1) {
					teams = (ArrayList<Ranks>) ranks.getWest();
				}
				Bundle b = new Bundle();
				// The team id and the Chinese team name travel in the Bundle under the keys
				// "teamId" and "teamName".
				b.putString("teamId", teams.get(position).getTeamid());
				b.putString("teamName", teams.get(position).getTeamnameZh());
				openActivity(PlayerListActivity.class, b);
			}

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view,
					int section, long id) {

			}
		});
	}

	/**
	 * Runs on a successful HTTP response, and the layout is switched to state 4 before parsing.
	 * Text that is not valid JSON is treated like a missing body, so either case ends in state 3.
	 */
	private Listener<String> mSuccessListener = new Listener<String>() {

		@Override
		public void onResponse(String response) {
			mError_layout.setErrorType(4);
			Gson gson = new Gson();
			RankingInfo rankingInfo;
			try {
				rankingInfo = gson.fromJson(response, RankingInfo.class);
			} catch (JsonSyntaxException e) {
				rankingInfo = null; // not JSON: no data
			}
			// Only a body whose code is 200 is used. ranks is stored before the emptiness check,
			// so item clicks always read the last parsed lists.
			if (rankingInfo != null && rankingInfo.getCode() == 200) {
				ranks = rankingInfo.getList();
				ArrayList<Ranks> east = (ArrayList<Ranks>) ranks.getEast();
				ArrayList<Ranks> west = (ArrayList<Ranks>) ranks.getWest();
				// Both conferences must have at least one team. For example, 15 east teams with an
				// empty west list still end in state 3 and no adapter is set.
				if (east != null && east.size() > 0 && west != null && west.size() > 0) {
					teamsAdapter = new RanksAdapter(home, ranks, 1);
					pinnedListView.setAdapter(teamsAdapter);
				} else {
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

	/**
	 * Any failed request sets state 1. Timeouts and auth failures are only logged, and every other
	 * error also shows a toast.
	 */
	private ErrorListener mErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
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
	 * Sends a GET to url with mSuccessListener and mErrorListener attached. The overridden
	 * getHeaders adds HTTP Basic authorization to every send of this request.
	 */
	private void requestServer(String url) {
		StringRequest request = new StringRequest(Method.GET, url,
				mSuccessListener, mErrorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();

				// 设置登陆用户名和密码
				String base64 = new String(Base64.encode(
						"USERNAME:PASSWORD".getBytes(), Base64.NO_WRAP));
				// NO_WRAP keeps the Base64 text on one line, because a line break inside a header
				// value would make the header invalid.
				headers.put("Authorization", "Basic " + base64);

				return headers;
			}
		};
		mQueue.add(request);
	}

	@Override
	protected void executeMessage(Message msg) {

	}

}
