/*
 * Robolectric tests for the two toolbar web screens, WebViewToolbar and WebViewToolbarNav. Each
 * test first makes a bridge call that starts a screen, then builds that screen from the started
 * Intent and drives it through its views, its WebView clients and its options menu. The helpers
 * are used in order: start, then waitForPage, then assertions. Pages on the app's server keep the
 * JavaScript bridge, and after navigation elsewhere the bridge is gone.
 */
package com.milavo.taobao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavo.yzbyh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ToolbarScreensTest extends AppTestBase {

	/**
	 * Builds the screen from the Intent that nextStarted() yields and runs setup(), which in
	 * Robolectric takes it through create, start, resume and visible, so its views and WebView
	 * exist when it returns.
	 */
	private static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen, nextStarted()).setup().get();
	}

	private static void waitForPage(WebView webView, String url) throws InterruptedException {
		// Polls until the WebView's shadow records url as the last loaded URL; calling equals on
		// url turns a null last URL, before any load, into a plain false.
		waitUntil(() -> url.equals(shadowOf(webView).getLastLoadedUrl()));
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.webview_title)).getText().toString();
	}

	private static void exitByMenu(Activity screen) {
		// Menu.FIRST + 2 is the exit item; it opens a confirm dialog whose positive button does
		// the exit, and idle() lets the posted work run before the finishing check.
		shadowOf(screen).clickMenuItem(Menu.FIRST + 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void itemToolbarLoadsItsPageAndAddsFavouritesOnce() throws Exception {
		String item = server.base + "/item/1001";
		bridge().openScWebViewToolbar("1001", "auth1", item, "蓝色帆布包");
		WebViewToolbar toolbar = start(WebViewToolbar.class);
		waitForPage(toolbar.webView, item);
		assertEquals("蓝色帆布包", title(toolbar));
		View favourite = toolbar.findViewById(R.id.tohostwebview);
		assertEquals(View.VISIBLE, favourite.getVisibility());
		// The first tap adds item 1001 for auth1 and the second is a duplicate, so the toasts
		// differ, matching StandInServer's /collect, which answers 1 and then 2 for the same auth
		// and id.
		favourite.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		favourite.performClick();
		assertEquals("您已收藏过了", ShadowToast.getTextOfLatestToast());

		// getVersion answers by loading a javascript: URL into the same WebView, passing the
		// version to the page's getVersions function.
		bridge(toolbar.webView).getVersion();
		assertEquals("javascript:getVersions('5')", loaded(toolbar.webView));
		assertEquals(AppConfig.userUrl, loaded());
		assertFalse(toolbar.webView.getSettings().getAllowFileAccess());
		// A false result lets the WebView load an off-server URL itself, and the next line checks
		// that the bridge is then withdrawn.
		assertFalse(shadowOf(toolbar.webView).getWebViewClient().shouldOverrideUrlLoading(toolbar.webView, "http://h/item/2"));
		assertNull(bridge(toolbar.webView)); // pages off the app's server get no bridge
		toolbar.findViewById(R.id.closewebviewtoolbard).performClick();
		assertTrue(toolbar.isFinishing());

		// The coupon variant is checked only through the started Intent's msgBund, which carries
		// the commission rate, while an empty title leaves no title key at all.
		bridge().couponsOpenScWebViewToolbar("1002", "auth1", item, "", "12");
		Bundle coupon = nextStarted().getBundleExtra("msgBund");
		assertEquals("12", coupon.getString("commission_rate"));
		assertFalse(coupon.containsKey("title"));
	}

	@Test
	public void pageToolbarShowsPageTitleAndProgressAndOpenmainReturns() throws Exception {
		String help = server.base + "/mjzlweb/help";
		bridge().openWebViewToolbar(help, server.base);
		WebViewToolbar toolbar = start(WebViewToolbar.class);
		waitForPage(toolbar.webView, help);
		// Unlike the item toolbar, a plain page toolbar keeps the favourite button invisible.
		assertEquals(View.INVISIBLE, toolbar.findViewById(R.id.tohostwebview).getVisibility());
		// The client callbacks are called by hand; the shown title follows the page title, and
		// onPageFinished hides the progress bar as GONE rather than INVISIBLE.
		shadowOf(toolbar.webView).getWebChromeClient().onReceivedTitle(toolbar.webView, "帮助");
		assertEquals("帮助", title(toolbar));
		shadowOf(toolbar.webView).getWebChromeClient().onProgressChanged(toolbar.webView, 40);
		assertEquals(40, toolbar.progressBar.getProgress());
		shadowOf(toolbar.webView).getWebViewClient().onPageFinished(toolbar.webView, help);
		assertEquals(View.GONE, toolbar.progressBar.getVisibility());

		// Flag 0 finishes the screen and leaves AppConfig.userUrl as the last load, while flag 1
		// below loads the given URL; the toolbar is restarted between them because the first call
		// finished it.
		bridge(toolbar.webView).openmain("http://h/mjzlweb/order", "0");
		assertTrue(toolbar.isFinishing());
		assertEquals(AppConfig.userUrl, loaded());
		bridge().openWebViewToolbar(help, server.base);
		toolbar = start(WebViewToolbar.class);
		bridge(toolbar.webView).openmain("http://h/mjzlweb/order", "1");
		assertTrue(toolbar.isFinishing());
		assertEquals("http://h/mjzlweb/order", loaded());
	}

	@Test
	public void navHasATabPerKeywordAndLoadsTheTappedOne() throws Exception {
		String search = server.base + "/search?cat=1";
		// The comma-separated keywords become one tab each, and the screen first loads the search
		// URL with the first keyword appended, URI-encoded.
		bridge().openWebViewToolbarNav("女装,男装", search, "搜索");
		WebViewToolbarNav nav = start(WebViewToolbarNav.class);
		waitForPage(nav.webView, search + "&keyword=" + Uri.encode("女装"));
		assertFalse(nav.webView.getSettings().getAllowFileAccess());
		assertNotNull(bridge(nav.webView));
		assertEquals("搜索", title(nav));
		LinearLayout tabs = nav.findViewById(R.id.linearLayoutMenu);
		assertEquals(2, tabs.getChildCount());
		TextView first = (TextView) tabs.getChildAt(0);
		TextView second = (TextView) tabs.getChildAt(1);
		second.performClick();
		assertEquals(search + "&keyword=" + Uri.encode("男装"), loaded(nav.webView));
		shadowOf(nav.webView).getWebViewClient().shouldOverrideUrlLoading(nav.webView, "http://h/s");
		assertNull(bridge(nav.webView));
		// Text colours are compared as ARGB ints: the tapped tab takes the highlight colour and
		// the first tab drops back to the plain one.
		assertEquals(0xfff4800f, second.getCurrentTextColor());
		assertEquals(0xff666666, first.getCurrentTextColor());
		nav.findViewById(R.id.closewebviewtoolnav).performClick();
		assertTrue(nav.isFinishing());
	}

	@Test
	public void exitMenusLeaveTheApp() {
		bridge().openWebViewToolbarNav("女装", "http://h/s?c=1", "搜索");
		exitByMenu(start(WebViewToolbarNav.class));
		assertTrue(main.isFinishing());
		// The first exit finished main, so a fresh NetWork screen becomes main; without it the
		// second finishing check would pass whatever the toolbar did.
		main = Robolectric.setupActivity(NetWork.class);
		bridge().openWebViewToolbar("http://h/mjzlweb/help", "http://h");
		exitByMenu(start(WebViewToolbar.class));
		assertTrue(main.isFinishing());
	}
}
