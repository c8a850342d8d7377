package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map SDK (a renderer, not served): screen points to and from places, linear around
 * the map's current centre, 360 / (256 * 2^zoom) degrees a pixel.
 */
public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, map.zoom));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = degreesPerPixel();
		return new LatLng(map.center.latitude - (point.y - map.view.getHeight() / 2.0) * scale,
				map.center.longitude + (point.x - map.view.getWidth() / 2.0) * scale);
	}

	public Point toScreenLocation(LatLng latLng) {
		double scale = degreesPerPixel();
		return new Point((int) Math.round(map.view.getWidth() / 2.0 + (latLng.longitude - map.center.longitude) / scale),
				(int) Math.round(map.view.getHeight() / 2.0 - (latLng.latitude - map.center.latitude) / scale));
	}
}
