/*
 * Reads and writes string and boolean values in the app's default SharedPreferences. Each setter
 * calls commit, which writes to disk synchronously before returning.
 */
package com.zenratro.school.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 
 * Describe:SharedPreferences 存取工具，所有键存在同一个文件中
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defaultValue) {
		// The default comes back when the key is absent; a key holding another type makes
		// getString throw ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
