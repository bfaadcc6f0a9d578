/*
 * Sends a POST through xUtils with no proxy and no cookies, reporting the result to a
 * LoadingCallback and returning a handle that can cancel the request.
 */
package com.garneria.plugin;

import android.text.TextUtils;

import com.garneria.common.utils.CLU;

import java.net.Proxy;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

class HttpPoster {

    public static Callback.Cancelable post(String url, TreeMap<String, String> data, LoadingCallback loadingCallback) {
        RequestParams params = new RequestParams(url);
        params.setProxy(Proxy.NO_PROXY);
        params.setUseCookie(false);
        params.setMethod(HttpMethod.POST);
        // The log shows every entry, including empty ones that are not sent.
        CLU.i("requestStr：" + "url：" + url + "\n jsonData：" + new JSONObject(data).toString());

        // TreeMap iteration adds parameters in ascending key order; null or empty values are
        // dropped and the rest are trimmed before sending.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                params.addBodyParameter(key, value.trim());
            }
        }
        return x.http().post(params, loadingCallback);
    }
}
