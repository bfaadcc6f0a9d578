/*
 * Stores game settings as string pairs in params, with typed accessors over fixed keys, plus a
 * separate optional extraParams map and a dbInfo array. Getters return null for an absent key,
 * except getMid, which returns 0, and the boolean checks, which return false.
 */
package com.garneria.sdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GameConfig {
    public Map<String, String> params = new HashMap<>();

    public String getValue(String key) {
        return params.get(key);
    }

    public void putValue(String key, String value) {
        this.params.put(key, value);
    }

    public String getGameId() {
        return getValue("gameId");
    }

    public String getPkgId() {
        return getValue("pkgId");
    }

    public String getGameKey() {
        return getValue("gameKey");
    }

    public String getGameType() {
        return getValue("gameType");
    }

    public void setGameType(String gameType) {
        putValue("gameType", gameType);
    }

    public int getMid() {
        // 没有配置时为0，与默认渠道数据"1-1-1-0-0"一致
        String mid = getValue("mid");
        // Integer.valueOf throws NumberFormatException for a non-numeric value such as "abc"; only
        // a missing key falls back to 0.
        return mid == null ? 0 : Integer.valueOf(mid);
    }

    public void setMid(String mid) {
        putValue("mid", mid);
    }

    public String getChannelId() {
        return getValue("channelId");
    }

    public void setChannelId(String channelId) {
        putValue("channelId", channelId);
    }

    public String getUpgradeVersion() {
        return getValue("upgradeVersion");
    }

    public void setUpgradeVersion(String upgradeVersion) {
        putValue("upgradeVersion", upgradeVersion);
    }

    public String getPluginStyle() {
        return getValue("pluginStyle");
    }

    public void setSdkPluginVersion(String sdkPluginVersion) {
        putValue("sdkPluginVersion", sdkPluginVersion);
    }

    public boolean isTestServe() {
        // Boolean.valueOf is true only for "true" in any letter case; a missing key or any other
        // text, such as "1", gives false.
        return Boolean.valueOf(getValue("testServe"));
    }

    public boolean isUseDebugData() {
        return Boolean.valueOf(getValue("useDebugData"));
    }

    public String[] dbInfo;

    /**
     * 额外配置（第三方统计的key、launch_text、launch_time等）
     */
    public Map<String, String> extraParams;

    public String getOther(String key) {
        // extraParams starts as null, so this guards against it and returns null until the map is
        // assigned.
        return extraParams == null ? null : extraParams.get(key);
    }

    public String[] getDbInfo() {
        return dbInfo;
    }

    public void setDbInfo(String[] dbInfo) {
        this.dbInfo = dbInfo;
    }

    @Override
    public String toString() {
        // Prints dbInfo and params only; extraParams is left out.
        return "GameConfig{" +
                "dbInfo=" + Arrays.toString(dbInfo) +
                ", map=" + params +
                '}';
    }
}
