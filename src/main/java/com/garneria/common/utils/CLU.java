/*
 * Debug logging gated by the public static ld flag, which is false by default. The one-argument
 * forms add the fixed tag and delegate to the tagged forms, which drop every message while ld is
 * false.
 */
package com.garneria.common.utils;

import android.util.Log;

/**
 * 调试日志，ld为true时才输出
 */
public class CLU {
    private static final String TAG = "kw9665";
    /**
     * Can be changed at runtime; setting it to true enables output from every method here
     * immediately.
     */
    public static boolean ld = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (ld) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (ld) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (ld) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (ld) Log.e(tag, msg);
    }
}
