/*
 * Identifies the current process by name. isMainProcess compares the name read from
 * /proc/<pid>/cmdline with the package name, and getProcessNameByPid searches ActivityManager's
 * running processes for a pid.
 */
package com.garneria.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ProgressUtil {

    public static final String TAG = ProgressUtil.class.getSimpleName();

    /**
     * 是否是主进程
     *
     * @return
     */
    public static boolean isMainProcess(Context context) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"));
            // cmdline ends in NUL bytes and has no newline, so readLine returns all of it and trim
            // strips the trailing NULs.
            String procName = reader.readLine();
            if (!TextUtils.isEmpty(procName)) {
                return context.getPackageName().equals(procName.trim());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        // An unreadable or empty cmdline is treated as the main process.
        return true;
    }

    public static String getProcessNameByPid(Context ctx, int pid) {
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            // Returns null when the pid is not in the list, when the list is null, or on any
            // error.
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    if (pid == processInfo.pid) {
                        return processInfo.processName;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "get getProcessNameByPid error：" + e);
        }
        return null;
    }
}
