package com.milavo.taobao.utils;

import com.milavo.taobao.AppConfig;

public final class RecordUploader {

	/** Uploads one decrypted order record with its timestamp under the seller's nickname. */
	public static String upload(String nick, String data, String ts) throws Exception {
		return HttpUtils.post(AppConfig.recordUrl, HttpUtils.form("nick", nick, "data", data, "ts", ts));
	}
}
