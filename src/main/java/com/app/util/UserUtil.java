/*
 * Reads the stored gender; any value other than 2 counts as male.
 */
package com.app.util;

public class UserUtil {
	public static final int FEMALE = 2;

	/** 登录的会员是否男性；没存性别时算男性 */
	public static boolean isMale() {
		return com.app.util.a.PreferenceUtil.getInstance().getGender() != FEMALE;
	}
}
