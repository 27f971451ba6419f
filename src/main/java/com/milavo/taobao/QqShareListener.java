/*
 * Callback handed to the Tencent call by QqShareTask; all three a methods have empty bodies, so no
 * outcome triggers any action.
 */
package com.milavo.taobao;

import com.tencent.tauth.b_2;
import com.tencent.tauth.d;

// Share results are ignored.
final class QqShareListener implements b_2 {
    final QqShareTask task;

    QqShareListener(QqShareTask task) {
        this.task = task;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(Object response) {
    }

    @Override
    public final void a(d error) {
    }
}
