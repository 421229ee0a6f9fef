package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's agent: the app's four calls are accepted and nothing is
 * recorded or sent.
 */
public class MobclickAgent {

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
