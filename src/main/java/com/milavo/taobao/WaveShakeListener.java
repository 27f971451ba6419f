package com.milavo.taobao;

/**
 * On a shake: stops detection, vibrates and plays the sound, then draws, or says the network is
 * busy when there is none.
 */
final class WaveShakeListener implements ShakeDetector.OnShakeListener {
    final WebViewWave wave;

    WaveShakeListener(WebViewWave wave) {
        this.wave = wave;
    }

    @Override
    public final void onShake() {
        this.wave.shakeDetector.stop();
        if (this.wave.vibrationEnabled) {
            this.wave.vibrator.vibrate(300);
        }
        // the one sound that onCreate loads has id 1
        this.wave.soundPool.play(1, 1.0f, 1.0f, 0, 0, 1.0f);
        if (this.wave.isNetworkAvailable()) {
            this.wave.drawLottery();
        } else {
            this.wave.showBusyDialog();
        }
    }
}
