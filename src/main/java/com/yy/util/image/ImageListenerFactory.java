/*
 * Builds Volley image listeners that put a loaded bitmap into an ImageView, show a placeholder
 * while there is no bitmap, show an error image on failure, and then pass the bitmap on.
 */
package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 把加载到的图片显示在 ImageView 上
 */
public class ImageListenerFactory {
	public static ImageLoader.ImageListener create(ImageView view) {
		// Plain variant with no placeholder, no error image and no callback, so the view only
		// changes when a bitmap arrives.
		return createWithListener(view, null, null, false, null);
	}

	/**
	 * defaultImage 加载中显示，errorImage 加载失败显示（为 null 时不变）；图片显示后交给 listener。
	 * isCache 照调用者给的接收，这里不依赖它
	 */
	public static ImageLoader.ImageListener createWithListener(final ImageView view, final Drawable defaultImage,
			final Drawable errorImage, boolean isCache, final Response.Listener<Bitmap> listener) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				// Volley's ImageLoader may call this with a null bitmap when the image is not
				// cached yet, and that is when the placeholder goes in.
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
					if (listener != null) {
						listener.onResponse(bitmap);
					}
				} else if (defaultImage != null) {
					view.setImageDrawable(defaultImage);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImage != null) {
					view.setImageDrawable(errorImage);
				}
			}
		};
	}
}
