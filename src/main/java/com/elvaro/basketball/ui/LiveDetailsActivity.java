/*
 * Shows one basketball match's live page in a WebView above a tabbed pager of detail fragments.
 * onCreate reads the league, match and team extras, wires the views, then initData fetches the web
 * page address and starts a chain of requests, one per tab. Each chained request that returns JSON
 * code 200 adds a title to datas and a fragment to fragments at the same index, then rebuilds the
 * pager. Success or failure both move the chain on: type 0 leads to 2, 2 to 1, 1 to 3. League
 * "132" starts at type 0 and other leagues start at type 2; the error layout is settled once type
 * 3 ends.
 */
package com.elvaro.basketball.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.elvaro.basketball.application.MyApplication;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.fragment.DeatilsBaseFragment;
import com.elvaro.basketball.fragment.MatchBestLiveFragment;
import com.elvaro.basketball.fragment.MatchOodsLiveFragment;
import com.elvaro.basketball.fragment.MatchScoreLiveFragment;
import com.elvaro.basketball.fragment.MatchTextLiveFragment;
import com.elvaro.basketball.network.NetWorkMangager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;
import com.cyrano.server.widget.PagerSlidingTabStrip;
import com.cyrano.server.window.MainWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播细节页面
 */
public class LiveDetailsActivity extends MainWindow {

	private WebView wv_web;
	private PagerSlidingTabStrip lives_tabs;
	private ViewPager lives_pager;
	private EmptyLayout error_layout;

	private String matchid;
	private String league;
	private String requestUrl;
	private String host;
	private String away;
	private MyPagerAdapter adapter;
	private MyApplication mapplication;
	
	private Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
		
