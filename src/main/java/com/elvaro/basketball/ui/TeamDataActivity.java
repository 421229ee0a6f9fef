/*
 * Fetches league standings over HTTP and shows them as a two-group expandable list, East then
 * West. onCreate runs initIntent, initView and initData in that order. initData queues a Volley
 * GET with a Basic Authorization header. The success listener parses the JSON with Gson, stores
 * the result in ranks and builds a new adapter; the error listener only updates the status layout
 * and logs or shows a toast. Tapping a team reads ranks again and opens PlayerListActivity with
 * its id and name, and tapping the status layout reruns initData as a retry.
 */
package com.elvaro.basketball.ui;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.RankType;
import com.elvaro.basketball.bean.RankingInfo;
import com.elvaro.basketball.bean.Ranks;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.widget.MyExpandableListView;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;
import com.cyrano.server.window.MainWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TeamDataActivity extends MainWindow implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener{

	private static final String TAG = TeamDataActivity.class.getSimpleName();

	private MyExpandableListView lv_team_data;

	private MyexpandableListAdapter adapter;

	/**
	 * Holds the conference lists from the last response with code 200. It stays null until then,
	 * and onChildClick reads it by group and child position.
	 */
	private RankType ranks;

	/**
	 * Status overlay that gets a new error type at each stage of the request; its click listener
	 * reruns initData.
	 */
	private EmptyLayout mError_layout;

	public RequestQueue mQueue;

	private String requestUrl;

	// 请求数据的接口----
	private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
		// Runs for each successful HTTP reply. Rows are shown only when the code is 200 and both
		// conference lists are non-empty; every other outcome sets error type 3.
		@Override
		public void onResponse(String response) {
			mError_layout.setErrorType(4);
			Gson gson = new Gson();
			RankingInfo info;
			try {
				info = gson.fromJson(response, RankingInfo.class);
			} catch (JsonSyntaxException e) {
				// Malformed JSON is handled like an empty body, for which Gson also returns null,
				// so both fall into the error branch below.
				info = null; // not JSON: no data
			}
			if (info != null && info.getCode() == 200) {
				ranks = info.getList();
				ArrayList<Ranks> east = (ArrayList<Ranks>) ranks.getEast();
				ArrayList<Ranks> west = (ArrayList<Ranks>) ranks.getWest();
				// Both lists must be non-empty: with 15 East teams and 0 West teams, nothing is
				// shown and type 3 is set.
				if (east != null && east.size() > 0 && west != null
						&& west.size() > 0) {
					// A new adapter is built on every successful reply, so a retry replaces the
					// previous list instead of adding to it.
					adapter = new MyexpandableListAdapter(TeamDataActivity.this,
							ranks);
					lv_team_data.setAdapter(adapter);
					// Only the East group starts expanded.
					lv_team_data.expandGroup(0);
				} else {
					mError_layout.setErrorType(3);
				}
			} else {
				mError_layout.setErrorType(3);
				if (info != null) {
					info.getMsg();
				}
			}
		}
	};

	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Every failure sets type 1. Timeouts and auth failures are only logged, while any
			// other error also shows a toast.
			mError_layout.setErrorType(1);
			if (error instanceof TimeoutError) {
				Logger.e(TAG, "请求超时,请重试");
			} else if (error instanceof AuthFailureError) {
				Logger.e(TAG, "AuthFailureError=" + error.toString());
			} else {
				Utils.showToast(TeamDataActivity.this, "网络故障，请求超时!", Toast.LENGTH_SHORT);
			}
		}
	};

	private ImageLoader mImageLoader = MyVolley.getImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_team_data);
		// The order matters: initView binds mError_layout before initData calls setErrorType on
		// it.
		initIntent();
		initView();
		initData();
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
	}

	@Override
	protected void initView() {
		setActionbar(R.layout.title_top);
		// 顶部状态栏颜色
		setImmerseStatusBar(R.color.theme_red,false,this);
		loadViewLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void initData() {
		// With no network, only a toast is shown; no request is sent and the status layout is left
		// as it was.
		if(Utils.hasNetwork()){
			if (mQueue == null) {
				// The queue is fetched once and reused by later retries from the status layout.
				mQueue = MyVolley.getRequestQueue();
				}
			// 请求地址
			requestUrl = Constant.RANK_LEAGUE_URL;
			Logger.d(TAG, requestUrl);
			// Set before sending, so this state holds until one of the two listeners replaces it.
			mError_layout.setErrorType(2);
			// 发送请求
			requestServer(requestUrl);
		}else{
			Utils.showToast(this, R.string.NETWORK_NONETWORK, Toast.LENGTH_SHORT);
		}
		
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void findViewById() {
		lv_team_data = (MyExpandableListView) findViewById(R.id.lv_team_data);
		mError_layout = (EmptyLayout) findViewById(R.id.error_layout);
	}

	@Override
	protected void setListener() {
		lv_team_data.setOnChildClickListener(this);
		lv_team_data.setOnGroupClickListener(this);
		mError_layout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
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

			tv_title.setText(R.string.league_data);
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
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
			long id) {
		// Returning false leaves the default expand and collapse on group taps in place.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// Group 0 is East and group 1 is West; any other group keeps the empty strings. Child rows
		// exist only after a successful load, so ranks is set by the time this runs.
		String teamId = "";
		String teamName= "";
		if(groupPosition == 0){
			teamId = ranks.getEast().get(childPosition).getTeamid();
			teamName = ranks.getEast().get(childPosition).getTeamnameZh();
		}else if(groupPosition == 1){
			teamId = ranks.getWest().get(childPosition).getTeamid();
			teamName = ranks.getWest().get(childPosition).getTeamnameZh();
		}
		Bundle b = new Bundle();
		Logger.d(TAG, "teamId="+teamId+"--teamName="+teamName);
		b.putString("teamId", teamId);
		b.putString("teamName", teamName);
		openActivity(PlayerListActivity.class, b);
		return false;
	}

	/**
	 * 使用 Volley 发送带 Basic 认证的 GET 请求
	 * 
	 * @param url
	 *            请求地址
	 */
	private void requestServer(String url) {
		// Anonymous subclass whose getHeaders adds the Authorization header to each request.
		StringRequest request = new StringRequest(Method.GET, url,
				mSuccessListener, mErrorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				String credentials = "YOUR_USERNAME:YOUR_PASSWORD";
				// NO_WRAP keeps the Base64 text on one line; a line break would split the header
				// value.
				String auth = new String(Base64.encode(credentials.getBytes(),
						Base64.NO_WRAP));
				headers.put("Authorization", "Basic " + auth);
				return headers;
			}
		};
		// Volley sends the request later and calls mSuccessListener or mErrorListener on the main
		// thread.
		mQueue.add(request);
	}

	/**
	 * Group row views cached as the tag of a row so that recycled rows skip findViewById.
	 */
	class GroupHolder {
		TextView tv_league;
		ImageView iv_state;
	}

	class ChildHolder {
		TextView tv_team;
		ImageView iv_host;
	}

	/**
	 * Adapter with exactly two groups in the order East, West, reading its rows straight from the
	 * RankType it was given.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {

		private LayoutInflater inflater;
		private Context context;

		private RankType datas;

		public MyexpandableListAdapter(Context context,
				RankType datas) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.datas = datas;
		}

		@Override
		public int getGroupCount() {
			return 2;// 两个小组东西部
		}

		@Override
		public int getChildrenCount(int position) {// 指定小组的成员个数
			if (position == 0) {
				return datas.getEast().size();
			} else if (position == 1) {
				return datas.getWest().size();
			}
			return 0;
		}

		@Override
		public Object getGroup(int position) {
			if (position == 0) {
				return datas.getEast();
			} else if (position == 1) {
				return datas.getWest();
			}
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (groupPosition == 0) {
				return datas.getEast().get(childPosition);
			} else if (groupPosition == 1) {
				return datas.getWest().get(childPosition);
			}
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are positions, so child 0 of East and child 0 of West share id 0; the list tells
			// them apart by the group id.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder groupHolder = null;
			// A recycled row reuses its cached holder; only text and arrow icon change.
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = inflater.inflate(R.layout.item_group, null);
				groupHolder.tv_league = (TextView) convertView
						.findViewById(R.id.tv_league);
				groupHolder.iv_state = (ImageView) convertView
						.findViewById(R.id.iv_state);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			if (groupPosition == 0) {
				groupHolder.tv_league.setText(R.string.league_east);
			} else {
				groupHolder.tv_league.setText(R.string.league_west);
			}
			if (isExpanded) {
				groupHolder.iv_state.setImageResource(R.drawable.btn_up);
			} else {
				groupHolder.iv_state.setImageResource(R.drawable.btn_down);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Child rows ignore convertView and inflate a new layout on every call.
			ChildHolder childHolder = new ChildHolder();
			convertView = inflater.inflate(
					R.layout.item_list_teamdata_, null);
			childHolder.tv_team = (TextView) convertView
					.findViewById(R.id.tv_team);
			childHolder.iv_host = (ImageView) convertView
					.findViewById(R.id.iv_host);
			if (groupPosition == 0) {
				childHolder.tv_team.setText(datas.getEast()
						.get(childPosition).getTeamnameZh());
				// The crest URL is a fixed base path plus the team's image name; the team drawable
				// shows while loading and stays if the fetch fails.
				mImageLoader.get("http://ls.betradar.com/ls/crest/big/"
						+ datas.getEast().get(childPosition).getTeamimg(),
						ImageLoader.getImageListener(childHolder.iv_host,
								R.drawable.team, R.drawable.team));
			} else if (groupPosition == 1) {
				mImageLoader.get("http://ls.betradar.com/ls/crest/big/"
						+ datas.getWest().get(childPosition).getTeamimg(),
						ImageLoader.getImageListener(childHolder.iv_host,
								R.drawable.team, R.drawable.team));
				childHolder.tv_team.setText(datas.getWest()
						.get(childPosition).getTeamnameZh());
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

}
