/*
 * Reads and writes single string or boolean values in a named private SharedPreferences file of
 * the application. Each call looks the file up again by name.
 */
package com.belrimex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrimex.application.BaseApplication;

/**
 * SharedPreferences读写，fileName为文件名
 */
public class PreferencesUtils {

	private static SharedPreferences get(String fileName) {
		// MODE_PRIVATE limits the file to this app.
		return BaseApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * commit finishes the disk write before returning.
	 */
	public static void setStringPreferences(String fileName, String key, String value) {
		get(fileName).edit().putString(key, value).commit();
	}

	public static String getStringPreferences(String fileName, String key, String defValue) {
		return get(fileName).getString(key, defValue);
	}

	public static void setBooleanPreferences(String fileName, String key, boolean value) {
		get(fileName).edit().putBoolean(key, value).commit();
	}

	public static boolean getBooleanPreferences(String fileName, String key, boolean defValue) {
		return get(fileName).getBoolean(key, defValue);
	}
}
