/*
 * Checks whether a newer build exists and, if so, offers to open its download link. checkUpdate
 * appends the current version to the update URL and queues a Volley GET, whose callbacks Volley
 * runs on the main thread. A reply code of 200 leads to showUpdateDialog with the reply's url
 * field. The isShow flag decides whether the quiet outcomes, already up to date or request failed,
 * are reported by toast.
 */
package com.elvaro.basketball.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.ui.R;
import com.cyrano.server.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新检查
 */
public class UpdateManager {
	private Context mContext;
	/** 是否提示已是最新版本 / 网络错误 */
	private boolean isShow;
	private RequestQueue mQueue;

	/**
	 * The context must be an Activity when an update may be offered, because the AlertDialog needs
	 * a window to attach to.
	 */
	public UpdateManager(Context context, boolean isShow, RequestQueue queue) {
		this.mContext = context;
		this.isShow = isShow;
		this.mQueue = queue;
	}

	public void checkUpdate() {
		String url = Constant.UPDATA_URL + Utils.getVersion(mContext);
		mQueue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					// 200 有新版本，201 已是最新版本
					if (result.optInt("code") == 200) {
						showUpdateDialog(result.optString("url"));
					} else if (isShow) {
						Utils.showToast(mContext, "已是最新版本", Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					// A body that is not JSON is only logged, whatever isShow says.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isShow) {
					Utils.showToast(mContext, R.string.check_network, Toast.LENGTH_SHORT);
				}
			}
		}));
	}

	private void showUpdateDialog(final String url) {
		new AlertDialog.Builder(mContext)
				.setMessage(R.string.version_updata_msg)
				.setNegativeButton(R.string.cancle, null)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The url is taken as the reply gives it and handed to whichever app
						// handles ACTION_VIEW for it.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).show();
	}
}
