/*
 * Holds process-wide mutable static state: preference file and key names, signing and cipher keys,
 * timeouts, the live activities and account, and every server endpoint. The static initializer
 * fills the endpoints as soon as the class loads, so any reader sees them without further setup. A
 * later setServer call rewrites all of them together.
 */
package com.milavo.taobao;

import android.app.Activity;

import com.milavo.taobao.db.AccountModel;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings and the screens and account that are current. Every server address comes
 * from the one base address given to setServer.
 */
public final class AppConfig {
	public static String yhPrefsName = "yh_prefs";
	public static String loginNamePrefsName = "loginName";
	public static String latPrefsName = "lat";
	public static String lngPrefsName = "lng";
	public static String addrPrefsName = "addr";
	public static String soundsPrefsName = "sound";
	public static String shocksPrefsName = "shock";
	public static String pushChannel = "push";
	// 8-character cipher keys
	public static String signKey = "MJZLSIGN";
	public static String appKey = "MJZLAPPK";
	public static long sessionTimeout = 60000L;
	public static long connectTimeout = 30000L;

	public static int statusFlag = 0;
	/**
	 * NetWork's back key removes the "backurl" entry from this map, so a URL stored under that key
	 * serves one back press only.
	 */
	public static Map<String, String> cacheMap = new HashMap<String, String>();
	public static AccountModel accountModel;
	/**
	 * NetWork stores itself in both currentMain and netWorkActivity during onCreate.
	 */
	public static Activity currentMain;
	public static Activity netWorkActivity;
	public static Activity toolbarNav;
	public static Activity waveView;

	public static String serverUrl;
	public static String userUrl;
	public static String collectionUrl;
	public static String luckyDrawUrl;
	public static String editErrorUrl;
	public static String reportUrl;
	public static String tokenUrl;
	public static String itemPriceUrl;
	public static String recordUrl;
	public static String pushUrl;

	static {
		// If the app.server system property is not set, every endpoint points at localhost on port
		// 8080.
		setServer(System.getProperty("app.server", "http://localhost:8080"));
	}

	public static void setServer(String base) {
		serverUrl = base;
		userUrl = base + "/mjzlweb/user";
		collectionUrl = base + "/collect";
		luckyDrawUrl = base + "/luckydraw";
		editErrorUrl = base + "/editerror";
		reportUrl = base + "/report";
		tokenUrl = base + "/token";
		itemPriceUrl = base + "/itemprice";
		recordUrl = base + "/record";
		pushUrl = base + "/push";
	}
}
