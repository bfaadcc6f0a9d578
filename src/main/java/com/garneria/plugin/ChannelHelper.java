/*
 * Reads the distribution channel string stored in the installed APK, trying the V2 signing-block
 * location before the V1 one; any failure, including a missing APK path, yields null.
 */
package com.garneria.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.leon.channel.reader.ChannelReader;

import java.io.File;

public class ChannelHelper {

    public static String readChannel(Context context) {
        try {
            // When getApkPath returns null, new File(null) throws NullPointerException, which the
            // catch below turns into a null result.
            File file = new File(getApkPath(context));
            return readChannelFromFile(file);
        } catch (Throwable throwable) {
            Log.w("LeonSDK", "getChannel: " + throwable);
            return null;
        }
    }

    private static String readChannelFromFile(File file) {
        String channel = ChannelReader.getChannelByV2(file);
        if (channel == null) {
            channel = ChannelReader.getChannelByV1(file);
        }
        return channel;
    }

    private static String getApkPath(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null) {
            return null;
        }
        return info.sourceDir;
    }
}
