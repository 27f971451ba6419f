/*
 * Holds a shared queue of at most 100 OrderRequest items and starts one OrderWorker thread to
 * drain it.
 */
package com.milavo.taobao.queue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class OrderQueue {
    public static BlockingQueue<OrderRequest> queue = new LinkedBlockingQueue<OrderRequest>(100);
    public static int state = 0;

    public static void start() {
        // state becomes 1 after the first start, so later calls start no second thread.
        if (state == 0) {
            OrderWorker worker = new OrderWorker();
            new Thread(worker, "read thread").start();
            state = 1;
        }
    }
}
