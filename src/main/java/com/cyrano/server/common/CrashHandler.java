/*
 * Installs one shared handler for uncaught exceptions in every thread. init records the default
 * handler that was in place and then takes its place. Each crash is logged with the thread's name
 * and then passed on to that recorded handler.
 */
package com.cyrano.server.common;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理: 记录日志后交给原来的默认处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// 重复 init 时不能把自己当作原处理器, 否则会无限递归
		if (handler != this) {
			mDefaultHandler = handler;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaughtException in " + thread.getName(), ex);
		// When no earlier handler was recorded, the exception is only logged here.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
