/*
 * On each connectivity broadcast, checks the active network and reveals NetWork's no-network view
 * when there is none, or when it is not connected.
 */
package com.milavo.taobao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * Shows NetWork's no-network prompt when connectivity is lost.
 */
public final class NetCheckReceiver extends BroadcastReceiver {
    /**
     * NetWork fills this slot in onCreate and clears it in onDestroy, so it can unregister the
     * same instance.
     */
    public static NetCheckReceiver receiver;

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Nothing happens while no NetWork exists, and this code only shows the view; it never
        // hides it.
        if ((info == null || !info.isConnected()) && NetWork.instance != null) {
            NetWork.instance.tsView.setVisibility(View.VISIBLE);
        }
    }
}
