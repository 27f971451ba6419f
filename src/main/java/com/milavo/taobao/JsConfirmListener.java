/*
 * Completes a JavaScript alert by calling confirm on its JsResult when the dialog's button is
 * clicked, which lets the waiting page script continue.
 */
package com.milavo.taobao;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements DialogInterface.OnClickListener {
    private final JsResult result;
    final ProgressChromeClient client;

    JsConfirmListener(ProgressChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
