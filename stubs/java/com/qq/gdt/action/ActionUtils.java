// 替身：广点通转化统计 SDK 的事件工具（ActionUtils）。只把收到的调用写进日志。
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onLogin(String method, boolean success) {
        Log.i(GDTAction.TAG, "onLogin " + method + " " + success);
    }

    public static void onRegister(String method, boolean success) {
        Log.i(GDTAction.TAG, "onRegister " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean success) {
        // Type and channel are left out of this log line, while the real SDK reports the purchase
        // with its arguments.
        Log.i(GDTAction.TAG, "onPurchase " + name + " " + id + " " + num + " " + currency + " " + value + " " + success);
    }
}
