package com.milavo.taobao;

/**
 * Closes the prize popup and resumes shake detection.
 */
final class WaveChanceCloseListener extends WavePopupCloseListener {

    WaveChanceCloseListener(WebViewWave wave) {
        super(wave);
    }
}
