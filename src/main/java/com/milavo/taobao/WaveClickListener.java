package com.milavo.taobao;

import android.view.View;

/**
 * The popup's ck button: opens the drawn item on the toolbar screen.
 */
class WaveClickListener implements View.OnClickListener {
    final WebViewWave wave;

    WaveClickListener(WebViewWave wave) {
        this.wave = wave;
    }

    @Override
    public void onClick(View view) {
        this.wave.openMainWave(this.wave.id, this.wave.auth, this.wave.itemUrl, this.wave.title);
    }
}
