package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * No in the exit dialog: keeps the screen.
 */
class WaveExitCancelListener implements DialogInterface.OnClickListener {
    final WebViewWave wave;

    WaveExitCancelListener(WebViewWave wave) {
        this.wave = wave;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
