package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for Baidu's map SDK (a renderer, not served): a marker's picture. */
public class BitmapDescriptor {
	final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
