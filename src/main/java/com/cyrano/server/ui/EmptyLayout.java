/*
 * A status panel that inflates an image, a progress bar and a text line into itself. setErrorType
 * picks one of five states, and show fills the views and decides whether taps are passed on. The
 * whole layout is its own click target, and onClick forwards a tap only when the current state
 * allows clicks and a listener is set.
 */
package com.cyrano.server.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrano.framwork.R;
import com.cyrano.server.common.Utils;

/**
 * 通用错误/加载布局。setErrorType: 1 网络错误(点击重试), 2 加载中, 3 无数据, 4 隐藏, 5 无数据(点击刷新)
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {
	private ImageView img;
	private ProgressBar animProgress;
	private TextView tv;
	/**
	 * Starts as true, so taps are forwarded before any setErrorType call if a listener exists.
	 */
	private boolean clickEnable = true;
	private View.OnClickListener listener;

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.view_error_layout, this);
		img = (ImageView) findViewById(R.id.img_error_layout);
		animProgress = (ProgressBar) findViewById(R.id.animProgress);
		tv = (TextView) findViewById(R.id.tv_error_layout);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (clickEnable && listener != null) {
			listener.onClick(v);
		}
	}

	/**
	 * 在 1、5 两种状态下点击时回调
	 */
	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setErrorType(int i) {
		setVisibility(View.VISIBLE);
		switch (i) {
		case 1:
			// The text is chosen by connectivity at the moment of the call: with a network it
			// reports a load error, without one a network error.
			show(R.drawable.page_icon_network, Utils.hasNetwork() ? R.string.error_view_load_error_click_to_refresh
					: R.string.error_view_network_error_click_to_refresh, true);
			break;
		case 2:
			show(0, R.string.error_view_loading, false);
			break;
		case 3:
			show(R.drawable.page_icon_empty, R.string.error_view_no_data, false);
			break;
		case 4:
			// Hides the whole layout, and the child views keep whatever they showed last.
			setVisibility(View.GONE);
			break;
		case 5:
			show(R.drawable.page_icon_empty, R.string.error_view_click_to_refresh, true);
			break;
		// Any other value leaves the content and clickability unchanged, but the layout still
		// becomes visible because setVisibility ran first.
		default:
			break;
		}
	}

	/** imgRes 为 0 时显示加载进度 */
	private void show(int imgRes, int textRes, boolean click) {
		// The progress bar and the image are never both visible. A zero resource shows the spinner
		// instead of an image.
		animProgress.setVisibility(imgRes == 0 ? View.VISIBLE : View.GONE);
		img.setVisibility(imgRes == 0 ? View.GONE : View.VISIBLE);
		if (imgRes != 0) {
			img.setImageResource(imgRes);
		}
		tv.setText(textRes);
		clickEnable = click;
	}
}
