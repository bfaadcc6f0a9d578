// 替身：巨量引擎分包渠道读取（HumeSDK）。读取打包工具写进 APK 签名块里 ID 为 CHANNEL_ID 的渠道，没有时返回 null。
package com.bytedance.hume.readapk;

import android.content.Context;

import com.leon.channel.reader.ChannelReader;

import java.io.File;

public class HumeSDK {
    public static final int CHANNEL_ID = 0x68756d65;

    public static String getChannel(Context context) {
        return ChannelReader.getIdValue(new File(context.getApplicationInfo().sourceDir), CHANNEL_ID);
    }
}
