package com.milavo.taobao.bean;

/** The business data of a request; sent encrypted as ApiRequest's body. */
public class ApiMessage {
	private String data;

	public void setData(String data) {
		this.data = data;
	}
}
