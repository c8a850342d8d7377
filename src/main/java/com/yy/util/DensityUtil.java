/*
 * Converts dp to whole pixels with the screen density, rounding to nearest: 10 dp at density 1.5
 * gives 15.5, which becomes 15.
 */
package com.yy.util;

import android.content.res.Resources;

public class DensityUtil {
	/** dp 转 px，用屏幕的密度，不需要 Context */
	public static int dpToPx(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
