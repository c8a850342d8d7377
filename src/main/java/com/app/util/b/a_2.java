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
public class a_2 {
	private static final a_2 instance = new a_2();
	private LocationClient locationClient;
	private a_3 listener;

	public static a_2 a() {
		return instance;
	}

	public void a(Context context) {
		if (locationClient != null) {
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

	public void a(a_3 listener) {
		this.listener = listener;
	}

	/** 开始定位 */
	public void b(Context context) {
		if (locationClient == null) {
			a(context);
		}
		locationClient.start();
	}

	public interface a_3 {
		void onLocationCallBack(BDLocation location);
	}
}
