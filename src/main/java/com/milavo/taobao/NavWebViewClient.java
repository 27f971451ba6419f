package com.milavo.taobao;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the tabbed screen's pages in its own WebView, the bridge with the app's own pages.
 */
final class NavWebViewClient extends WebViewClient {
    final WebViewToolbarNav nav;

    NavWebViewClient(WebViewToolbarNav nav) {
        this.nav = nav;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        OwnPageBridge.beforeLoad(view, this.nav.wwObject, url);
        return false;
    }
}
