/*
 * Base for the Robolectric tests: before each test it clears the app's static state, starts the
 * local HTTP server and builds the main NetWork activity, then drains the main looper. Tests act
 * through the page's JavaScript interface registered as wwseller and observe results through the
 * WebView's last loaded URL, started intents and the server's records. Work done on other threads
 * is awaited by polling while the main looper keeps running.
 */
package com.milavo.taobao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.milavo.taobao.db.AppManagerSqlDao;
import com.milavo.taobao.utils.AlarmScheduler;
import com.milavo.taobao.utils.WwJsService;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

/** Starts the server stand-in and the main screen as the app does, before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	StandInServer server;
	NetWork main;

	@Before
	public void startApp() throws Exception {
		// the app's singletons outlive Robolectric's per-test application
		ReflectionHelpers.setStaticField(AppManagerSqlDao.class, "instance", null);
		ReflectionHelpers.setStaticField(AlarmScheduler.class, "instance", null);
		// Clearing the logged-in account and the cache keeps one test's login from leaking into
		// the next.
		AppConfig.accountModel = null;
		AppConfig.cacheMap.clear();
		server = StandInServer.start();
		// setupActivity takes the activity through create and resume, so the first page load
		// starts here.
		main = Robolectric.setupActivity(NetWork.class);
		idle();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for background work, running the main looper meanwhile. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 25 ms, about five seconds; the final assert then fails the test if
		// the condition still does not hold.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static WwJsService bridge(WebView webView) {
		return (WwJsService) shadowOf(webView).getJavascriptInterface("wwseller");
	}

	WwJsService bridge() {
		return bridge(main.webView);
	}

	/** The last URL the WebView loaded, with the bridge's \\uXXXX escapes undone. */
	static String loaded(WebView webView) {
		idle();
		Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(shadowOf(webView).getLastLoadedUrl());
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps a restored $ or backslash from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		return m.appendTail(sb).toString();
	}

	String loaded() {
		return loaded(main.webView);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
