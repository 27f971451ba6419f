/*
 * Main-thread handler that turns NetWork's message codes into UI and WebView work. It reads and
 * writes NetWork's fields directly, and messages 9 and 10 share the progressDialog field. Codes it
 * does not list are ignored.
 */
package com.milavo.taobao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * NetWork's messages: 0 toast, 5 reload the user page, 6 ask to log out, 7 load a URL, 8 report a
 * changed link, 9 and 10 show and dismiss the busy dialog, 404 show the page-not-found view.
 */
final class NetWorkHandler extends Handler {
    final NetWork network;

    NetWorkHandler(NetWork network) {
        this.network = network;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(network, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                // Message 5 ignores obj and always loads the current AppConfig.userUrl.
                network.webView.loadUrl(AppConfig.userUrl);
                break;
            case 6:
                new AlertDialog.Builder(network).setTitle("提示").setMessage("确定要注销吗？")
                        .setPositiveButton("确定", new ClearCacheListener(network))
                        .setNegativeButton("取消", null).show();
                break;
            case 7:
                network.webView.loadUrl((String) msg.obj);
                break;
            case 8:
                // obj is passed as the task's nick with no message, and the task goes to the
                // report endpoint on a new thread, because network calls may not run on the main
                // thread.
                new Thread(new PriceUpdateTask((String) msg.obj, null, AppConfig.reportUrl)).start();
                break;
            case 9:
                // Each message 9 overwrites the field, so the field holds only the newest dialog.
                network.progressDialog = ProgressDialog.show(network, "提示", "请稍候...");
                break;
            case 10:
                // A message 10 that arrives before any 9 finds no dialog and does nothing.
                if (network.progressDialog != null) {
                    network.progressDialog.dismiss();
                }
                break;
            case 404:
                network.webView.setVisibility(View.GONE);
                network.noFoundView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
