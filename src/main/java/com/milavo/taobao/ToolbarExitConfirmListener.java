package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Yes in the exit dialog: leaves the app.
 */
class ToolbarExitConfirmListener implements DialogInterface.OnClickListener {
    final WebViewToolbar toolbar;

    ToolbarExitConfirmListener(WebViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.toolbar.exitApp();
    }
}
