package com.app.util.b;

import android.graphics.Point;

public class PointUtil {
	/** p 和 q 横向相距小于 w 且纵向相距小于 h */
	public static boolean isOverlap(int w, int h, Point p, Point q) {
		// The test is strict. With w=10 and h=10, p=(0,0) and q=(9,5) overlap, but q=(10,5) does
		// not.
		return Math.abs(p.x - q.x) < w && Math.abs(p.y - q.y) < h;
	}
}
