/*
 * Reads and writes string settings in a private preferences file, which is opened again on each
 * call.
 */
package com.norrilor.heshanstreet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置（SharedPreferences）
 * */
public class SettingUtils {

	private static final String PREFS_NAME = "setting";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 读取，未保存时返回空串 */
	public static String getString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	/** 保存 */
	public static void putString(Context context, String key, String value) {
		// commit() writes synchronously, so the value is stored by the time this returns.
		getPrefs(context).edit().putString(key, value).commit();
	}
}
