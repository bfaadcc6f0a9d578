/*
 * exemptAll does nothing below API 28. From API 28 on, it reaches VMRuntime through reflected
 * Class methods and registers an exemption prefix, logging any Throwable instead of throwing.
 */
package com.garneria.c;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 解除Android P及以上对隐藏API的反射限制（VMRuntime.setHiddenApiExemptions），失败只打日志
 */
public class HiddenApiExemptions {
    private static final String TAG = HiddenApiExemptions.class.getSimpleName();

    public static void exemptAll() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            // Class.forName and Class.getDeclaredMethod are themselves obtained and invoked
            // reflectively, so the VMRuntime lookups below run through the framework's own Class
            // methods rather than directly from this class.
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
            Object vmRuntime = getRuntime.invoke(null);
            // Every class type descriptor begins with L, so the single prefix "L" matches every
            // hidden member and exempts all of them.
            setHiddenApiExemptions.invoke(vmRuntime, new Object[]{new String[]{"L"}});
        } catch (Throwable e) {
            Log.w(TAG, "setHiddenApiExemptions: " + e);
        }
    }
}
