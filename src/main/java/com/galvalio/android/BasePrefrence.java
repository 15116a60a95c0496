/*
 * Wraps one private SharedPreferences file with static typed getters and setters keyed by string.
 * Every call reopens the file through getPrefrence, and each setter commits at once, so callers
 * share state only through this file.
 */
package com.galvalio.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的偏好设置文件，DZQPrefrence 的各项都存在这里
 */
public class BasePrefrence {

	private static final String PREFRENCE_NAME = "galvalio_prefrence";

	/**
	 * Context.MODE_PRIVATE keeps the file readable only by this app, and all callers' keys share
	 * this one file.
	 */
	private static SharedPreferences getPrefrence(Context context) {
		return context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key reads as an empty string.
		return getPrefrence(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so a get right after it returns the new value; its boolean
		// result is not checked.
		getPrefrence(context).edit().putString(key, value).commit();
	}

	public static long getLong(Context context, String key) {
		// Missing keys read as 0, so a stored 0 and an absent key look the same.
		return getPrefrence(context).getLong(key, 0L);
	}

	public static void putLong(Context context, String key, long value) {
		getPrefrence(context).edit().putLong(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return getPrefrence(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		getPrefrence(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		return getPrefrence(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPrefrence(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 退出登录时清空所有设置
	 */
	public static void clearAll(Context context) {
		getPrefrence(context).edit().clear().commit();
	}
}