		@Override
		public void onResponse(String response) {
		}
	};

	/**
	 * Timeouts and auth failures are only logged; any other Volley error shows a toast to the
	 * user.
	 */
	private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			if (error instanceof TimeoutError) {
				Logger.e(TAG, "请求超时,请重试");
			} else if (error instanceof AuthFailureError) {
				Logger.e(TAG, "AuthFailureError=" + error.toString());
			} else {
				Utils.showToast(LiveDetailsActivity.this,
						"网络故障，请求超时!",Toast.LENGTH_SHORT);
			}
		}
	};
	public RequestQueue mQueue;

	private String TAG = "LiveDetailsActivity";
	/**
	 * Tab titles, kept index-aligned with fragments; the pager adapter holds these same list
	 * objects, so adding to them here changes what the adapter reports.
	 */
	private ArrayList<String> datas = new ArrayList<String>();
	private ArrayList<DeatilsBaseFragment> fragments = new ArrayList<DeatilsBaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initIntent must run before initData, because initData needs requestUrl and league to be
		// set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_details);
		initIntent();
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume");
		// Paired with MobclickAgent.onPause in onPause so the analytics session for this screen
		// opens and closes with the activity.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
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

		mapplication = (MyApplication) getApplication();
		setActionbar(R.layout.title_top);
		setImmerseStatusBar(R.color.theme_red, false, LiveDetailsActivity.this);
		// findViewById must come first, since setListener and loadViewLayout dereference the view
		// fields it assigns.
		findViewById();
		setListener();
		loadViewLayout();

	}

	@Override
	protected void initIntent() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// league_id is later compared with equals in initData, so it must be present; match_id is
		// later passed to Integer.parseInt when tabs are built, so it must be numeric.
		league = bundle.getString("league_id");
		matchid = bundle.getString("match_id");
		host = bundle.getString("match_host");
		away = bundle.getString("match_away");
		// The match id is appended directly, so match_id "1234" requests the base web URL followed
		// by 1234.
		requestUrl = Constant.MATCH_LIVE_WEB_URL + matchid;
		Logger.d(TAG, "requestUrl=" + requestUrl);

	}

	@Override
	protected void loadViewLayout() {

		// With this client, links followed from inside the page are only logged and not loaded, so
		// the page shown is always the one passed to loadUrl in requestServer.
		wv_web.setWebViewClient(new MyWebViewClient());
		wv_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_web.getSettings().setDomStorageEnabled(true);
		wv_web.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8M
		wv_web.getSettings().setAllowFileAccess(true);
		wv_web.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void findViewById() {

		wv_web = (WebView) findViewById(R.id.wv_web);
		lives_tabs = (PagerSlidingTabStrip) findViewById(R.id.lives_tabs);
		lives_pager = (ViewPager) findViewById(R.id.lives_pager);
		error_layout = (EmptyLayout) findViewById(R.id.error_layout);

	}

	@Override
	protected void setListener() {

		// Tapping the error layout reruns initData, which restarts the web request and the whole
		// tab chain from its first step.
		error_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initData();

			}
		});

	}

	@Override
	protected void initData() {

		Logger.d(TAG, "initData......");
		// The web page request and the tab chain start together; neither waits for the other.
		if (Utils.hasNetwork()) {
			// loading state
			error_layout.setErrorType(2);
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			requestServer(requestUrl);
			// Only league "132" gets the text live tab (type 0); all others begin the chain at
			// type 2 and never request text live.
			if (league.equals("132")) {
				initLive();
			} else {
				initOods();
			}
		} else {
			Utils.showToast(LiveDetailsActivity.this, R.string.NETWORK_NONETWORK,Toast.LENGTH_SHORT);
		}
	}

	/**
	 * First step of the text-live chain; whatever the result, requestServer then calls initOods.
	 */
	private void initLive() {
		if (Utils.hasNetwork()) {
			// 文字直播
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			requestServer(Constant.MATCH_LIVE_TEXT_URL + matchid, 0);
		} else {
			Utils.showToast(LiveDetailsActivity.this, R.string.NETWORK_NONETWORK,Toast.LENGTH_SHORT);
		}
	}

	private void initBest() {
		if (Utils.hasNetwork()) {
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			requestServer(Constant.MATCH_LIVE_MAX_URL + matchid,1);
		} else {
			Utils.showToast(LiveDetailsActivity.this, R.string.NETWORK_NONETWORK,Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Entry point of the chain for leagues other than "132", and the second step after text live;
	 * it is followed by initBest.
	 */
	private void initOods() {
		if (Utils.hasNetwork()) {
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			requestServer(Constant.MATCH_LIVE_OODS_URL + matchid,2);
		} else {
			Utils.showToast(LiveDetailsActivity.this, R.string.NETWORK_NONETWORK,Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Last step of the chain; its response handler decides whether the error layout is shown.
	 */
	private void initScore() {
		if (Utils.hasNetwork()) {
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			requestServer(Constant.MATCH_LIVE_SCORE_URL+ matchid, 3);
		} else {
			Utils.showToast(LiveDetailsActivity.this, R.string.NETWORK_NONETWORK,Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected View setActionbar(int resId) {
		View v = null;
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			v = View.inflate(this, resId, null);
			RelativeLayout rl = (RelativeLayout) v;
			TextView tv_title = (TextView) rl.findViewById(R.id.tv_title);
			ImageButton ib_left = (ImageButton) rl.findViewById(R.id.ib_left);
			ImageButton ib_right = (ImageButton) rl.findViewById(R.id.ib_right);
			tv_title.setText(R.string.match_live);
			ib_left.setVisibility(View.VISIBLE);
			ib_right.setVisibility(View.GONE);

			ib_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v, layout);
		}
		return v;
	}

	/**
	 * 获得Url
	 * 
	 * @param url
	 */
	private void requestServer(String url) {
		// Expects a JSON body carrying a "url" field and loads that address into the WebView; a
		// body that is not JSON shows a "web error" toast.
		NetWorkMangager.get(url, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response = new String(responseBody, "UTF-8");
					if (response != null) {
						JSONObject result;
						try {
							result = new JSONObject(response);
							String url = result.optString("url");
							if (isWebUrl(url)) {
								wv_web.loadUrl(url);
							}
							Logger.d(TAG, "loadUrl=" + url);
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.showToast(LiveDetailsActivity.this, "web error",Toast.LENGTH_SHORT);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			};

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Utils.showToast(LiveDetailsActivity.this, "web error",Toast.LENGTH_SHORT);
			}
		});

	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * type selects the tab to add: 0 text live, 1 best, 2 the odds-URL tab, 3 the score-URL tab.
	 * It also selects which request follows.
	 */
	private void requestServer(String url, final int type) {
		Log.d(TAG, "requestServer=" + url);
		NetWorkMangager.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response = new String(responseBody, "UTF-8");
					if (response != null) {
						JSONObject result;
						try {
							result = new JSONObject(response);
							int code = result.optInt("code");
							// Any code other than 200 adds no tab but still lets the chain
							// continue below.
							if (code == 200) {
								Logger.d(TAG, "type=" + type);
								switch (type) {
								case 0:
									// The title check keeps a tab from being added twice when
									// initData is rerun from the error layout.
									if(!datas.contains(getResources().getString(R.string.match_live)))
										{datas.add(getResources().getString(R.string.match_live));
										fragments.add(MatchTextLiveFragment.newInstance(Integer
												.parseInt(matchid)));
									}
									break;
								case 1:
									if(!datas.contains(getResources().getString(R.string.match_best))){
										datas.add(getResources().getString(R.string.match_best));
										fragments.add(MatchBestLiveFragment.newInstance(Integer
												.parseInt(matchid)));
									
									}
									break;
								case 2:
									if(!datas.contains(getResources().getString(R.string.match_score))){
										datas.add(getResources()
												.getString(R.string.match_score));
										fragments.add(MatchOodsLiveFragment.newInstance(
												Integer.parseInt(matchid),
												host, away));
									
									}
									break;
								case 3:
									if(!datas.contains(getResources().getString(R.string.match_oods))){
										datas.add(getResources()
												.getString(R.string.match_oods));
										fragments.add(MatchScoreLiveFragment
												.newInstance(Integer
														.parseInt(matchid)));
									}
									break;

								default:
									break;
								}

								// A new adapter is built after every successful step so the pager
								// and tab strip pick up the tab just added.
								adapter = new MyPagerAdapter(
										getSupportFragmentManager(), datas,
										fragments);
								lives_pager.setAdapter(adapter);
								// Converts 4dp into pixels for the current screen; at a density of
								// 2.0 this gives a margin of 8 pixels.
								final int pageMargin = (int) TypedValue
										.applyDimension(
												TypedValue.COMPLEX_UNIT_DIP,
												4, getResources()
														.getDisplayMetrics());
								lives_pager.setPageMargin(pageMargin);
								lives_tabs.setViewPager(lives_pager);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// requests are chained: live -> score -> best -> odds
						if (type == 2) {
							initBest();
						} else if (type == 1) {
							initScore();
						} else if (type == 0) {
							initOods();
						} else {
							// Error type 4 is set first and is then replaced by type 3, with the
							// layout made visible, only when no tab was added by any step.
							error_layout.setErrorType(4);

							if (datas == null || datas.size() < 1) {
								error_layout.setErrorType(3);
								error_layout.setVisibility(View.VISIBLE);
							}
						}

					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network failures advance the chain exactly as successes do, so every later tab
				// is still requested.
				if (type == 2) {
					initBest();
				} else if (type == 1) {
					initScore();
				} else if (type == 0) {
					initOods();
				} else if (type == 3) {
					error_layout.setErrorType(4);
					if (datas == null || datas.size() < 1) {
						error_layout.setErrorType(3);
						error_layout.setVisibility(View.VISIBLE);
					}
				}

			}
		});
	}

	/**
	 * Serves the fragments that were built in advance by position and takes tab titles from datas;
	 * getCount follows datas, so both lists must stay the same length.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<DeatilsBaseFragment> fragments;
		private ArrayList<String> datas;

		public MyPagerAdapter(FragmentManager fm, ArrayList<String> datas,
				ArrayList<DeatilsBaseFragment> fragments) {
			super(fm);
			this.datas = datas;
			this.fragments = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return datas.get(position);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		/**
		 * Swaps both lists as references; the caller must keep them index-aligned.
		 */
		public void setData(ArrayList<String> mdatas,
				ArrayList<DeatilsBaseFragment> mfragments) {
			this.datas = mdatas;
			this.fragments = mfragments;
		}

	}

	/**
	 * webview设置类
	 */
	private class MyWebViewClient extends WebViewClient {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Logger.d(TAG, url);
			// Returning true stops the WebView from navigating, so a link clicked on the live page
			// only produces a log entry.
			return true;
		}

		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// Any load error in the live page shows a long toast; the tab pager is not affected.
			Utils.showToast(LiveDetailsActivity.this, "数据加载失败,请重试...",Toast.LENGTH_LONG);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

}
