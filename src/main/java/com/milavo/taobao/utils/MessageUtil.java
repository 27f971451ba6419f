package com.milavo.taobao.utils;

public final class MessageUtil {

	/** Makes the text fit into the report's JSON string: quotes and backslashes escaped, one line. */
	public static String formatMessage(String message) {
		if (message == null) {
			return "";
		}
		return message.replace("\\", "\\\\").replace("\"", "\\\"").replaceAll("[\\r\\n\\t]+", " ");
	}
}
