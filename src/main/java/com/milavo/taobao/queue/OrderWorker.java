/*
 * Drains OrderQueue on its own thread, decrypting each request's payload and uploading it with the
 * current account nickname and the request's timestamp.
 */
package com.milavo.taobao.queue;

import com.milavo.taobao.AppConfig;
import com.milavo.taobao.crypto.CryptoUtils;
import com.milavo.taobao.utils.LogUtils;
import com.milavo.taobao.utils.RecordUploader;

public final class OrderWorker implements Runnable {
    @Override
    public final void run() {
        LogUtils.d("AnsyThread", "启动后台处理器。。。。。。。");
        while (true)
            try {
                // take blocks until a request arrives; if interrupted, the exception is caught
                // below and the loop waits again.
                OrderRequest request = OrderQueue.queue.take();
                // A command of "-1" stops the worker.
                if ((request.getCommand() != null) && (request.getCommand().equals("-1")))
                    break;
                String decrypted = null;

                String payload = request.getPayload();
                String key = "YOUR_KEY";
                // A decrypt or upload failure only prints a stack trace and drops that request,
                // and the loop goes on with the next one.
                try {
                    decrypted = CryptoUtils.decrypt(payload, key);
                    String ts = request.getTimestamp();
                    RecordUploader.upload(AppConfig.accountModel.getNickname(), decrypted, ts);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
    }
}
