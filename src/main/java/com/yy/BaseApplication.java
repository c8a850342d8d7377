/*
 * Keeps the running application in a static field set in onCreate, and hands out one Volley
 * request queue that is created on first use.
 */
package com.yy;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用基类：当前运行的应用和它的网络请求队列
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}
}
