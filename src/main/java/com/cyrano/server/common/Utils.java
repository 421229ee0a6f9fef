/*
 * Static helpers for connectivity checks, toasts, the app's version name and small date and number
 * formatting. The network helpers read the active network through the application context returned
 * by BaseApplication.context().
 */
package com.cyrano.server.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.cyrano.server.application.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean hasNetwork() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * @return 0 无网络(或其他), 1 WIFI, 2 2G 移动网络, 3 3G 及以上移动网络
	 */
	public static int getNetworkType() {
		NetworkInfo info = getActiveNetworkInfo();
		// A network that is present but not connected counts as no network, the same rule
		// hasNetwork uses.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Only the five listed older subtypes map to 2. Any other mobile subtype, including
			// unknown or newer ones, maps to 3.
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 2;
			default:
				return 3;
			}
		}
		// A connected network that is neither Wi-Fi nor mobile also gives 0.
		return 0;
	}

	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * 当前版本名 (versionName), 取不到时为空串
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDataToString(long time) {
		// A new formatter is built on each call. It uses the device's default time zone, so the
		// same instant can give different days on different devices.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
	}

	/**
	 * 两位数字, 如 5 -> "05"
	 */
	public static String getFormat(int i) {
		// Values of 10 or more come back as they are, e.g. 123 gives "123".
		return i < 10 ? "0" + i : String.valueOf(i);
	}
}
