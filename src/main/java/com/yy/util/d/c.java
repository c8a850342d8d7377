package com.yy.util.d;

import android.content.Context;

import java.io.File;

/**
 * 应用自己的存储目录
 */
public class c {
	public static File a(Context context) {
		return context.getFilesDir();
	}
}
