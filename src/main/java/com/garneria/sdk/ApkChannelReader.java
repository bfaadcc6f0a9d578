/*
 * Finds the first entry in the installed APK whose name starts with META-INF/kw9665. It returns
 * the underscore-separated fields after that prefix segment, or null when no such entry exists,
 * the entry has no fields, or reading the archive fails.
 */
package com.garneria.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从apk中以"META-INF/kw9665"开头的条目名解析出渠道数据<br/>
 */
public class ApkChannelReader {


    public static String[] readChannelParts(Context ctx) {
        long begin = System.currentTimeMillis();
        String sourceDir = ctx.getApplicationInfo().sourceDir;
        ZipFile apk = null;
        try {
            apk = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            String channel = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String fileName = entry.getName();
                if (fileName.startsWith("META-INF/kw9665")) {
                    channel = fileName;
                    break;
                }
            }
            if (TextUtils.isEmpty(channel)) { // 没有渠道条目就返回null
                return null;
            }
            // For example, META-INF/kw9665_a_b splits into three parts; cutting the first segment
            // and its underscore leaves a_b and the result {a, b}. A bare META-INF/kw9665, or one
            // ending in a lone underscore, yields one part and null.
            String[] splited = channel.split("_");
            if(splited.length<2){
                return null;
            }
            channel = channel.substring(splited[0].length() + 1);
            return channel.split("_");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (Exception ioe) {
                    ioe.printStackTrace();
                }
            }
            logCostTime(begin);
        }
        return null;
    }

    private static void logCostTime(long begin) {
        Log.w("testGetChannel", "cost time " + (System.currentTimeMillis() - begin));
    }
}
