package com.milavo.taobao.db;

/** A row of the AppModel table: the auto-login address and session of one project of an account. */
public class AppModel {
	private int accountid;
	private String projectid;
	private String url;
	private String sessionkey;

	public String getUrl() {
		return url;
	}

	public String getSessionkey() {
		return sessionkey;
	}
}
