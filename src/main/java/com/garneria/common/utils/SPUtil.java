/*
 * Boolean settings kept in one private preferences file that is reached through AppContext again
 * on every call.
 */
package com.garneria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences
 */
public class SPUtil {
    private static final String SP_NAME = "kw9665_sp";

    private static SharedPreferences getSp() {
        return AppContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void put(String key, boolean value) {
        // apply persists asynchronously, but a getBoolean that follows already sees the new value.
        getSp().edit().putBoolean(key, value).apply();
    }
}
