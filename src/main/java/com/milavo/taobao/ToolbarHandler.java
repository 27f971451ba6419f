package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;

/**
 * Message 7 loads its URL into the toolbar screen's WebView, with the bridge only for the app's own
 * pages.
 */
final class ToolbarHandler extends Handler {
    final WebViewToolbar toolbar;

    ToolbarHandler(WebViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 7) {
            OwnPageBridge.beforeLoad(this.toolbar.webView, this.toolbar.wwObject, (String) msg.obj);
            this.toolbar.webView.loadUrl((String) msg.obj);
        }
    }
}
