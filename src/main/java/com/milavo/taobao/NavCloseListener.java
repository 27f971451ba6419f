/*
 * Click listener that finishes the WebViewToolbarNav activity it holds, whichever view was tapped.
 */
package com.milavo.taobao;

import android.view.View;

/**
 * Closes the tabbed screen.
 */
class NavCloseListener implements View.OnClickListener {
    final WebViewToolbarNav nav;

    NavCloseListener(WebViewToolbarNav nav) {
        this.nav = nav;
    }

    @Override
    public void onClick(View view) {
        this.nav.finish();
    }
}
