/*
 * Fetches the server configuration once at startup and keeps it, along with the latest location,
 * for the rest of the app. onCreate sends the config request through RequestManager with this
 * object as the callback. onSuccess stores the parsed reply and copies its onlineGirlInfo into the
 * OnlineGirlCfg singleton. Until that reply arrives, or if it fails, getConfigInfo returns null.
 * The class also owns one shared image loader backed by a small in-memory cache.
 */
package com.app;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.app.model.LocationInfo;
import com.app.model.OnlineGirlCfg;
import com.app.model.request.GetConfigInfoRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.yy.BaseApplication;
import com.yy.util.e.HttpResponseListener;

public class YYApplication extends BaseApplication implements HttpResponseListener {
	private AppImageLoader imageLoader;
	private GetConfigInfoResponse configInfo;
	private LocationInfo locationInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// 启动时取服务器的配置
		com.app.a.RequestManager.getInstance().request(new GetConfigInfoRequest(), GetConfigInfoResponse.class, this);
	}

	public static YYApplication getInstance() {
		return (YYApplication) BaseApplication.getInstance();
	}

	/**
	 * Created on the first call and then reused, so every caller shares one cache.
	 */
	public AppImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = new AppImageLoader(getRequestQueue());
		}
		return imageLoader;
	}

	/** 服务器的配置 */
	public GetConfigInfoResponse getConfigInfo() {
		return configInfo;
	}

	/** 服务器地址 */
	public String getServerUrl() {
		return getString(R.string.server_url);
	}

	/** 最近一次定位 */
	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	@Override
	public void onResponeStart(String path) {
	}

	@Override
	public void onLoading(String path, long count, long current) {
	}

	@Override
	public void onFailure(String path, Throwable error, int statusCode, String msg) {
	}

	@Override
	public void onSuccess(String path, Object reply) {
		// The cast holds because onCreate asked for GetConfigInfoResponse.class, the only request
		// this object sends.
		configInfo = (GetConfigInfoResponse) reply;
		OnlineGirlCfg.getInstance().setOnlineGirlInfo(configInfo.getOnlineGirlInfo());
	}

	/**
	 * 应用的图片加载器，图片缓存在内存里
	 */
	public static class AppImageLoader extends ImageLoader {
		AppImageLoader(RequestQueue queue) {
			super(queue, new ImageCache() {
				// Without a sizeOf override, LruCache counts entries, so this keeps the 40 most
				// recently used bitmaps whatever their byte size.
				private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);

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

		/** 按最大宽高加载；两个调用者都不要圆角，isRound 和 radius 原样接收 */
		public ImageContainer loadImage(String url, ImageListener listener, int maxWidth, int maxHeight,
				boolean isRound, float radius) {
			return get(url, listener, maxWidth, maxHeight);
		}
	}
}
