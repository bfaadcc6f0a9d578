/*
 * Static accessors to the SDK settings held in SdkInitializer.settings, plus an on/off flag
 * persisted through SPUtil and fixed version constants. The settings getters read
 * SdkInitializer.settings on every call, so they see whatever settings object is current.
 * SdkInitializer.settings must be set before any of them runs, or they throw a
 * NullPointerException.
 */
package com.garneria.bgsdk.plugin;

import com.garneria.plugin.SdkInitializer;
import com.garneria.common.utils.SPUtil;

public class ParamsBuilder {
    public static final String KEY_USE_EWMPAY = "userEwmPay";
    /**
     * Compile-time constants that do not come from settings; getOutLoaderVersionCode and
     * getOutLoaderVersionName return them as they are.
     */
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "11.0.06";

    public static int getMid() {
        return SdkInitializer.settings.getMid();
    }


    public static String getUpgradeVersion() {
        return SdkInitializer.settings.getUpgradeVersion();
    }

    /**
     * getAppId and getGameId both read settings.getGameId, so they always return the same value.
     */
    public static String getAppId() {
        return SdkInitializer.settings.getGameId();
    }

    public static String getGameId() {
        return SdkInitializer.settings.getGameId();
    }

    public static String getAppKey() {
        return SdkInitializer.settings.getGameKey();
    }

    public static String getChannelId() {
        return SdkInitializer.settings.getChannelId();
    }

    public static String getGameType() {
        return SdkInitializer.settings.getGameType();
    }

    public static boolean isTestServe() {
        return SdkInitializer.settings.isTestServe();
    }

    public static boolean isUseLocalDebugData() {
        return SdkInitializer.settings.isUseDebugData();
    }


    /**
     * 读取本地保存的 EwmPay 开关
     */
    public static boolean isUseEwmPay() {
        // Returns false when the flag has never been saved.
        return SPUtil.getBoolean(KEY_USE_EWMPAY, false);
    }

    /**
     * 保存 EwmPay 开关
     */
    public static void saveUseEwmPay(boolean ewmPay) {
        SPUtil.put(KEY_USE_EWMPAY, ewmPay);
    }

    public static String[] getDbInfo() {
        return SdkInitializer.settings.getDbInfo();
    }

    /**
     * Looks up any extra setting by key. The two launch-text getters below make this same lookup
     * with the fixed keys "launch_text" and "launch_time".
     */
    public static String getOther(String key) {
        return SdkInitializer.settings.getOther(key);
    }

    public static String getLaunchPolicyEndText() {
        return SdkInitializer.settings.getOther("launch_text");
    }

    public static String getLaunchPolicyEndTextLimitTime() {
        return SdkInitializer.settings.getOther("launch_time");
    }

    public static int getOutLoaderVersionCode() {
        return VERSION_CODE;
    }

    public static String getOutLoaderVersionName() {
        return VERSION_NAME;
    }


}
