package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Yes in the exit dialog: leaves the app.
 */
class NavExitConfirmListener implements DialogInterface.OnClickListener {
    final WebViewToolbarNav nav;

    NavExitConfirmListener(WebViewToolbarNav nav) {
        this.nav = nav;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.nav.exitApp();
    }
}
