// 替身：巨量引擎（今日头条）游戏事件上报（GameReportHelper）。只把收到的调用写进日志。
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        Log.i(AppLog.TAG, "onEventLogin " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "onEventRegister " + method + " " + success);
    }

    /**
     * Ignores type and channel, which the real helper reports.
     */
    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(AppLog.TAG, "onEventPurchase " + name + " " + id + " " + num + " " + currency + " " + success + " " + amount);
    }
}
