package com.elvaro.basketball.dialog;

/**
 * [加载等待对话框接口]
 */
public interface DialogControl
{
	/** 显示等待对话框 */
	public WaitDialog showWaitDialog();
	/** 显示等待对话框 */
	public WaitDialog showWaitDialog(int resid);
	/** 显示等待对话框 */
	public WaitDialog showWaitDialog(String text);
	/** 隐藏等待对话框 */
	public void hideWaitDialog();
}
