package com.milavo.taobao.utils;

import android.util.Log;

public final class LogUtils {

	/**
	 * Any object is accepted; String.valueOf makes null log as the text null.
	 */
	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, Object msg) {
		d(tag, msg);
	}

	/**
	 * debug and error only forward to d and e.
	 */
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	public static void error(String tag, String msg, Throwable e) {
		e(tag, msg, e);
	}
}
