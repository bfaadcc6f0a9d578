/*
 * Delivers an OAID to an OaidListener. No vendor service is present, so initOaid only logs through
 * CLU and answers with an empty string.
 */
package com.garneria.common.device;

import android.app.Application;
import android.content.Context;

import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.CLU;

/**
 * 获取设备的OAID。本包没有接入厂商的OAID服务，设备不提供OAID时回调空串
 */
public class OAIDUtil {
    private static final String TAG = "OAIDUtil";
    private final OaidListener listener;

    public OAIDUtil(OaidListener listener) {
        this.listener = listener;
    }

    /**
     * Application创建时调用
     */
    public static void onApplicationInit(Application application) {
        CLU.i(TAG, "onApplicationInit：" + application.getPackageName());
    }

    public void initOaid(Context context) {
        CLU.i(TAG, "设备不提供OAID：" + context.getPackageName());
        // The callback runs on the caller's thread before initOaid returns, not later or
        // asynchronously.
        listener.OnGet("");
    }
}
