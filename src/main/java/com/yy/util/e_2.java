package com.yy.util;

import android.util.Log;

/**
 * 日志
 */
public class e_2 {
	public static void h(String tag, String msg) {
		Log.e(tag, msg);
	}
}
