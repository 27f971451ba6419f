/*
 * Click listener that finishes the WebViewWave activity it holds, on any tap.
 */
package com.milavo.taobao;

import android.view.View;

/**
 * Closes the shake screen.
 */
class WaveCloseListener implements View.OnClickListener {
    final WebViewWave wave;

    WaveCloseListener(WebViewWave wave) {
        this.wave = wave;
    }

    @Override
    public void onClick(View view) {
        this.wave.finish();
    }
}
