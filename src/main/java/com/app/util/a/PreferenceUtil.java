/*
 * Singleton that reads app settings from the private settings SharedPreferences file, fetching it
 * through the application on each call. Both values default to 0 when they are unset.
 */
package com.app.util.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.YYApplication;

/**
 * 应用保存的设置
 */
public class PreferenceUtil {
	private static final PreferenceUtil instance = new PreferenceUtil();

	public static PreferenceUtil getInstance() {
		return instance;
	}

	private SharedPreferences preferences() {
		return YYApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** 顶部菜单设置，没设置时为 0 */
	public int getHeadMenuFlag() {
		return preferences().getInt("headMenuFlag", 0);
	}

	/** 登录会员的性别，没设置时为 0 */
	public int getGender() {
		return preferences().getInt("gender", 0);
	}
}
