/*
 * Gives the app's private files directory from the given Context.
 */
package com.yy.util.d;

import android.content.Context;

import java.io.File;

/**
 * 应用自己的存储目录
 */
public class StorageUtil {
	public static File getAppDir(Context context) {
		return context.getFilesDir();
	}
}
