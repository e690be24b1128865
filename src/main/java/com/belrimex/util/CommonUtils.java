/*
 * Holds the preferences file name and an 11-digit mobile number check.
 */
package com.belrimex.util;

import java.util.regex.Pattern;

public class CommonUtils {
	/** 设置(cookie)的SharedPreferences文件名 */
	public static final String SETTING_NAME = "setting";

	private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 是否为11位手机号 */
	public static boolean isCellphone(String phone) {
		// The number needs a leading 1, a second digit from 3 to 9 and nine more digits; a
		// 10-digit number fails.
		return CELLPHONE.matcher(phone).matches();
	}
}
