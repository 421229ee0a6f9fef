/*
 * Tints the status bar of a translucent window by adding a plain View to the top of the activity's
 * decor view, with its height taken from the window insets. It also sets or clears the
 * light-status-bar flag. The tint view is created at most once per manager. Later enable calls
 * only change its visibility, and setStatusBarTintResource does nothing until the view exists.
 */
package com.cyrano.server.common;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 半透明状态栏着色: 在 DecorView 顶部加一个状态栏 inset 高度的 View。
 */
public class SystemBarTintManager {
	private final Activity mActivity;
	/**
	 * Stays null until the first enable call that passes every check; once added, the view stays
	 * attached.
	 */
	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 只有窗口设置了 FLAG_TRANSLUCENT_STATUS 时才加着色 View。
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		// All four conditions must hold to create the view. Below API 19, or without the
		// translucent flag, nothing is added, and the visibility and resource calls then have no
		// effect.
		if (enabled && mStatusBarTintView == null && Build.VERSION.SDK_INT >= 19
				&& (mActivity.getWindow().getAttributes().flags
						& WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
			ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.TOP);
			mStatusBarTintView = new View(mActivity);
			// 高度取窗口给状态栏的顶部 inset (没有状态栏时为 0)
			mStatusBarTintView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					params.height = insets.getSystemWindowInsetTop();
					v.setLayoutParams(params);
					return insets;
				}
			});
			decor.addView(mStatusBarTintView, params);
		}
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintResource(int res) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}

	/**
	 * darkmode 为 true 时状态栏图标用深色 (API 23 起)。
	 */
	public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
		if (Build.VERSION.SDK_INT >= 23) {
			View decor = activity.getWindow().getDecorView();
			int flags = decor.getSystemUiVisibility();
			// Only the light-status-bar bit changes; every other system UI flag already set on the
			// decor view is kept.
			decor.setSystemUiVisibility(darkmode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					: flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
}
