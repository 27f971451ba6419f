package com.milavo.taobao;

/**
 * Loads the toolbar screen's URL through its handler.
 */
final class ToolbarLoadThread extends Thread {
    final WebViewToolbar toolbar;

    ToolbarLoadThread(WebViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        this.toolbar.onResult(this.toolbar.url);
    }
}
