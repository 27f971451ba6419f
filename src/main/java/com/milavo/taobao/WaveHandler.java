package com.milavo.taobao;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the shake screen's content by the offset that WaveAnimationThread sends.
 */
final class WaveHandler extends Handler {
    final WebViewWave wave;

    WaveHandler(WebViewWave wave) {
        this.wave = wave;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.wave.contentLayout.setTranslationX(msg.arg1);
    }
}
