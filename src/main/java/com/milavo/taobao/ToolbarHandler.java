package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;

/**
 * Message 7 loads its URL into the toolbar screen's WebView.
 */
final class ToolbarHandler extends Handler {
    final WebViewToolbar toolbar;

    ToolbarHandler(WebViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 7) {
            this.toolbar.webView.loadUrl((String) msg.obj);
        }
    }
}
