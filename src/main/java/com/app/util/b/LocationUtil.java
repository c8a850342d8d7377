/*
 * Singleton wrapper around the Baidu LocationClient. init replaces any existing client with a new
 * one. Its listener stores every fix as the app's LocationInfo and then passes the fix to the
 * current callback, if one is set. startLocation creates the client on first use and starts it.
 */
package com.app.util.b;

import android.content.Context;

import com.app.YYApplication;
import com.app.model.LocationInfo;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位工具：每次定位交给监听，并记为应用最近的定位
 */
public class LocationUtil {
	private static final LocationUtil instance = new LocationUtil();
	private LocationClient locationClient;
	private LocationCallBack listener;

	public static LocationUtil getInstance() {
		return instance;
	}

	public void init(Context context) {
		if (locationClient != null) {
			// The old client is stopped before it is replaced, so two clients do not report at
			// once.
			locationClient.stop();
		}
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				YYApplication.getInstance().setLocationInfo(new LocationInfo(location.getLatitude(), location.getLongitude()));
				if (listener != null) {
					listener.onLocationCallBack(location);
				}
			}
		});
	}

	public void setLocationCallBack(LocationCallBack listener) {
		this.listener = listener;
	}

	/** 开始定位 */
	public void startLocation(Context context) {
		if (locationClient == null) {
			init(context);
		}
		locationClient.start();
	}

	public interface LocationCallBack {
		void onLocationCallBack(BDLocation location);
	}
}
