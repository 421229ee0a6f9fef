/*
 * Static holder for one shared AsyncHttpClient. setHttpClient must run before get, or get throws
 * NullPointerException on the null client.
 */
package com.elvaro.basketball.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 共用的 AsyncHttpClient
 */
public class NetWorkMangager {
	private static AsyncHttpClient mHttpClient;

	public static void setHttpClient(AsyncHttpClient httpClient) {
		mHttpClient = httpClient;
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		mHttpClient.get(url, handler);
	}
}
