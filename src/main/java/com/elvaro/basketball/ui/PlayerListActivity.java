/*
 * Lists the players of one team and opens a player's profile on tap. initIntent reads teamId and
 * teamName, and initView sets the title and binds the list and the EmptyLayout. initData then
 * sends a GET to Constant.TEAM_PLAYERS_URL plus teamId through the shared Volley queue. The
 * success listener parses the body with Gson into PlayerList and fills the list, while the error
 * listener puts the layout into its error state. Tapping the EmptyLayout calls initData again to
 * retry.
 */
package com.elvaro.basketball.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvaro.basketball.adapter.PlayerListAdapter;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.PlayerInfo;
import com.elvaro.basketball.bean.PlayerList;
import com.elvaro.basketball.common.Constant;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;
import com.cyrano.server.window.MainWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 球员列表
 */
public class PlayerListActivity extends MainWindow{

	private static final String TAG = PlayerListActivity.class.getSimpleName();
	private ListView lv_player_info;
	private EmptyLayout mError_layout;
	private PlayerListAdapter adapter;
	/**
	 * Replaced on each successful non-empty response and null until then; it backs both the
	 * adapter and the click lookup, so positions line up.
	 */
	private ArrayList<PlayerInfo> players;
	private String teamId;
	private String teamName;
	
	public RequestQueue mQueue;

	private String requestUrl;
	private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Type 4 is set first, then overridden by type 3 when there is no usable data.
			mError_layout.setErrorType(4);
			Gson gson = new Gson();
			PlayerList playerList;
			// A body that is not valid JSON is treated like an empty result instead of throwing
			// out of the listener.
			try {
				playerList = gson.fromJson(response, PlayerList.class);
			} catch (JsonSyntaxException e) {
				playerList = null; // not JSON: no data
			}
			// Needs both a parsed object and code 200, e.g. code 500 or a null parse both end in
			// type 3.
			if (playerList != null && playerList.getCode()==200) {
				players=(ArrayList<PlayerInfo>) playerList.getList();
				// An empty or missing list shows type 3 instead of an empty ListView.
				if(players!=null&&players.size()>0){
					adapter=new PlayerListAdapter(PlayerListActivity.this,players);
					lv_player_info.setAdapter(adapter);
				}else{
					mError_layout.setErrorType(3);
				}
			} else {
				mError_layout.setErrorType(3);
				if (playerList != null) {
					playerList.getMsg();
				}
			}
		}
	};

	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Type 1 is set for every failure; timeouts and auth failures are only logged, and any
			// other error also shows a toast.
			mError_layout.setErrorType(1);
			if (error instanceof TimeoutError) {
				Logger.e(TAG, "请求超时,请重试");
			} else if (error instanceof AuthFailureError) {
				Logger.e(TAG, "AuthFailureError=" + error.toString());
			} else {
				Utils.showToast(PlayerListActivity.this, "网络故障，请求超时!", Toast.LENGTH_SHORT);

			}
		}
	};

	private ImageLoader mImageLoader = MyVolley.getImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_team_player);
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
	protected void initView() {
		setActionbar(R.layout.title_top);
		setImmerseStatusBar(R.color.theme_red, false, this);
		loadViewLayout();
		findViewById();
		setListener();
	}

	@Override
	protected void initIntent() {
		Intent intent=getIntent();
		Bundle b=intent.getExtras();
		teamId=b.getString("teamId");
		teamName=b.getString("teamName");
	}

	@Override
	protected void initData() {
		// With no network, only a toast is shown, no request is queued and the error layout keeps
		// its current state.
		if (Utils.hasNetwork()) {
			// The shared queue from MyVolley is fetched once and reused on retries.
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			requestUrl = Constant.TEAM_PLAYERS_URL + teamId;
			Logger.d(TAG, requestUrl);
			// Type 2 is set before the request, so the layout changes as soon as loading starts.
			mError_layout.setErrorType(2);
			requestServer(requestUrl);
		} else {
			Utils.showToast(this, R.string.NETWORK_NONETWORK, Toast.LENGTH_SHORT);

		}

	}

	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void findViewById() {
		lv_player_info = (ListView) findViewById(R.id.lv_player_info);
		mError_layout = (EmptyLayout) findViewById(R.id.error_layout);
		lv_player_info.setSelector(R.drawable.list_item_bg_selector);
	}

	@Override
	protected void setListener() {
		lv_player_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// players is the adapter's backing list, so position indexes the tapped row
				// directly.
				PlayerInfo playerInfo=players.get(position);
				Bundle bundle=new Bundle();
				bundle.putParcelable("playerInfo",playerInfo);
				openActivity(PlayerDetailsActivity.class,bundle);
			}
		});	
		mError_layout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry reruns the whole load, including the network check.
				initData();
			}
		});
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
			TextView tv_title = (TextView) rl.findViewById(R.id.tv_title);
			ImageButton ib_left = (ImageButton) rl.findViewById(R.id.ib_left);
			ImageButton ib_right = (ImageButton) rl.findViewById(R.id.ib_right);
			// teamName comes from initIntent, which onCreate calls before initView.
			tv_title.setText(teamName);
			ib_left.setVisibility(View.VISIBLE);
			ib_right.setVisibility(View.GONE);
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
	
	/**
	 * @function 请求服务器获取球员列表
	 * @param url：访问服务器的路径
	 */
	private void requestServer(String url) {
		StringRequest mRequest = new StringRequest(Request.Method.GET, url, mSuccessListener, mErrorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Builds a fresh header map for each request with an HTTP Basic Authorization
				// value; NO_WRAP keeps the Base64 output free of line breaks, which a header value
				// cannot contain.
				Map<String, String> headers = new HashMap<String, String>();
				String auth = "YOUR_USERNAME:YOUR_PASSWORD";
				String auth_Base64 = new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP));
				headers.put("Authorization", "Basic " + auth_Base64);
				return headers;
			}
		};
		// Volley runs the request asynchronously, and the result arrives in mSuccessListener or
		// mErrorListener.
		mQueue.add(mRequest);
		
	}
	
	
	class GroupHolder{
		ImageView iv_state;
		TextView tv_league;
	}
	class ChildHolder{
		TextView tv_team;
		ImageView iv_host;
	}
}
