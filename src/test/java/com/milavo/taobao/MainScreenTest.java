/*
 * Checks the main screen's own behaviour around its WebView: startup wiring, the progress bar, the
 * load-error and no-network views with their buttons, rewriting of old links, JavaScript alerts,
 * the back key and logging out. WebView events are simulated by calling the WebViewClient and
 * WebChromeClient that the activity installed, then reading view visibility, the last loaded URL
 * and started activities.
 */
package com.milavo.taobao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.milavo.taobao.queue.OrderQueue;
import com.milavo.taobao.service.MjzlService;
import com.milavo.taobao.utils.AppUtils;
import com.milavo.taobao.utils.CrashHandler;
import com.milavo.yzbyh.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTestBase {

	@Test
	public void startLoadsUserPageWithBridge() {
		assertEquals(AppConfig.userUrl, loaded());
		assertNotNull(bridge());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertEquals(1, OrderQueue.state);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
		WebViewClient client = shadowOf(main.webView).getWebViewClient();
		// The progress bar hides when a page finishes and shows again when the next one starts.
		client.onPageFinished(main.webView, AppConfig.userUrl);
		assertEquals(View.GONE, main.progressBar.getVisibility());
		client.onPageStarted(main.webView, AppConfig.userUrl, null);
		assertEquals(View.VISIBLE, main.progressBar.getVisibility());
	}

	@Test
	public void loadErrorsAndNoNetworkShowTheirViewsUntilAPageLoads() {
		// Error code -2 is a host lookup failure; the not-found view takes the WebView's place.
		shadowOf(main.webView).getWebViewClient().onReceivedError(main.webView, -2, "host lookup", AppConfig.userUrl);
		idle();
		assertEquals(View.VISIBLE, main.noFoundView.getVisibility());
		assertEquals(View.GONE, main.webView.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(ConnectivityManager.class);
		// No active network plus the connectivity broadcast must bring up the no-network view.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(View.VISIBLE, main.tsView.getVisibility());
		// The network settings button opens the wireless settings screen for a result.
		main.findViewById(R.id.intnetSet).performClick();
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
		// The WebView is moved off the user page first, so the reset button's reload of the user
		// URL shows in loaded().
		main.webView.loadUrl("about:blank");
		main.findViewById(R.id.reset).performClick();
		assertEquals(AppConfig.userUrl, loaded());

		WebChromeClient chrome = shadowOf(main.webView).getWebChromeClient();
		chrome.onProgressChanged(main.webView, 100); // the error's own second 404
		idle();
		assertEquals(View.VISIBLE, main.noFoundView.getVisibility());
		// The next full progress counts as a real page: the WebView shows again and both notice
		// views hide.
		chrome.onProgressChanged(main.webView, 100);
		assertEquals(View.VISIBLE, main.webView.getVisibility());
		assertEquals(View.GONE, main.noFoundView.getVisibility());
		assertEquals(View.GONE, main.tsView.getVisibility());
	}

	@Test
	public void oldLinksAreRewrittenAndAlertsWaitForOk() {
		// Returning true means the app handled the link itself, loading it under mjzlweb with the
		// rest of the path unchanged.
		assertTrue(shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, "http://h/zzgdweb/a.html"));
		assertEquals("http://h/mjzlweb/a.html", loaded());

		boolean[] confirmed = { false };
		// The callback records the confirm result, so the test can see when the page is released.
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		shadowOf(main.webView).getWebChromeClient().onJsAlert(main.webView, "u", "保存成功", result);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("保存成功", shadowOf(dialog).getMessage().toString());
		// The alert blocks the page until OK is pressed.
		assertFalse(confirmed[0]);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(confirmed[0]);
	}

	@Test
	public void backGoesToBackUrlThenHistoryAndLeavesTheIndexPage() {
		// A back URL set by the page wins over history on the first back press.
		bridge().setbackurl("http://h/mjzlweb/list");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("http://h/mjzlweb/list", loaded());
		shadowOf(main.webView).setCanGoBack(true);
		// The second press uses WebView history instead of the back URL again, and the activity
		// stays open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(main.webView).getGoBackInvocations());
		assertFalse(main.isFinishing());

		// Once an index page is current, back closes the activity.
		shadowOf(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, "http://h/hyh/index?u=1");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void logOutClearsAccountAndReloads() {
		bridge().setsession("seller", "p1", "http://h/login", "s1", "home");
		// A notification that logging out must clear.
		main.notificationManager.notify(1, new Notification());
		bridge().delaccount("seller");
		idle();
		// delaccount asks first; only the positive button logs out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertNull(AppConfig.accountModel);
		assertEquals("", AppUtils.getPref(main, AppConfig.yhPrefsName, AppConfig.loginNamePrefsName));
		assertEquals(0, shadowOf(main.notificationManager).size());
		assertEquals(MjzlService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		// The user page is reloaded with a rand query added.
		assertTrue(loaded().startsWith(AppConfig.userUrl + "?rand="));
		// Logging in again for p2 does not bring back the deleted p1 session.
		bridge().setsession("seller", "p2", "http://h/other", "s2", "home");
		bridge().getautologin("seller", "p1");
		assertEquals("javascript:autocallback('p1','')", loaded());
	}
}
