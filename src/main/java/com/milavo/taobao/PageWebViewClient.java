/*
 * Ties WebView page events to the NetWork screen: the progress bar is shown when a page starts and
 * hidden when it finishes, load errors set NetWork.receivedError and post message 404 to its
 * handler, and each intercepted link is loaded again through the view itself.
 */
package com.milavo.taobao;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milavo.taobao.utils.LogUtils;

final class PageWebViewClient extends WebViewClient {
    final NetWork network;

    PageWebViewClient(NetWork network) {
        this.network = network;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.d("onPageFinished==>", "url==>" + url);
        // The bar is hidden whenever any page finishes.
        this.network.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.d("setWebViewClient==>", "onPageStarted");
        super.onPageStarted(view, url, favicon);
        this.network.progressBar.setVisibility(View.VISIBLE);
        LogUtils.d("onPageStarted==>", "url==>" + url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtils.d("onReceivedError", "errorCode==>" + errorCode + "==description===>" + description);
        // ProgressChromeClient reads this flag when progress reaches 100, posts a second 404 and
        // clears it.
        this.network.receivedError = true;
        Message message = this.network.handler.obtainMessage();
        message.what = 404;
        this.network.handler.sendMessage(message);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtils.d("onReceivedSslError", "onReceivedSslError");
        // Cancelling makes the WebView stop this load instead of going on past the certificate
        // error.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            LogUtils.d("正常的url==>", "=====>" + url);
            // hyhIndex is recomputed on every intercepted link, so it is true only while the last
            // one contained "hyh/index?".
            if (url.indexOf("hyh/index?") != -1) {
                network.hyhIndex = true;
            } else {
                network.hyhIndex = false;
            }
            // Old web paths are redirected to the current web root.
            view.loadUrl(url.replace("/zzgdweb/", "/mjzlweb/"));
        } catch (Exception e) {
            LogUtils.e("NetWork", "setWebViewClient==>", e);
        }
        // Returning true tells the WebView not to load the URL itself; the loadUrl call above has
        // already done so, or, after an exception, nothing is loaded.
        return true;
    }
}
