/*
 * Checks Android runtime permissions for an Activity and reports the outcome through a single
 * IPermissionsResult held by a lazily created singleton. chekPermissions stores the callback and
 * collects the permissions not yet granted. If none are missing it passes at once; otherwise it
 * asks the system for the missing ones under request code 100. The Activity must then forward its
 * onRequestPermissionsResult here, and the check passes only if every result is granted. The
 * stored callback is shared state, so a second check replaces the listener of a request that is
 * still pending.
 */
package com.fendatra;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态申请权限的工具类
 */
public class PermissionsUtils {
    /**
     * onRequestPermissionsResult compares against this code so that results of the Activity's
     * other requests are ignored.
     */
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils permissionsUtils;
    private IPermissionsResult permissionsResult;

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        // Created on first use; every later call returns the same object together with its stored
        // callback.
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * 检查权限：都已授予时直接通过，否则申请缺少的权限
     */
    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        this.permissionsResult = permissionsResult;
        List<String> missing = new ArrayList<>();
        // Below API 23 permissions are granted at install, so the list stays empty and the check
        // passes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            context.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * 权限申请结果：有被拒绝的就保存"yesCancell"，以后不再申请
     */
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // Ignores results for other request codes, and results that arrive before any check has
        // stored a callback.
        if (REQUEST_CODE != requestCode || permissionsResult == null) {
            return;
        }
        // An empty grantResults array, which the system can deliver when the request is
        // interrupted, skips the loop and reports a pass.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                Log.d(MainActivity.TAG, "用户拒绝了权限");
                new MkSharedHelper(context).save("yesCancell");
                permissionsResult.forbitPermissons();
                return;
            }
        }
        permissionsResult.passPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
