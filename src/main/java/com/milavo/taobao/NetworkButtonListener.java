/*
 * Dispatches clicks from two buttons of the NetWork screen by view id: intnetSet opens the system
 * wireless settings for a result with request code 0, and reset posts message 5 to NetWork's
 * handler. Any other id does nothing.
 */
package com.milavo.taobao;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.milavo.yzbyh.R;

final class NetworkButtonListener implements View.OnClickListener {
    final NetWork network;

    NetworkButtonListener(NetWork network) {
        this.network = network;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.intnetSet:
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                this.network.startActivityForResult(intent, 0);
                break;
            case R.id.reset:
                Message message = this.network.handler.obtainMessage();
                message.what = 5;
                this.network.handler.sendMessage(message);

        }
    }
}
