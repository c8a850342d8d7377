package com.app.util.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.YYApplication;

/**
 * 应用保存的设置
 */
public class b_2 {
	private static final b_2 instance = new b_2();

	public static b_2 a() {
		return instance;
	}

	private SharedPreferences preferences() {
		return YYApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** 顶部菜单设置，没设置时为 0 */
	public int ab() {
		return preferences().getInt("headMenuFlag", 0);
	}

	/** 登录会员的性别，没设置时为 0 */
	public int getGender() {
		return preferences().getInt("gender", 0);
	}
}
