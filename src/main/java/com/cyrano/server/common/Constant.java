package com.cyrano.server.common;

import android.graphics.Typeface;

/**
 * @ClassName: Constant
 */
public class Constant {
	
	/**
	 * 核心黑体路径
	 */
	public  static  String CORESANS_FONT_PATH = "fonts/alee.ttf";
	
	/**
	 * 核心黑体
	 */
	public static Typeface TF_CORESANS_FONT;
}
