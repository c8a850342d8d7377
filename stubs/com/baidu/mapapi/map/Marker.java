package com.baidu.mapapi.map;

/** Stand-in for Baidu's map SDK (a renderer, not served): a marker on the map. */
public class Marker {
	final MarkerOptions options;

	Marker(MarkerOptions options) {
		this.options = options;
	}

	public int getZIndex() {
		return options.zIndex;
	}
}
