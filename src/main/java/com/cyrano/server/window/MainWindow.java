/*
 * Base screen whose init makes the status bar translucent on API 19 and above, creates a tint
 * manager, records package and class names, registers the window with the application and opens a
 * private preferences store; onFinish unregisters it. Subclasses supply the action bar, layout,
 * view lookup, intent, view, data and listener setup.
 */
package com.cyrano.server.window;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyrano.server.application.MainApplication;
import com.cyrano.server.common.SystemBarTintManager;

/**
 * @ClassName: MainWindow Activity
 */
public abstract class MainWindow extends BaseWindow {
	protected static final String TAG = "MainWindow";

	protected SystemBarTintManager mTintManager;
	protected SharedPreferences sp;

	@SuppressLint("NewApi")
	@Override
	protected void init() {
		// The translucent-status window flag exists only from API 19, so older devices skip this
		// step.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		// The tint manager must exist before setImmerseStatusBar runs, because that method uses it
		// without a null check.
		mTintManager = new SystemBarTintManager(this);
		mPackageName = getPackageName();
		mClassName = getClass().getName();
		((MainApplication) getApplication()).addWindow(this);
		sp = getSharedPreferences("leida", Activity.MODE_PRIVATE);
	}

	@Override
	protected void _onTrimMemory(int level) {
	}

	@Override
	protected void _onMessage(Message msg) {
	}

	@Override
	protected void onFinish() {
		((MainApplication) getApplication()).removeWindow(this);
	}

	@TargetApi(19)
	protected void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets just the translucent-status bit and AND with its complement clears just that
			// bit, so all other window flags are kept.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The edited attributes take effect only when written back to the window.
		win.setAttributes(winParams);
	}

	protected void setImmerseStatusBar(int resId, boolean darkmode,
			Activity activity) {
		// set a custom tint color for the status bar
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(resId);

		mTintManager.setStatusBarDarkMode(darkmode, activity);
	}

	/**
	 * 加载自定义的ActionBar控件
	 * 
	 * @return ActionBar控件
	 */
	protected abstract View setActionbar(int layResId);

	/**
	 * 布局文件加载
	 */
	protected abstract void loadViewLayout();

	/**
	 * 取得界面控件实例
	 */
	protected abstract void findViewById();

	/**
	 * 初始化意图
	 */
	protected abstract void initIntent();

	/**
	 * 初始化界面显示
	 */
	protected abstract void initView();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 设置监听
	 */
	protected abstract void setListener();
}
