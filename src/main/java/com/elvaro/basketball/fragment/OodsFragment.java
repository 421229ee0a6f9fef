/*
 * Shows a list of leagues fetched from the league endpoint and opens a league's match screen when
 * a row is tapped. onCreateView inflates the layout once and reuses it later, and the first
 * inflation runs initView, which finds the views, attaches listeners and starts a request.
 * requestServer queues a GET carrying a Basic Authorization header on the shared Volley queue, and
 * the reply goes to mSuccessListener or mErrorListener. These update the EmptyLayout state and
 * build the adapter from the parsed LeagueMatchs list. The datas field feeds both the adapter and
 * the row click handler, so a clicked position maps to the same entry that is shown.
 */
package com.elvaro.basketball.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elvaro.basketball.adapter.OodsAdapter;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.LeagueMatchInfo;
import com.elvaro.basketball.bean.LeagueMatchs;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.OodsMatchActivity;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OodsFragment extends BaseFragment {

	private static final String TAG = "OodsFragment";
	private View view;
	private ListView lv_oods;
    private EmptyLayout mError_layout;//错误通用布局
    /**
     * Set from the first non-empty response and handed to the adapter; row clicks index into it by
     * position.
     */
    private ArrayList<LeagueMatchInfo> datas;
	/**
	 * Written only by notifyData; requestServer does not read it.
	 */
	private String date;
	private OodsAdapter adapter;
	public HomeActivity home;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate...");
		// Assumes the host is a HomeActivity; any other activity makes this cast throw
		// ClassCastException.
		home = (HomeActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}
		// The view is inflated once and kept in a field. On later calls it is detached from its
		// old parent first, because a View can have only one parent and adding it again would
		// throw IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_fragment_oods, container,
					false);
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
		Logger.d(TAG, "onResume()");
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
		// With a network it shows error type 2 and fetches; without one it only shows a toast and
		// leaves the layout state unchanged.
		if (Utils.hasNetwork()) {
			mError_layout.setErrorType(2);
			mQueue = MyVolley.getRequestQueue();
			requestServer(Constant.LEAGUE_URL);
		} else {
			Utils.showToast(home, R.string.NETWORK_NONETWORK, Toast.LENGTH_SHORT);
		}
		
	}
	
	/**
	 * May run before initData, so it creates the queue if missing, stores the date and fetches the
	 * same league URL again. A reply that arrives after the adapter exists leaves the list
	 * unchanged (see mSuccessListener).
	 */
	public void notifyData(String date) {
		if (mQueue == null) {
			mQueue = MyVolley.getRequestQueue();
		}
		this.date = date;
		requestServer(Constant.LEAGUE_URL);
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
        mError_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
		lv_oods = (ListView) view.findViewById(R.id.lv_oods);
		
		
	}

	@Override
	protected void setListener() {
		
		// Tapping the error layout retries through initData.
		mError_layout.setOnLayoutClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		
		lv_oods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses getLeaguename when the setting is exactly "English", otherwise
				// getLeaguenameZh. An empty result falls back to getLeaguename, so with setting ""
				// and an empty Zh name the English name is passed. If both names are null or
				// empty, "" is passed instead of null.
				String LeagueName = "";
				if (sp.getString("setting_language", "").equals("English")) {
					LeagueName = datas.get(position).getLeaguename();
				}else {
					LeagueName = datas.get(position).getLeaguenameZh();
				}
				if (TextUtils.isEmpty(LeagueName)) {
					LeagueName = datas.get(position).getLeaguename();
					if (TextUtils.isEmpty(LeagueName)) {
						LeagueName = "";
					}
				}
				Bundle bundle = new Bundle();
				bundle.putString("LeagueName", LeagueName);
				// The id comes as a string and is parsed here; a non-numeric id throws
				// NumberFormatException.
				bundle.putInt("LeagueId", Integer.parseInt(datas.get(position).getLeagueid()));
				openActivity(OodsMatchActivity.class, bundle);
			}
		});

	}

	private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {

			// Type 4 is set on every reply before parsing, and the branches below switch it to 3
			// when nothing usable came back.
			mError_layout.setErrorType(4);
			// 成功时
			if (response != null) {
				Gson gson = new Gson();
				LeagueMatchs matchs;
				// Malformed JSON is treated like an empty result instead of crashing the callback.
				try {
					matchs = gson.fromJson(response, LeagueMatchs.class);
				} catch (JsonSyntaxException e) {
					matchs = null; // not JSON: no data
				}
				if (matchs != null && matchs.getList() != null && matchs.getList().size() >0) {
					// Only the first non-empty list is kept. Once the adapter exists, later
					// replies leave datas and the list untouched.
					if (adapter == null) {
						// The cast requires getList to return an ArrayList; any other List type
						// throws ClassCastException.
						datas = (ArrayList<LeagueMatchInfo>) matchs.getList();
						adapter = new OodsAdapter(home.getApplicationContext(), datas);
						lv_oods.setAdapter(adapter);
					}
				}else {
					mError_layout.setErrorType(3);
				}
			}else {
				mError_layout.setErrorType(3);
			}

		}

	};

	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Every failure sets type 1; only errors that are neither timeouts nor auth failures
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
	 * The headers carry HTTP Basic auth: the fixed user:password string is Base64-encoded with
	 * NO_WRAP, so no newline ends up in the header value. mQueue must already be set, which both
	 * initData and notifyData ensure.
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

	/**
	 * One page per league in its own list, titled according to the language setting. Each page is
	 * a GameFragment for that league id with Constant.MATCH_OODES, and the date passed in is only
	 * logged.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<LeagueMatchInfo> datas;
		private String date;

		public MyPagerAdapter(FragmentManager fm, ArrayList<LeagueMatchInfo> datas, String date) {
			super(fm);
			this.datas = datas;
			this.date = date;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Unlike the row click, there is no fallback here, so an empty or null name becomes
			// the page title as is.
			if (sp.getString("setting_language", "").equals("English")) {
				return datas.get(position).getLeaguename();
			}
			return datas.get(position).getLeaguenameZh();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Fragment getItem(int position) {
			int Leagueid = Integer.parseInt(datas.get(position).getLeagueid());
			Logger.d(TAG, "Leagueid="+Leagueid+"--date="+date);
			return GameFragment.newInstance(Leagueid, Constant.MATCH_OODES);
		}
	}

}
