/*
 * Click listener that finishes the WebViewToolbar activity it holds whenever its view is tapped.
 */
package com.milavo.taobao;

import android.view.View;

/**
 * Closes the toolbar screen.
 */
class ToolbarCloseListener implements View.OnClickListener {
    final WebViewToolbar toolbar;

    ToolbarCloseListener(WebViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        this.toolbar.finish();
    }
}
