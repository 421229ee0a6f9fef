/*
 * Shows the text commentary events of one match and refreshes them on a timer whose period depends
 * on the network type and a saved setting. onResume loads the data once and schedules a
 * RefreshTask on the fragment's Timer. The task runs on the timer thread and sends message 200 to
 * mHandler, which calls initData on the handler's thread. initData requests the URL through
 * NetWorkMangager, decodes the body as UTF-8, parses it with Gson into LiveTextInfo and shows the
 * events of the first period. onPause cancels the task and onDestroy cancels the timer. Unlike the
 * score list, error states appear only while nothing has been shown yet.
 */
package com.elvaro.basketball.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvaro.basketball.adapter.LiveEvensAdapter;
import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.bean.Event;
import com.elvaro.basketball.bean.LiveTextInfo;
import com.elvaro.basketball.bean.Period;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.network.NetWorkMangager;
import com.elvaro.basketball.ui.LiveDetailsActivity;
import com.elvaro.basketball.ui.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyrano.server.common.Logger;
import com.cyrano.server.common.Utils;
import com.cyrano.server.ui.EmptyLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * 文字直播界面
 */
@SuppressLint("ResourceAsColor")
public class MatchTextLiveFragment extends DeatilsBaseFragment {
	private static final String TAG = "MatchTextLiveFragment";
	private View view;
	private ListView lv_details_txt;
	private PtrFrameLayout pull_to_refresh;
	private LiveEvensAdapter liveEvensAdapter;
	private EmptyLayout mError_layout;
	public LiveDetailsActivity home;
	private Bundle mBundle;
	private int matchid;
	private String requestUrl;
	public static final int REFRESH_DELAY = 2000;
	/**
	 * The handler is bound to the Looper of the thread that constructs the fragment; RefreshTask
	 * posts here so that initData, which touches views, does not run on the timer thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				// 获取网络数据，并刷新列表
				initData();
				Logger.d(TAG, "mHandler--run");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Holds the task scheduled in the latest onResume so that onPause can cancel it.
	 */
	private TimerTask mTask;

	public static MatchTextLiveFragment newInstance(int position) {
		MatchTextLiveFragment matchTextLiveFragment = new MatchTextLiveFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		matchTextLiveFragment.setArguments(bundle);
		return matchTextLiveFragment;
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
		if (container == null)
			return null;
		if (null == view) {
			view = inflater.inflate(R.layout.layout_match_details_live_text,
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
		initData();
		// Network type 1 reads "setting_wifi" (default "15s"), and types 2 and 3 read
		// "setting_mobile" (default "30s"). For example, "30s" gives a first run after 30000 ms
		// and then one every 30000 ms. Any other stored value or network type schedules nothing.
		if (Utils.getNetworkType() == 1) {
			String wifi = sp.getString("setting_wifi", "15s");//默认15s
			if (wifi.equals("15s")) {
				// A TimerTask can be scheduled only once, so each resume creates a new one.
				mTask = new RefreshTask();
				timer.schedule(mTask, 15000, 15000);
			}else if(wifi.equals("30s")){
				mTask = new RefreshTask();
				timer.schedule(mTask, 30000, 30000);
			}else if(wifi.equals("60s")){
				mTask = new RefreshTask();
				timer.schedule(mTask, 60000, 60000);
			}
		}else if(Utils.getNetworkType() == 2  || Utils.getNetworkType() == 3){
			String mobile = sp.getString("setting_mobile", "30s");//默认30s
			if (mobile.equals("30s")) {
				mTask = new RefreshTask();
				timer.schedule(mTask, 30000, 30000);
			}else if(mobile.equals("60s")){
				mTask = new RefreshTask();
				timer.schedule(mTask, 60000, 60000);
			}else if(mobile.equals("120s")){
				mTask = new RefreshTask();
				timer.schedule(mTask, 120000, 120000);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.d(TAG, "onPause()");
		// Cancelling only the task keeps the Timer alive, so a later onResume can schedule a fresh
		// task on it.
		if (timer != null && mTask != null) {
			mTask.cancel();
			Logger.d(TAG, "mTask.cancel()");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "onDestroy()");
		// Stops the timer thread and drops any task still scheduled on it.
		if (timer != null) {
			timer.cancel();
			Logger.d(TAG, "timer.cancel()");
		}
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
		if (Utils.hasNetwork()) {
			if (mQueue == null) {
				mQueue = MyVolley.getRequestQueue();
			}
			requestUrl = Constant.MATCH_LIVE_TEXT_URL + matchid;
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
		lv_details_txt = (ListView) view.findViewById(R.id.lv_details_txt);
		lv_details_txt.setSelector(new ColorDrawable(Color.TRANSPARENT));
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

		mError_layout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	/**
	 * Holds the list shown last; the failure paths check it to decide whether an error state is
	 * worth showing over existing rows.
	 */
	private ArrayList<Event> events = new ArrayList<Event>();
	/**
	 * Each fragment instance gets one Timer, created with the instance.
	 */
	private Timer timer = new Timer();

	private void requestServer(String url) {
		NetWorkMangager.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// 4: hide layout
				mError_layout.setErrorType(4);
				Gson gson = new Gson();
				try {
					// Decoding and parsing errors are caught below.
					String response = new String(responseBody, "UTF-8");
					LiveTextInfo liveTextInfo = gson.fromJson(response,
							LiveTextInfo.class);
					if (liveTextInfo != null) {
						// Only the first period is used; an empty periods list throws here and
						// goes to the catch block.
						Period period = liveTextInfo.getPeriods().get(0);
						events = (ArrayList<Event>) period.getEvents();
						if (events != null && events.size() > 0) {
							if (liveEvensAdapter != null) {
								liveEvensAdapter.notifyData(events);
							} else {
								liveEvensAdapter = new LiveEvensAdapter(home,
										events);
								lv_details_txt.setAdapter(liveEvensAdapter);
							}
						} else {
							// If no events arrive but the adapter already shows old rows, those
							// rows stay and the layout remains hidden.
							if(liveEvensAdapter == null){
								// 3: no data
								mError_layout.setErrorType(3);
							}
						}
					} else {
						if(liveEvensAdapter == null){
							mError_layout.setErrorType(3);
						}
					}
				} catch (Exception e) {
					// events may already have been set to null or an empty list from this
					// response, in which case no-data is shown.
					if (events == null || events.size() <= 0)
						mError_layout.setErrorType(3);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 1: network error
				if(events == null || events.size() <= 0)
				mError_layout.setErrorType(1);
			}
		});
	}

	class RefreshTask extends TimerTask {
		@Override
		public void run() {
			Logger.d(TAG, "task--run");
			mHandler.sendEmptyMessage(200);
		}
	}

	@Override
	protected void executeMessage(Message msg) {
		// Periodic refresh messages go to mHandler, so nothing is handled here.
		switch (msg.what) {
		
		default:
			break;
		}
	}

}
