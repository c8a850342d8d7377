/*
 * Image view that clips its drawing to a rectangle with 6dp rounded corners. The path is rebuilt
 * on every draw, so it follows size changes.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class SelectableRoundedImageView extends ImageView {
	private final Path path = new Path();
	private final float radius = com.yy.util.DensityUtil.dpToPx(6f);

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// This float-bounds overload of addRoundRect needs API 21 or later.
		path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
