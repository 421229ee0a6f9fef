/*
 * Switches the app's locale in place by writing it into the current Resources configuration. Later
 * lookups through those Resources use it, and text already on screen is not reloaded.
 */
package com.elvaro.basketball.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class UIHelper {

	/** 切换应用语言 */
	public static void setLanguage(Locale locale, Context context) {
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
