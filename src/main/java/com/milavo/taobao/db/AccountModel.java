package com.milavo.taobao.db;

/** A row of the AccountModel table: one logged-in seller account. */
public class AccountModel {
	private int id;
	private String nickname;

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}
}
