package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;

/**
 * Message 7 loads its URL into the tabbed screen's WebView.
 */
final class NavHandler extends Handler {
    final WebViewToolbarNav nav;

    NavHandler(WebViewToolbarNav nav) {
        this.nav = nav;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 7) {
            this.nav.webView.loadUrl((String) msg.obj);
        }
    }
}
