package com.milavo.taobao;

import android.webkit.WebViewClient;

/**
 * Keeps the tabbed screen's pages in its own WebView.
 */
final class NavWebViewClient extends WebViewClient {
    final WebViewToolbarNav nav;

    NavWebViewClient(WebViewToolbarNav nav) {
        this.nav = nav;
    }
}
