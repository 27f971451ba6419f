/*
 * Small helpers over private SharedPreferences files addressed by file and key, plus blank checks
 * for strings.
 */
package com.milavo.taobao.utils;

import android.content.Context;

public final class AppUtils {

	public static void savePref(Context context, String file, String key, String value) {
		// commit writes synchronously, so a getPref right after sees the value.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void setPref(Context context, String file, String key, String value) {
		savePref(context, file, key, value);
	}

	/** The saved value, "" when there is none. */
	public static String getPref(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static boolean isNotEmpty(String value) {
		return value != null && value.trim().length() > 0;
	}

	/**
	 * Also rejects the literal text null.
	 */
	public static boolean isValidAddress(String address) {
		return isNotEmpty(address) && !address.equals("null");
	}
}
