package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's map SDK (a renderer, not served): the state of one MapView, its centre, zoom,
 * markers and own position, with the listeners its view calls.
 */
public class BaiduMap {
	final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	final UiSettings uiSettings = new UiSettings();
	LatLng center = new LatLng(0, 0);
	float zoom = 12f;
	MyLocationData myLocationData;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapLoadedCallback loadedCallback;
	private boolean loaded;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.center != null) {
			center = update.center;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		view.invalidate();
	}

	/** The stand-in moves at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	/** The stand-in shows no info windows. */
	public void hideInfoWindow() {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	void onLaidOut() {
		if (!loaded && loadedCallback != null) {
			loaded = true;
			loadedCallback.onMapLoaded();
		}
	}

	/** A marker's picture stands above its place, centred: the topmost one under the tap gets it. */
	void onTap(int x, int y) {
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			Bitmap icon = marker.options.icon.bitmap;
			Point p = getProjection().toScreenLocation(marker.options.position);
			if (x >= p.x - icon.getWidth() / 2 && x <= p.x + icon.getWidth() / 2 && y >= p.y - icon.getHeight() && y <= p.y) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
				return;
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
		}
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}
}
