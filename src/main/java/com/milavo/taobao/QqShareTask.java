/*
 * Packages one call to NetWork's tencent object as a Runnable, passing the stored activity and
 * bundle with a new QqShareListener, so the call runs whenever the task is executed.
 */
package com.milavo.taobao;

import android.app.Activity;
import android.os.Bundle;

final class QqShareTask implements Runnable {
    final NetWork network;
    private final Activity activity;
    private final Bundle bundle;

    QqShareTask(NetWork network, Activity activity, Bundle bundle) {
        this.network = network;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        this.network.tencent.a(this.activity, this.bundle, new QqShareListener(this));
    }
}
