/*
 * Runs when a dialog button is pressed: it cancels every notification, removes the saved login
 * name, clears the account through NetWork, stops the background services and reloads the user
 * page in the WebView.
 */
package com.milavo.taobao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.milavo.taobao.config.ModeConfig;
import com.milavo.taobao.service.MjzlService;
import com.milavo.taobao.utils.AlarmScheduler;
import com.milavo.taobao.utils.LogUtils;

final class ClearCacheListener implements DialogInterface.OnClickListener {
    final NetWork network;

    ClearCacheListener(NetWork network) {
        this.network = network;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.network.notificationManager.cancelAll();
        Context context = this.network.context;
        String prefsName = AppConfig.yhPrefsName;
        String nameKey = AppConfig.loginNamePrefsName;

        // A failure to edit the preferences is only logged, so the rest of the cleanup still runs.
        if (nameKey != null)
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                editor.remove(nameKey);
                editor.commit();
            } catch (Exception e) {
                LogUtils.d("saveLocalPrams", e.getMessage());
            }

        this.network.clearAccount(AppConfig.accountModel);
        // Mode 0 stops the push service and mode 1 the socket service; any other mode stops
        // neither, though MjzlService is stopped in every case.
        if (ModeConfig.mode == 0)
            AlarmScheduler.getInstance(this.network.context).stopPushService();
        else if (ModeConfig.mode == 1)
            AlarmScheduler.getInstance(this.network.context).stopSocketService();

        this.network.context.stopService(new Intent(this.network.context, MjzlService.class));
        dialog.dismiss();
        if (this.network.webView != null) {
            // The random query value, for example rand=412.7…, gives each reload a different URL
            // string.
            String url = AppConfig.userUrl + "?rand=" + Math.random() * 1000.0;
            this.network.webView.loadUrl(url);
        }
    }
}
