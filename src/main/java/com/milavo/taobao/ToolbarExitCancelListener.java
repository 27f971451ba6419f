package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * No in the exit dialog: keeps the screen.
 */
class ToolbarExitCancelListener implements DialogInterface.OnClickListener {
    final WebViewToolbar toolbar;

    ToolbarExitCancelListener(WebViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
