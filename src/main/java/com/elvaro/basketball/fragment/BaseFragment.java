/*
 * Base for the app's list fragments. It fills shared fields in onCreate: the host activity, the
 * application, and the preferences file "leida". It also keeps a static registry of live fragments
 * for broadcasting: onCreate adds the fragment and onDestroy removes it, and sendMessage posts one
 * task to the main looper that hands every registered fragment its own Message. Lifecycle
 * callbacks and that task both run on the main thread, so the registry is only touched there.
 * Subclasses supply the view, data and message hooks.
 */
package com.elvaro.basketball.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.elvaro.basketball.application.MyApplication;

import java.util.ArrayList;

/**
 * 列表 fragment 基类
 */
public abstract class BaseFragment extends Fragment {
	/** 存活的 fragment，sendMessage 发给它们 */
	private static final ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

	protected RequestQueue mQueue;
	/**
	 * Set in onCreate, so openActivity and anything else using home needs onCreate to have run.
	 */
	protected FragmentActivity home;
	protected MyApplication mApplication;
	protected SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		home = getActivity();
		mApplication = (MyApplication) home.getApplication();
		sp = home.getSharedPreferences("leida", Context.MODE_PRIVATE);
		fragments.add(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fragments.remove(this);
	}

	/**
	 * 在主线程把消息交给存活 fragment 的 executeMessage
	 */
	public static void sendMessage(final int what, final Object obj) {
		// Posting moves delivery to the main thread whatever thread calls sendMessage, so
		// executeMessage can touch views. The list is read when the task runs, not when it is
		// posted.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BaseFragment f : fragments) {
					// Each fragment gets its own Message carrying the same what and obj. The
					// target is null because the message is passed directly and not sent through a
					// Handler.
					f.executeMessage(Message.obtain(null, what, obj));
				}
			}
		});
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(home, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/** 初始化界面 */
	protected abstract void initView();

	/** 初始化数据 */
	protected abstract void initData();

	/** 布局文件加载 */
	protected abstract void loadViewLayout();

	/** 取得界面控件实例 */
	protected abstract void findViewById();

	/** 设置监听 */
	protected abstract void setListener();

	/** 处理 sendMessage 发来的消息 */
	protected abstract void executeMessage(Message msg);
}
