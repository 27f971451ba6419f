package com.milavo.taobao.bean;

/** The outer request sent to the server: the encrypted ApiMessage. */
public class ApiRequest {
	private String body;

	public void setBody(String body) {
		this.body = body;
	}
}
