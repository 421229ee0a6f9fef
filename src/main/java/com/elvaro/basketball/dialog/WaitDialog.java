/*
 * A plain Dialog subclass that only passes its Context to Dialog.
 */
package com.elvaro.basketball.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载等待对话框
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context) {
		super(context);
	}
}
