/*
 * Walks a view tree and gives each text-bearing child the shared typeface held in
 * Constant.TF_CORESANS_FONT, recursing into nested view groups.
 */
package com.cyrano.server.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 字体工具类
 * 
 */
public class FontUtils {
    // 递归改变所有view的字体
    public static void changeFonts(ViewGroup root) {
        int length = root.getChildCount();
        for (int i = 0; i < length; i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(Constant.TF_CORESANS_FONT);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(Constant.TF_CORESANS_FONT);
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(Constant.TF_CORESANS_FONT);
            } else if (v instanceof ViewGroup) {
                // Only children that are view groups but not text views are descended into, so
                // recursion depth matches the layout's nesting depth.
                changeFonts((ViewGroup) v);
            }
        }
    }
}
