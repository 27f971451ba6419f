package com.milavo.taobao.utils;

/** The server's answer to a price change. */
public class PriceResponse {
	private String result;
	private String message;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
