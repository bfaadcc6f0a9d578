/*
 * Joins the channel parts from ApkChannelReader with hyphens, so {"a","b"} gives "a-b". It falls
 * back to defaultChannel when the parts are null, empty, or join to an empty string.
 */
package com.garneria.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * 读取apk中META-INF/kw9665条目的渠道数据，以"-"连接；没有时返回默认值
 */
public class SdkChannelReader {

    public static String readChannel(Context context, String defaultChannel) {
        String[] parts = ApkChannelReader.readChannelParts(context);
        if (parts == null || parts.length == 0) {
            return defaultChannel;
        }
        String channel = TextUtils.join("-", parts);
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }
}
