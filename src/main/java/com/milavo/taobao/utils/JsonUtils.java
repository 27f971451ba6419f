/*
 * Converts objects to and from JSON through one shared Gson instance.
 */
package com.milavo.taobao.utils;

import com.google.gson.Gson;

public final class JsonUtils {

	private static final Gson gson = new Gson();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
