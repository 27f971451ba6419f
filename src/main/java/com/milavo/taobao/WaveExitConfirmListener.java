package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Yes in the exit dialog: leaves the app.
 */
class WaveExitConfirmListener implements DialogInterface.OnClickListener {
    final WebViewWave wave;

    WaveExitConfirmListener(WebViewWave wave) {
        this.wave = wave;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.wave.exitApp();
    }
}
