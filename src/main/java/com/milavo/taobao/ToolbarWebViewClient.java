/*
 * WebView client for WebViewToolbar. It shows the progress bar when a page starts and hides it
 * when the page finishes, and it sets or removes the bridge before each link is followed.
 */
package com.milavo.taobao;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the toolbar screen's progress bar while a page loads; the bridge stays with its own pages.
 */
final class ToolbarWebViewClient extends WebViewClient {
    final WebViewToolbar toolbar;

    ToolbarWebViewClient(WebViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.toolbar.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        OwnPageBridge.beforeLoad(view, this.toolbar.wwObject, url);
        // Returning false lets the WebView load the URL itself, after the bridge has been added or
        // removed to suit that URL.
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.toolbar.progressBar.setVisibility(View.GONE);
    }
}
