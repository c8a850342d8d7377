/*
 * Callbacks for an HTTP request's start, progress, failure and success, each told the request
 * path.
 */
package com.yy.util.e;

/**
 * http请求回调接口
 */
public interface HttpResponseListener {
	void onResponeStart(String path);

	void onLoading(String path, long count, long current);

	void onFailure(String path, Throwable error, int statusCode, String msg);

	void onSuccess(String path, Object reply);
}
