/*
 * Downloads a URL with a GET and writes the whole response body to a file in dir, then hands the
 * file's absolute path to the listener. The constructor adds the request to the queue itself, so
 * creating the object starts the download. Caching is off, so every call goes to the network.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载文件：存到 dir 里（文件名取自网址），把保存的路径交给 listener
 */
public class FileDownloadRequest extends Request<String> {
	private final String dir;
	private final Response.Listener<String> listener;

	public FileDownloadRequest(RequestQueue queue, String url, String dir, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.dir = dir;
		this.listener = listener;
		setShouldCache(false);
		queue.add(this);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		File file = new File(dir, new File(getUrl()).getName());
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(response.data);
			return Response.success(file.getAbsolutePath(), null);
		} catch (IOException e) {
			return Response.error(new VolleyError(e));
		}
	}

	@Override
	protected void deliverResponse(String path) {
		listener.onResponse(path);
	}
}
