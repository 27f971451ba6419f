/*
 * Feeds WebView progress and JavaScript alerts into the NetWork screen. Progress below 100 moves
 * the progress bar; at 100 it either reports a load error flagged by PageWebViewClient or shows
 * the WebView and hides the tip, not-found and progress views. Alerts become a native dialog whose
 * button confirms the JsResult.
 */
package com.milavo.taobao;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.milavo.taobao.utils.LogUtils;

final class ProgressChromeClient extends WebChromeClient {
    final NetWork network;

    ProgressChromeClient(NetWork network) {
        this.network = network;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.network).setTitle("提示").setMessage(message).setPositiveButton("ok", new JsConfirmListener(this, result));
        // With cancelling off, the dialog is closed through the ok button, so the JsResult is
        // completed by JsConfirmListener.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true means this client handles the alert and the WebView shows no dialog of
        // its own.
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        try {
            LogUtils.d("setWebChromeClient==>", "onProgressChanged==>" + progress);
            if (progress == 100) {
                network.progress = 100;
                LogUtils.d("isReceivedError==>", "isReceivedError==>" + network.receivedError);
                // receivedError is set by PageWebViewClient.onReceivedError; clearing it here
                // means one error yields one extra 404 message and a later clean load shows the
                // page.
                if (network.receivedError) {
                    network.receivedError = false;
                    Message message = network.handler.obtainMessage();
                    message.what = 404;
                    network.handler.sendMessage(message);
                } else {
                    LogUtils.d("webview==>", "webview==>" + network.webView);
                    // Each view is null-checked before use.
                    if (network.webView != null) {
                        network.webView.setVisibility(View.VISIBLE);
                        network.webView.requestFocus();
                    }
                    LogUtils.d("ts==>", "ts==>" + String.valueOf(network.tsView));
                    if (network.tsView != null) {
                        network.tsView.setVisibility(View.GONE);
                    }
                    LogUtils.d("nofound==>", "nofound==>" + String.valueOf(network.noFoundView));
                    if (network.noFoundView != null) {
                        network.noFoundView.setVisibility(View.GONE);
                    }
                    LogUtils.d("mProgressBar==>", "mProgressBar==>" + network.progressBar);
                    if (network.progressBar != null) {
                        network.progressBar.setVisibility(View.GONE);
                    }
                }
            } else {
                // progressBar is used without a null check here; if it throws, the catch below
                // logs it and network.progress keeps its old value.
                network.progressBar.setProgress(progress);
                network.progress = progress;
            }
        } catch (Exception e) {
            LogUtils.e("onProgressChanged", "onProgressChanged==>", e);
        }
    }
}
