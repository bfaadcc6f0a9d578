// 替身：巨量引擎（今日头条）转化统计 SDK（AppLog）。只把收到的调用写进日志，不上报任何数据。
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "stub_AppLog";

    /**
     * Ignores context, enablePlay and abEnable, which the SDK itself uses at startup.
     */
    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init " + config.appId + " " + config.channel + " " + config.uriConfig + " " + config.autoStart);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }
}
