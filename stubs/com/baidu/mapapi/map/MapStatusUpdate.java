package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for Baidu's map SDK (a renderer, not served): a new centre or zoom for the map. */
public class MapStatusUpdate {
	final LatLng center;
	final Float zoom;

	MapStatusUpdate(LatLng center, Float zoom) {
		this.center = center;
		this.zoom = zoom;
	}
}
