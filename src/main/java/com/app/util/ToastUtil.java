/*
 * Shows a short toast using the application context, so no activity is needed.
 */
package com.app.util;

import android.widget.Toast;

import com.app.YYApplication;

public class ToastUtil {
	/** 提示文字 */
	public static void show(String text) {
		Toast.makeText(YYApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}
