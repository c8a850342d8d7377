/*
 * Adds one 300dp circle at the center of the layout. It is animated from 20% to full size while
 * fading from opaque to 10% alpha over 3 seconds, and this repeats forever. startRippleAnimation
 * starts the animation only if it has not started yet, and stopRippleAnimation cancels it.
 */
package com.app.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 雷达波纹：一个圆从中心放大并淡出，反复进行
 */
public class RippleBackground extends FrameLayout {
	private final ObjectAnimator animator;

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(0xFF4FC3F7);
		View ripple = new View(context);
		ripple.setBackground(circle);
		int size = com.yy.util.DensityUtil.dpToPx(300f);
		addView(ripple, new LayoutParams(size, size, Gravity.CENTER));
		animator = ObjectAnimator.ofPropertyValuesHolder(ripple,
				PropertyValuesHolder.ofFloat(View.SCALE_X, 0.2f, 1f),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.2f, 1f),
				PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.1f));
		animator.setDuration(3000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
	}

	/** 开始波纹 */
	public void startRippleAnimation() {
		// Calling start again would restart the animation and snap the circle back to its smallest
		// size.
		if (!animator.isStarted()) {
			animator.start();
		}
	}

	/** 停止波纹 */
	public void stopRippleAnimation() {
		animator.cancel();
	}
}
