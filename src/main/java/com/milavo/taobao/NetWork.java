/*
 * Main activity that hosts the user page and gives it a Java bridge object. onCreate registers the
 * activity in static fields, starts the crash handler, database and order queue, and reads the
 * cached location. It then wires the WebView and its clients and registers the connectivity
 * receiver, and loads the user page last. Calls arriving from the bridge or from worker threads
 * come back through onResult and toastTalk. These post messages to NetWorkHandler, so WebView and
 * UI work runs on the main thread.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.location.LocationClient;
import com.milavo.taobao.db.AccountModel;
import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.queue.OrderQueue;
import com.milavo.taobao.utils.AppUtils;
import com.milavo.taobao.utils.CrashHandler;
import com.milavo.taobao.utils.HttpUtils;
import com.milavo.taobao.utils.LogUtils;
import com.milavo.taobao.utils.WwJsService;
import com.milavo.yzbyh.R;
import com.tencent.tauth.Tencent;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The main screen: the user page in a WebView whose scripts call the app through "wwseller".
 */
public class NetWork extends Activity implements UrlCallback {

	/**
	 * NetCheckReceiver reads this to reach the no-network view.
	 */
	public static NetWork instance;
	/**
	 * Rechecked on each onCreate; it is true only when that package is installed.
	 */
	public static boolean wwInstalled = false;
	public static String scanContent;

	Context context;
	/**
	 * The handler is created with the activity on the main thread, so messages sent from any
	 * thread are handled there.
	 */
	public Handler handler = new NetWorkHandler(this);
	WebView webView;
	ProgressBar progressBar;
	int progress = 0;
	boolean receivedError = false;
	/**
	 * While this is true, the back key closes the screen at once, ahead of any back URL or WebView
	 * history.
	 */
	boolean hyhIndex = false;
	View tsView;
	View noFoundView;
	NotificationManager notificationManager;
	ProgressDialog progressDialog;
	String latitude;
	String longitude;
	String address;
	Tencent tencent = new Tencent();
	private LocationClient locationClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		instance = this;
		context = this;
		AppConfig.currentMain = this;
		AppConfig.netWorkActivity = this;
		CrashHandler.getInstance().init(getApplicationContext());
		AppManagerSqlDao.getInstance(this);
		OrderQueue.start();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		latitude = AppUtils.getPref(this, AppConfig.yhPrefsName, AppConfig.latPrefsName);
		longitude = AppUtils.getPref(this, AppConfig.yhPrefsName, AppConfig.lngPrefsName);
		address = AppUtils.getPref(this, AppConfig.yhPrefsName, AppConfig.addrPrefsName);
		// getPackage returns null rather than throwing when the package is absent.
		wwInstalled = getPackage("com.taobao.wwseller") != null;
		// getDeviceId can throw, for example a SecurityException without the phone permission. The
		// failure is only logged and setup continues.
		try {
			String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
			AppUtils.savePref(this, AppConfig.yhPrefsName, "imei", imei);
		} catch (Exception e) {
			LogUtils.d("NetWork", "imei==>" + e);
		}

		progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		tsView = findViewById(R.id.tsView);
		noFoundView = findViewById(R.id.noFoundView);
		NetworkButtonListener buttonListener = new NetworkButtonListener(this);
		findViewById(R.id.intnetSet).setOnClickListener(buttonListener);
		findViewById(R.id.reset).setOnClickListener(buttonListener);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The bridge receives the same handler, so it can post messages straight to
		// NetWorkHandler.
		WwJsService wwObject = new WwJsService(this, this);
		wwObject.handler = handler;
		// The bridge is added before the first loadUrl, because a page sees only the interfaces
		// present when it starts loading.
		webView.addJavascriptInterface(wwObject, "wwseller");
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));

		NetCheckReceiver.receiver = new NetCheckReceiver();
		// The receiver is registered before the load, so losing connectivity during the first load
		// already reveals tsView.
		registerReceiver(NetCheckReceiver.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		webView.loadUrl(AppConfig.userUrl);
	}

	@Override
	protected void onDestroy() {
		// Clearing the static after unregistering means a repeated onDestroy skips
		// unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
		// registered.
		stopLocate();
		if (NetCheckReceiver.receiver != null) {
			unregisterReceiver(NetCheckReceiver.receiver);
			NetCheckReceiver.receiver = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// The back URL is removed before the branches, so it is consumed even when hyhIndex makes
		// the key close the screen.
		String backUrl = AppConfig.cacheMap.remove("backurl");
		if (hyhIndex) {
			finish();
		} else if (backUrl != null) {
			webView.loadUrl(backUrl);
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
		// Every back press counts as handled, so the default back handling never runs.
		return true;
	}

	/**
	 * This posts message 7 instead of loading directly, because callers such as the bridge may be
	 * off the main thread, and the WebView must be used on its own thread.
	 */
	@Override
	public void onResult(String url) {
		Message message = handler.obtainMessage(7);
		message.obj = url;
		handler.sendMessage(message);
	}

	public void openMain(String url) {
		onResult(url);
	}

	/**
	 * Message 0 makes the handler show the content as a short toast on the main thread.
	 */
	public void toastTalk(String content) {
		Message message = handler.obtainMessage(0);
		message.obj = content;
		handler.sendMessage(message);
	}

	public void openTalk() {
		toastTalk("请先安装旺旺卖家版");
	}

	public void clearCache() {
		webView.clearCache(true);
	}

	private PackageInfo getPackage(String packageName) {
		try {
			return getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getWeixinVersion() {
		PackageInfo info = getPackage("com.tencent.mm");
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * The stored account is deleted only when one is given, but the current account is cleared in
	 * every case.
	 */
	public void clearAccount(AccountModel account) {
		if (account != null) {
			AppManagerSqlDao.getInstance().deleteAccount(account);
		}
		AppConfig.accountModel = null;
	}

	/**
	 * Any running client is stopped first, so at most one LocationClient exists. The url is only
	 * logged, and interval goes to the client's start.
	 */
	public void startLocate(String url, int interval) {
		LogUtils.d("startLocate", url + "==>" + interval);
		stopLocate();
		locationClient = new LocationClient(this, new BaiduLocationListener(this));
		locationClient.start(interval);
	}

	public void stopLocate() {
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public void sendReply(String type, String title, String content, String targetUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + targetUrl);
		startActivity(Intent.createChooser(intent, title));
	}

	public void shareQzone(String type, String title, String content, String targetUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("title", title);
		bundle.putString("summary", content);
		bundle.putString("targetUrl", targetUrl);
		// Posting to the handler runs the share task on the main thread, even when the bridge
		// calls this method.
		handler.post(new QqShareTask(this, this, bundle));
	}

	/** Sends the item's new price to the server off the UI thread and toasts its answer. */
	public void updatePrice(final String id, final String price) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer;
				try {
					// Any exception replaces the answer with a fixed failure text, so exactly one
					// toast follows whether the post succeeds or fails.
					answer = HttpUtils.post(AppConfig.itemPriceUrl, HttpUtils.form("id", id, "price", price));
				} catch (Exception e) {
					answer = "修改失败，请重试";
				}
				toastTalk(answer);
			}
		}).start();
	}

	/** Reports an error of this seller to the server, off the UI thread. */
	public static void notifyUser(String url, String nick, String message) {
		new Thread(new PriceUpdateTask(nick, message, url)).start();
	}

	public static String requestLogin(String url, String id, String auth) throws Exception {
		return HttpUtils.post(url, HttpUtils.form("id", id, "auth", auth));
	}

	public static String sendRequest(String endpoint, String json) throws Exception {
		return HttpUtils.post(endpoint, json);
	}

	public static String getHmac(String content) {
		return hmac(AppConfig.signKey, content);
	}

	/**
	 * The session is the key, and the message is url and text joined with no separator. So ("a/b",
	 * "c") and ("a/", "bc") produce the same signature.
	 */
	public static String getHmacOrder(String url, String text, String session) {
		return hmac(session, url + text);
	}

	/**
	 * Returns the 32-byte HMAC-SHA256 as 64 lowercase hex characters, with %02x keeping leading
	 * zeros. Any failure, such as a null key or an empty one that SecretKeySpec rejects, is logged
	 * and yields an empty string.
	 */
	private static String hmac(String key, String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(content.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			LogUtils.e("NetWork", "hmac", e);
			return "";
		}
	}
}
