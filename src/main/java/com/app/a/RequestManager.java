/*
 * Sends request objects to the server and delivers typed replies. request turns the object into
 * JSON with Gson and posts it to the server URL plus a path chosen by the request's class. The
 * reply body is parsed into the given reply class on Volley's worker thread, and then the listener
 * is called on delivery. The listener is also the Volley tag that cancel and cancelAll match on,
 * so one screen can drop all its pending calls.
 */
package com.app.a;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.YYApplication;
import com.app.model.request.GetConfigInfoRequest;
import com.app.model.request.GetNearbyUserRequest;
import com.app.model.request.GetSeeMeListRequest;
import com.app.model.request.SayHelloRequest;
import com.google.gson.Gson;
import com.yy.util.e.HttpResponseListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求管理：请求以 JSON 发到服务器，回复用 Gson 解析后在主线程回调
 */
public class RequestManager {
	private static final RequestManager instance = new RequestManager();
	/**
	 * Maps each request class to its endpoint path. request looks up the exact runtime class, so a
	 * class must be listed here before it can be sent.
	 */
	private static final Map<Class<?>, String> PATHS = new HashMap<Class<?>, String>();
	static {
		PATHS.put(GetNearbyUserRequest.class, "/nearby/getNearbyUser");
		PATHS.put(GetSeeMeListRequest.class, "/space/getSeeMeList");
		PATHS.put(GetConfigInfoRequest.class, "/setting/getConfigInfo");
		PATHS.put(SayHelloRequest.class, "/msg/sayHello");
	}
	private final Gson gson = new Gson();

	public static RequestManager getInstance() {
		return instance;
	}

	public void request(Object request, final Class<?> reply, final HttpResponseListener callback) {
		final String path = PATHS.get(request.getClass());
		// The body is encoded once here, so changing the request object afterwards does not change
		// what is sent.
		final byte[] body = gson.toJson(request).getBytes(StandardCharsets.UTF_8);
		Request<Object> httpRequest = new Request<Object>(Request.Method.POST, YYApplication.getInstance().getServerUrl() + path,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						NetworkResponse response = error.networkResponse;
						// When there is no HTTP response, such as on a timeout, the status is
						// reported as 0 and the message as null.
						callback.onFailure(path, error, response == null ? 0 : response.statusCode,
								response == null ? null : new String(response.data, StandardCharsets.UTF_8));
					}
				}) {
			@Override
			protected Response<Object> parseNetworkResponse(NetworkResponse response) {
				try {
					// Gson signals bad JSON with RuntimeExceptions; catching them turns a
					// malformed body into a ParseError for the error listener.
					return Response.success(gson.fromJson(new String(response.data, StandardCharsets.UTF_8), reply), null);
				} catch (RuntimeException e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(Object response) {
				callback.onSuccess(path, response);
			}

			@Override
			public byte[] getBody() {
				return body;
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};
		httpRequest.setTag(callback);
		httpRequest.setShouldCache(false);
		// Runs synchronously on the caller's thread, before the request is queued.
		callback.onResponeStart(path);
		YYApplication.getInstance().getRequestQueue().add(httpRequest);
	}

	/** 取消这个回调在 path 上未完成的请求 */
	public void cancel(final HttpResponseListener callback, final String path) {
		YYApplication.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Matches the tag by identity and the URL by suffix, so path should be a value
				// from PATHS, such as /msg/sayHello.
				return request.getTag() == callback && request.getUrl().endsWith(path);
			}
		});
	}

	/** 取消这个回调所有未完成的请求 */
	public void cancelAll(HttpResponseListener callback) {
		YYApplication.getInstance().getRequestQueue().cancelAll(callback);
	}
}
