/*
 * Channel logging under a fixed tag that writes every message, unlike CLU, which needs its ld flag
 * set.
 */
package com.garneria.bgsdk.utils;

import android.util.Log;

/**
 * 渠道日志，始终输出
 */
public class LogUtil_Channel_Out {
    private static final String TAG = "kw9665_channel";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
