package com.milavo.taobao;

/**
 * A short shake of the content when the screen opens.
 */
final class WaveAnimationThread extends Thread {
    final WebViewWave wave;

    WaveAnimationThread(WebViewWave wave) {
        this.wave = wave;
    }

    @Override
    public final void run() {
        int[] offsets = {12, -12, 8, -8, 0};
        try {
            for (int offset : offsets) {
                Thread.sleep(150);
                this.wave.handler.obtainMessage(1, offset, 0).sendToTarget();
            }
        } catch (InterruptedException e) {
            // the motion is only decoration: stop it
        }
    }
}
