package com.milavo.taobao;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.milavo.yzbyh.R;

/**
 * Moves the toolbar screen's progress bar and, when no title was given, shows the page's own.
 */
final class ToolbarChromeClient extends WebChromeClient {
    final WebViewToolbar toolbar;

    ToolbarChromeClient(WebViewToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        this.toolbar.progressBar.setProgress(progress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        if (this.toolbar.showDefaultTitle) {
            ((TextView) this.toolbar.findViewById(R.id.webview_title)).setText(title);
        }
    }
}
