/*
 * Gson fills the fields by name, so code, message and data must match the answer's JSON keys, with
 * token nested under data.
 */
package com.milavo.taobao.utils;

/** The server's answer to a token request. */
public class TokenResponse {
	private int code;
	private String message;
	private Data data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private String token;

		public String getToken() {
			return token;
		}
	}
}
