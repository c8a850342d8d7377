package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for Baidu's map view (a renderer, not served): a plain background with the markers and the own
 * position drawn over it; no tiles. Once laid out it calls the map-loaded callback; a tap on a marker calls
 * the marker-click listener.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
		setBackgroundColor(0xFFE8E4D8);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in has nothing to pause or free. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		post(new Runnable() {
			@Override
			public void run() {
				map.onLaidOut();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection projection = map.getProjection();
		for (Marker marker : map.markers) {
			Bitmap icon = marker.options.icon.bitmap;
			Point p = projection.toScreenLocation(marker.options.position);
			canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
		}
		if (map.myLocationData != null) {
			Point p = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(map.myLocationData.latitude,
					map.myLocationData.longitude));
			paint.setColor(0xFF1E88E5);
			canvas.drawCircle(p.x, p.y, 12, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.onTap((int) event.getX(), (int) event.getY());
		}
		return true;
	}
}
