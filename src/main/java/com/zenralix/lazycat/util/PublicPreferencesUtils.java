/*
 * Reads and writes strings and booleans in the private preference file "lazycat_public", which is
 * separate from the file SharedPreferencesUtil uses. A key that was never saved reads as "" or
 * false unless the caller passes a default.
 */
package com.zenralix.lazycat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公共数据的存储（手机号、搜索历史、页面间传递的ID等），与SharedPreferencesUtil分开保存
 */
public class PublicPreferencesUtils {

	private static final String FILE_NAME = "lazycat_public";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread before returning, so the value is on
		// disk once put returns.
		getSp(context).edit().putString(key, value).commit();
	}

	/** 没有保存过时返回 "" */
	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	/** 没有保存过时返回 false */
	public static boolean getBoolean(Context context, String key) {
		return getSp(context).getBoolean(key, false);
	}
}
