package com.baidu.mapapi.map;

/** Stand-in for Baidu's map SDK (a renderer, not served): the stand-in map has no gestures or compass to switch. */
public class UiSettings {
	public void setOverlookingGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}
}
