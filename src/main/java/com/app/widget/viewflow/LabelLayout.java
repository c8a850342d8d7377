/*
 * Row of small labels with white text on a colored background. setLabels clears the old labels,
 * then adds one TextView per string with 3dp side padding. A null list leaves the row empty.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 一行小标签
 */
public class LabelLayout extends LinearLayout {
	public LabelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLabels(List<String> labels) {
		removeAllViews();
		if (labels == null) {
			return;
		}
		for (String label : labels) {
			TextView view = new TextView(getContext());
			view.setText(label);
			view.setTextSize(10);
			view.setTextColor(Color.WHITE);
			view.setBackgroundColor(0x99E91E63);
			int padding = com.yy.util.DensityUtil.dpToPx(3f);
			view.setPadding(padding, 0, padding, 0);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The right margin reuses the padding value, so the gaps match the 3dp side padding;
			// the last label gets one too.
			params.rightMargin = padding;
			addView(view, params);
		}
	}
}
