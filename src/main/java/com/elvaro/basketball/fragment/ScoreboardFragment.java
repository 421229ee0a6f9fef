/*
 * Shows the scoreboard as a tab strip over a ViewPager, with one page per league returned by the
 * server. The first view creation (and a tap on the error layout) fetches the league list through
 * the shared Volley queue. Each request sends an HTTP Basic Authorization header. The success
 * listener parses the JSON with Gson, builds the pager adapter once and binds the tabs to the
 * pager. Both listeners switch the EmptyLayout between its states. notifyData lets the owner
 * re-run the request for a given date.
 */
package com.elvaro.basketball.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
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
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.LeagueMatchInfo;
import com.elvaro.basketball.bean.LeagueMatchs;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;
import com.cyrano.server.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScoreboardFragment extends BaseFragment {
	/**
	 * Inflated once and kept across onCreateView calls, so returning to this fragment reuses the
	 * same view tree and does not reload.
	 */
	private View view ;
	private final static String TAG = "ScoreboardFragment";
	public HomeActivity home;
	private PagerSlidingTabStrip scoreboard_tabs;
	private ViewPager scorebord_pager;
	private EmptyLayout mError_layout;
	private MyPagerAdapter adapter;
	/**
	 * Set by notifyData and passed into the adapter when it is first built.
	 */
	private String date;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
		// Assumes the host is HomeActivity; attaching to any other activity throws
		// ClassCastException here.
		home = (HomeActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is built.
		if (container == null) {
			return null;
		}
		if(view == null){
			view = inflater.inflate(R.layout.layout_fragment_scoreboard,
					container, false);
			initView();
			initData();
		}else{
			// A View can have only one parent; the cached view must be detached from its old
			// container before it is returned, or adding it again throws IllegalStateException.
			ViewGroup v = (ViewGroup)view.getParent(); 
			if(v != null){
				v.removeView(view); 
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
		// Without a network it only shows a toast; the EmptyLayout state and the request queue are
		// left unchanged.
		if (Utils.hasNetwork()) {
			// The layout state is set before the request, so it is showing until one of the
			// listeners replaces it.
			mError_layout.setErrorType(2);
			mQueue = MyVolley.getRequestQueue();
			requestServer(Constant.SCORE_LEAGUE_URL);
		} else {
			Utils.showToast(home, R.string.NETWORK_NONETWORK, Toast.LENGTH_SHORT);
		}
	}

	public void notifyData(String date){
		// May be called before initData has ever set the queue, for example when offline on first
		// load.
		if (mQueue == null) {
			mQueue = MyVolley.getRequestQueue();
		}
		this.date = date ;
		requestServer(Constant.LEAGUE_URL);
	}
	@Override
	protected void loadViewLayout() {
		
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void findViewById() {
		scoreboard_tabs = (PagerSlidingTabStrip) view
				.findViewById(R.id.scoreboard_tabs);
		scorebord_pager = (ViewPager) view.findViewById(R.id.scorebord_pager);
		mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
	}

	@Override
	protected void setListener() {
		// 加载失败,再次刷新
		mError_layout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries the same request as the first load.
				initData();
			}
		});
	}

	@Override
	protected void executeMessage(Message msg) {
	}

	private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// State 4 is set first and then overwritten with 3 when the response holds no usable
			// list.
			mError_layout.setErrorType(4);
			if(response != null){
				Gson gson = new Gson();
				LeagueMatchs mLeagueMatchs;
				try {
					// Malformed JSON is treated like an empty list, so the error state shows
					// instead of a crash.
					mLeagueMatchs = gson.fromJson(response, LeagueMatchs.class);
				} catch (JsonSyntaxException e) {
					mLeagueMatchs = null; // not JSON: no data
				}
				if(mLeagueMatchs != null && mLeagueMatchs.getList() != null && mLeagueMatchs.getList().size()>0){
					// The adapter is built only on the first response with data; later responses
					// with data leave the existing pager and tabs unchanged.
					if(adapter == null){
						ArrayList<LeagueMatchInfo> datas = (ArrayList<LeagueMatchInfo>) mLeagueMatchs.getList();
						adapter = new MyPagerAdapter(home.getSupportFragmentManager(), datas, date);
						scorebord_pager.setAdapter(adapter);
						// Converts 4 dp to pixels for the current screen. For example, density 2.0
						// gives 8.0, cast to 8 px.
						final int pageMargin = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
										.getDisplayMetrics());
						scorebord_pager.setPageMargin(pageMargin);
						scoreboard_tabs.setViewPager(scorebord_pager);
					}
				}else{
					mError_layout.setErrorType(3);
				}
				
			}else{
				mError_layout.setErrorType(3);
			}
		}
	};

	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			mError_layout.setErrorType(1);
			// Timeouts and auth failures are only logged; every other Volley error also shows a
			// toast.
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
		StringRequest req = new StringRequest(Request.Method.GET,
				url, mSuccessListener, mErrorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				String userName = "USERNAME";
				String pwd = "PASSWORD";
				// NO_WRAP keeps the encoded text on one line, as a header value requires. For
				// example, "a:b" encodes to "YTpi", giving "Basic YTpi".
				String base64 = new String(Base64.encode((userName+":"+pwd).getBytes(), Base64.NO_WRAP));
				headers.put("Authorization", "Basic "+base64);
				return headers;
			}
		};
		// mQueue must already be set by initData or notifyData, or this throws
		// NullPointerException.
		mQueue.add(req);
	}
	
	/**
	 * One page per league in datas, titled by league name.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<LeagueMatchInfo> datas;
		private String date;
		public MyPagerAdapter(FragmentManager fm,ArrayList<LeagueMatchInfo> datas, String date) {
			super(fm);
			this.datas = datas;
			this.date = date;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String s ;
			// The "English" setting picks the English name; any other value picks the Chinese
			// name. An empty result falls back to the English name, then to an empty string.
			if (sp.getString("setting_language", "").equals("English")) {
				s = datas.get(position).getLeaguename();
			} else {
				s = datas.get(position).getLeaguenameZh();
			}
			if (TextUtils.isEmpty(s)) {
				s = datas.get(position).getLeaguename();
				if (TextUtils.isEmpty(s)) {
					s = "";
				}
			}
			return s;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Fragment getItem(int position) {
			// The league id arrives as a string; a non-numeric id throws NumberFormatException
			// here.
			int Leagueid = Integer.parseInt(datas.get(position).getLeagueid());
			Logger.d(TAG, "Leagueid="+Leagueid+"--date="+date) ;
			return ScoreFragment.newInstance(Leagueid,1);
		}
	}
}
