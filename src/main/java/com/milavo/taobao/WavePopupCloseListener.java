/*
 * Resets popupShowing first, then dismisses the popup, then restarts the shake detector that
 * WaveShakeListener stopped.
 */
package com.milavo.taobao;

import android.view.View;

/**
 * Closes the draw's popup and resumes shake detection.
 */
class WavePopupCloseListener implements View.OnClickListener {
    final WebViewWave wave;

    WavePopupCloseListener(WebViewWave wave) {
        this.wave = wave;
    }

    @Override
    public void onClick(View view) {
        this.wave.popupShowing = false;
        this.wave.popup.dismiss();
        this.wave.shakeDetector.start();
    }
}
