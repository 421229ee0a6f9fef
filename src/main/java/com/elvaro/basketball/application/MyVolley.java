/*
 * Keeps one Volley request queue, and an image loader built on it, as static state. init must run
 * before the getters, which return null until then. Calling init again replaces both objects.
 */
package com.elvaro.basketball.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley 请求队列和图片加载器
 */
public class MyVolley {
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;

	private MyVolley() {
	}

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		// 内存图片缓存，最多 20 张
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
		// The loader checks this cache before it sends a request and stores each decoded bitmap in
		// it under the key it supplies.
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public static ImageLoader getImageLoader() {
		return mImageLoader;
	}
}
