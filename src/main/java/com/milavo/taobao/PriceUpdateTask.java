/*
 * Sends one report of a URL and an optional error text to a server endpoint. The fields go into an
 * ApiMessage, which is serialized to JSON, encrypted with AppConfig.appKey and placed as the body
 * of an ApiRequest; that is serialized again and posted with NetWork.sendRequest. The response is
 * only logged.
 */
package com.milavo.taobao;

import com.milavo.taobao.bean.ApiMessage;
import com.milavo.taobao.bean.ApiRequest;
import com.milavo.taobao.crypto.CryptoUtils;
import com.milavo.taobao.utils.JsonUtils;
import com.milavo.taobao.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

final class PriceUpdateTask implements Runnable {
    private final String url;
    private final String error;
    private final String endpoint;

    PriceUpdateTask(String url, String error, String endpoint) {
        this.url = url;
        this.error = error;
        this.endpoint = endpoint;
    }

    @Override
    public final void run() {
        try {
            ApiMessage req = new ApiMessage();
            Map<String, String> fields = new LinkedHashMap<String, String>();
            fields.put("l", this.url);
            // A null or empty error leaves the key out, so the data is just {"l":…}; LinkedHashMap
            // keeps "l" ahead of "error" in the JSON.
            if ((this.error != null) && (!this.error.equals(""))) {
                fields.put("error", this.error);
            }
            String data = JsonUtils.toJson(fields);

            LogUtils.d("bussiesedata===>", "===>" + data);
            req.setData(data);

            ApiRequest request = new ApiRequest();
            String json = JsonUtils.toJson(req);
            LogUtils.d("reqJson====>", "===>" + json);
            json = CryptoUtils.encrypt(json, AppConfig.appKey);
            request.setBody(json);

            String requestJson = JsonUtils.toJson(request);
            LogUtils.d("request====>", "===>" + requestJson);
            json = NetWork.sendRequest(this.endpoint, requestJson);

            LogUtils.d("response==>", "response===>" + json);
        } catch (Exception e) {
            // Any failure in building, encrypting or sending is logged and the task ends with no
            // retry.
            LogUtils.e("GDERROR", "==>requestUpdatePrice<==", e);
        }
    }
}
