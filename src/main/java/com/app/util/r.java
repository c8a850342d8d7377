package com.app.util;

import android.widget.Toast;

import com.app.YYApplication;

public class r {
	/** 提示文字 */
	public static void e(String text) {
		Toast.makeText(YYApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}
