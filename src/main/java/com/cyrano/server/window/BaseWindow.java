/*
 * Base activity that calls the subclass's init right after onCreate and passes messages from any
 * thread to the main thread. It also forwards memory trimming and destruction to abstract hooks.
 * openActivity starts another activity, with optional extras.
 */
package com.cyrano.server.window;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

/**
 * Activity 基类: onCreate 后调用 init(), 消息在主线程交给 _onMessage。
 */
public abstract class BaseWindow extends FragmentActivity {
	protected String mPackageName;
	protected String mClassName;

	/**
	 * The handler is bound to the main looper, so posted runnables run on the UI thread whichever
	 * thread calls haveMessage.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, and no layout has been set yet at this point.
		init();
	}

	/**
	 * 可在任意线程调用, 消息在主线程交给 _onMessage。
	 */
	public void haveMessage(final Message msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				_onMessage(msg);
			}
		});
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		_onTrimMemory(level);
	}

	@Override
	protected void onDestroy() {
		onFinish();
		super.onDestroy();
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected abstract void init();

	protected abstract void _onMessage(Message msg);

	protected abstract void _onTrimMemory(int level);

	/**
	 * 窗口结束时调用 (onDestroy 也会调用)。
	 */
	protected abstract void onFinish();
}
