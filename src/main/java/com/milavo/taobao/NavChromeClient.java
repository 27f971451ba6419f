package com.milavo.taobao;

import android.webkit.WebChromeClient;

/**
 * Keeps the tabbed screen's pages in its own WebView.
 */
final class NavChromeClient extends WebChromeClient {
    final WebViewToolbarNav nav;

    NavChromeClient(WebViewToolbarNav nav) {
        this.nav = nav;
    }
}
