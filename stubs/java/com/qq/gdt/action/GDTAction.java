// 替身：广点通转化统计 SDK（GDTAction）。只把收到的调用写进日志，不上报任何数据。
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    static final String TAG = "stub_GDTAction";

    /**
     * Ignores context, which the SDK itself needs to start.
     */
    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i(TAG, "init " + userActionSetId + " " + appSecretKey + " " + channel);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void setUserUniqueId(String uid) {
        Log.i(TAG, "setUserUniqueId " + uid);
    }
}
