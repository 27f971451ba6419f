package com.milavo.taobao;

import android.content.DialogInterface;

/**
 * Ok in the busy dialog: closes it and resumes shake detection.
 */
class WaveBusyOkListener implements DialogInterface.OnClickListener {
    final WebViewWave wave;

    WaveBusyOkListener(WebViewWave wave) {
        this.wave = wave;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.wave.shakeDetector.start();
    }
}
