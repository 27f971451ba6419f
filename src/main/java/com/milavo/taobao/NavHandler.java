package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;

/**
 * Message 7 loads its URL into the tabbed screen's WebView, with the bridge only for the app's own
 * pages.
 */
final class NavHandler extends Handler {
    final WebViewToolbarNav nav;

    NavHandler(WebViewToolbarNav nav) {
        this.nav = nav;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 7) {
            OwnPageBridge.beforeLoad(this.nav.webView, this.nav.wwObject, (String) msg.obj);
            this.nav.webView.loadUrl((String) msg.obj);
        }
    }
}
