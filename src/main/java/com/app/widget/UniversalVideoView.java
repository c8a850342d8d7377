/*
 * VideoView that, when fitXY is set, takes whatever size the layout offers instead of keeping the
 * video's aspect ratio.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可铺满的视频控件
 */
public class UniversalVideoView extends VideoView {
	private boolean fitXY;

	public UniversalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** true 时铺满控件，不保持视频的比例 */
	public void setFitXY(boolean fitXY) {
		this.fitXY = fitXY;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (fitXY) {
			// getDefaultSize with 0 returns the spec's size for AT_MOST and EXACTLY, and 0 for
			// UNSPECIFIED.
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
