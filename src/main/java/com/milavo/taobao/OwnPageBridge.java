package com.milavo.taobao;

import android.webkit.WebView;

import com.milavo.taobao.utils.WwJsService;

/**
 * Gives a screen's WebView the bridge only for pages of the app's own server. Called before each
 * load, since a page sees the bridge as it stood when the page was loaded; a javascript: URL runs
 * in the page already there and leaves it as it is.
 */
final class OwnPageBridge {

    static void beforeLoad(WebView webView, WwJsService bridge, String url) {
        url = String.valueOf(url);
        if (url.startsWith(AppConfig.serverUrl + "/")) {
            webView.addJavascriptInterface(bridge, "wwseller");
        } else if (!url.startsWith("javascript:")) {
            webView.removeJavascriptInterface("wwseller");
        }
    }
}
