/*
 * Builds a request parameter map prefilled with app id, timestamp, random number, channel id,
 * system and game type. Callers then add their own fields and a sign entry.
 */
package com.garneria.sdk;

import com.garneria.common.utils.CommonUtils;
import com.garneria.plugin.SdkInitializer;

import java.util.TreeMap;

public class SignedParams {
    protected TreeMap<String, String> params;


    public SignedParams(String intro) {

        // A TreeMap keeps keys in ascending order, and addParam on an existing key such as pid
        // replaces the prefilled value.
        params = new TreeMap<>();

        params.put("appid", SdkInitializer.settings.getGameId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        params.put("randnum", String.valueOf(CommonUtils.randomSixNumber()));
        params.put("pid", SdkInitializer.settings.getChannelId());
        params.put("system", "1");
        params.put("game_type", SdkInitializer.settings.getGameType());
    }

    public SignedParams addParam(String key, String val) {
        params.put(key, val);
        return this;
    }

    public SignedParams addSign() {
        params.put("sign", computeSign());
        return this;
    }

    public TreeMap<String, String> getParams() {
        return params;
    }

    public String computeSign() {
        return "";
    }
}
