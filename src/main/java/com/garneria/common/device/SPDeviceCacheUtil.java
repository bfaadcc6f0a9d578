/*
 * Stores one DeviceMsg as Gson JSON under a single key in a private preferences file reached
 * through AppContext, and reads it back.
 */
package com.garneria.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneria.common.utils.AppContext;

/**
 * 设备信息缓存，DeviceMsg以json保存
 */
public class SPDeviceCacheUtil {
    private static final String SP_NAME = "kw9665_device_sp";
    private static final String KEY_DEVICE_MSG = "deviceMsg";

    public static SharedPreferences getSP() {
        return AppContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putDeviceMsg(DeviceMsg deviceMsg) {
        // apply writes to disk asynchronously, but getDeviceMsg sees the new value immediately
        // from memory.
        getSP().edit().putString(KEY_DEVICE_MSG, new Gson().toJson(deviceMsg)).apply();
    }

    /**
     * 没有缓存时返回新的DeviceMsg
     */
    public static DeviceMsg getDeviceMsg() {
        String json = getSP().getString(KEY_DEVICE_MSG, "");
        // Both a missing key and an empty stored string yield a fresh DeviceMsg.
        if (TextUtils.isEmpty(json)) {
            return new DeviceMsg();
        }
        return new Gson().fromJson(json, DeviceMsg.class);
    }
}
