package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * No in the exit dialog: keeps the screen.
 */
class NavExitCancelListener implements DialogInterface.OnClickListener {
    final WebViewToolbarNav nav;

    NavExitCancelListener(WebViewToolbarNav nav) {
        this.nav = nav;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
