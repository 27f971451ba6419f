package com.milavo.taobao;

/**
 * Loads the first keyword's page through the tabbed screen's handler.
 */
final class NavLoadThread extends Thread {
    final WebViewToolbarNav nav;

    NavLoadThread(WebViewToolbarNav nav) {
        this.nav = nav;
    }

    @Override
    public final void run() {
        this.nav.onResult(this.nav.searchUrl);
    }
}
