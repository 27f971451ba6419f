/*
 * Calls each JavaScript bridge method as the page would and checks its visible effect: the
 * javascript: callback URL the WebView loads, the clipboard, toasts, started intents, saved
 * preferences, scheduled alarms and posted notifications. Where an answer depends on device state,
 * such as a granted permission, a device id or installed packages, the test changes that state and
 * builds a fresh NetWork before calling the bridge again. The push test also runs PushService
 * itself against the local server.
 */
package com.milavo.taobao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.milavo.taobao.crypto.CryptoUtils;
import com.milavo.taobao.service.PushService;
import com.milavo.taobao.utils.AppUtils;
import com.milavo.taobao.utils.RecordUploader;
import com.milavo.taobao.utils.WwJsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class BridgeTest extends AppTestBase {

	/**
	 * Registers a package with the given version in Robolectric's package manager, so install
	 * checks and version lookups find it.
	 */
	private void install(String packageName, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		shadowOf(main.getPackageManager()).installPackage(info);
	}

	@Test
	public void pageHelpers() {
		bridge().loadnewurl("http://h/mjzlweb/new");
		assertEquals("http://h/mjzlweb/new", loaded());
		bridge().getVersion();
		assertEquals("javascript:getVersions('5')", loaded());
		bridge().sendplatform();
		assertEquals("javascript:getplatform('android')", loaded());
		bridge().copy("订单号 42");
		assertEquals("订单号 42", ((ClipboardManager) main.getSystemService(ClipboardManager.class)).getText().toString());
		bridge().toasttk("已发货");
		idle();
		assertEquals("已发货", ShadowToast.getTextOfLatestToast());
		bridge().delcache();
		assertTrue(shadowOf(main.webView).wasClearCacheCalled());

		shadowOf(main).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf(main.getSystemService(TelephonyManager.class)).setDeviceId("860000000000042");
		// bridge() and loaded() follow main, so from here they work on the new screen.
		main = Robolectric.setupActivity(NetWork.class);
		bridge().getImei();
		assertEquals("javascript:readimei('860000000000042')", loaded());
	}

	@Test
	public void outsideApps() {
		WwJsService page = bridge();
		// Each outside action is expected as a started intent: a tel: URI, an SMS with address and
		// body extras, and a view of the web URL.
		page.callphone("10086");
		assertEquals("tel:10086", nextStarted().getDataString());
		page.sendsim("10086", "查询");
		Intent sms = nextStarted();
		assertEquals("查询", sms.getStringExtra("sms_body"));
		assertEquals("10086", sms.getStringExtra("address"));
		page.toweb("http://h/page");
		assertEquals("http://h/page", nextStarted().getDataString());
		// With nothing installed, totalk only shows a toast and getWeixinVersion answers with an
		// empty string.
		page.totalk("seller", "buyer");
		idle();
		assertEquals("请先安装旺旺卖家版", ShadowToast.getTextOfLatestToast());
		page.getWeixinVersion();
		assertEquals("javascript:getWeixinVersionBack('')", loaded());

		install("com.taobao.wwseller", "9.1");
		install("com.tencent.mm", "8.0.1");
		main = Robolectric.setupActivity(NetWork.class);
		bridge().totalk("seller", "buyer");
		Intent talk = nextStarted();
		assertEquals("com.taobao.wwseller.talking.activity.TalkingHelp", talk.getComponent().getClassName());
		// The buyer id reaches the talk screen with a fixed prefix: buyer becomes cntaobaobuyer.
		assertEquals("cntaobaobuyer", talk.getStringExtra("to"));
		bridge().getWeixinVersion();
		assertEquals("javascript:getWeixinVersionBack('8.0.1')", loaded());
	}

	@Test
	public void sessionIsStoredPerAccountAndProject() {
		// getsession only saves the session in the save_file preferences; it logs nobody in, so
		// getuser still answers with an empty name.
		bridge().getsession("seller", "sid");
		assertEquals("sid", AppUtils.getPref(main, "save_file", "session"));
		bridge().getuser();
		assertEquals("javascript:calluser('')", loaded());
		// setsession logs the account in and also saves its last argument as the login name.
		bridge().setsession("seller", "p1", "http://h/login", "s1", "home");
		assertEquals("home", AppUtils.getPref(main, AppConfig.yhPrefsName, AppConfig.loginNamePrefsName));
		bridge().getuser();
		assertEquals("javascript:calluser('seller')", loaded());
		bridge().getautologin("seller", "p1");
		// The auto-login URL is the stored url with ?auth= and the session appended.
		assertEquals("javascript:autocallback('p1','http://h/login?auth=s1')", loaded());
		// A second login for the same account and project replaces the stored session instead of
		// adding one.
		bridge().setsession("seller", "p1", "http://h/login2", "s2", "home");
		bridge().getautologin("seller", "p1");
		assertEquals("javascript:autocallback('p1','http://h/login2?auth=s2')", loaded());
		// An unknown project answers with an empty URL rather than failing.
		bridge().getautologin("seller", "p9");
		assertEquals("javascript:autocallback('p9','')", loaded());
	}

	@Test
	public void switchesDefaultOnAndRemember() {
		// A switch never set reads ON, which matches PushService treating only OFF as off.
		bridge().getsoundstatus("k");
		assertEquals("javascript:soundstatusback('ON')", loaded());
		bridge().setsoundswitch("k", "OFF");
		bridge().getsoundstatus("k");
		assertEquals("javascript:soundstatusback('OFF')", loaded());
		bridge().getshockstatus("k");
		assertEquals("javascript:shockstatusback('ON')", loaded());
		bridge().setshockswitch("k", "OFF");
		bridge().getshockstatus("k");
		assertEquals("javascript:shockstatusback('OFF')", loaded());
	}

	@Test
	public void pushIsScheduledAndPostsTheAccountsMessages() throws Exception {
		ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
		// The alarm's PendingIntent must start PushService; its saved intent is reused below to
		// run the service directly.
		bridge().startpaush();
		Intent scheduled = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(PushService.class.getName(), scheduled.getComponent().getClassName());
		// Stopping cancels every alarm and saves false under the push channel key.
		bridge().stoppush();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals("false", AppUtils.getPref(main, AppConfig.yhPrefsName, AppConfig.pushChannel));

		// Logs seller in so the service has an account, turns sound off and uploads a record, so
		// the push answer for seller carries one message naming A100.
		bridge().setsession("seller", "p1", "http://h/login", "s1", "home");
		bridge().setsoundswitch("k", "OFF");
		RecordUploader.upload("seller", "A100", "1700000000");
		// The fetch runs on its own thread, so the test polls until the one notification appears.
		Robolectric.buildService(PushService.class, scheduled).create().startCommand(0, 1);
		waitUntil(() -> shadowOf(main.notificationManager).size() == 1);
		Notification n = shadowOf(main.notificationManager).getAllNotifications().get(0);
		assertEquals("新订单：A100", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sound was switched off and vibration never set, so only the vibrate default remains.
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
	}

	@Test
	public void codes() throws Exception {
		// Both digests are fixed 64-character lowercase hex values, so any change to the key or to
		// how the inputs are combined breaks these asserts.
		bridge().getHmac("abc");
		assertEquals("javascript:getHmacBack('c167cecef5525e728fbe15ba7ad7c6e09dd0c16dab77833d91d6b55cf10c2a36')", loaded());
		bridge().getHmacOrder("http://u/p", "text", "sess");
		assertEquals("javascript:getHmacOrderBack('7fc502746fc2495f6858ea2a89cc38ce644906971215da8d3501594db10d57e1')", loaded());
		// getCrypt answers through getHmacBack; the wrapper is stripped and the rest must decrypt
		// back to the input with AppConfig.signKey.
		bridge().getCrypt("订单 42");
		String crypt = loaded().replaceAll("^javascript:getHmacBack\\('|'\\)$", "");
		assertEquals("订单 42", CryptoUtils.decrypt(crypt, AppConfig.signKey));
	}
}
