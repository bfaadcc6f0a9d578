// 替身：UC（Gism）转化统计 SDK（GismSDK）。只把收到的调用写进日志，不上报任何数据。
package com.gism.sdk;

import android.util.Log;

import java.util.Map;

public class GismSDK {
    private static final String TAG = "stub_GismSDK";

    public static void debug() {
        Log.i(TAG, "debug");
    }

    public static void init(GismConfig config) {
        Log.i(TAG, "init " + config.appID + " " + config.appName + " " + config.appChannel);
    }

    public static void onLaunchApp() {
        Log.i(TAG, "onLaunchApp");
    }

    public static void onEvent(Map<String, Object> event) {
        Log.i(TAG, "onEvent " + event);
    }

    public static void onExitApp() {
        Log.i(TAG, "onExitApp");
    }
}
