/*
 * Launches StubOneActivity for a result with operateType 101, passing a PerInfo under KEY_INFO,
 * the key that CheckPermissionImpl's constructor reads. It also offers a one-off grant check that
 * uses the same target-SDK rule as CheckPermissionImpl.
 */
package com.garneria.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garneria.common.activity.StubOneActivity;
import com.garneria.extra.K9ContextCompat;
import com.garneria.extra.K9ExtraUtils;

public class PermissionUtil {

    /**
     * This key is shared with CheckPermissionImpl, which reads the extra back from its intent.
     */
    public static final String KEY_INFO = "perInfo";

    public static void splashRequestPermissions(Activity activity) {
        Intent intent = new Intent(activity, StubOneActivity.class);
        intent.putExtra("operateType", 101);
        // Only the cause and the name are set, so the request code and result code come from
        // PerInfo's own defaults.
        PerInfo perInfo = new PerInfo();
        perInfo.setCauseStr("游戏可能无法正常运行");
        perInfo.setPerName("sd卡存储");
        intent.putExtra(KEY_INFO, perInfo);
        activity.startActivityForResult(intent, perInfo.getRequestCode());
    }

    /**
     * 跳转到请求权限页面(处理缺失的权限)
     * @param activity
     */
    public static void requestPermissions(Activity activity,PerInfo perInfo) {
        Intent intent = new Intent(activity, StubOneActivity.class);
        intent.putExtra("operateType", 101);
        intent.putExtra(KEY_INFO,perInfo);
        activity.startActivityForResult(intent,perInfo.getRequestCode());
    }

    public static boolean selfPermissionGranted(Activity activity,String permission) {
        // On devices before Android M this always returns true without asking the checker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
            return checkPermission(activity,targetSdkVersion, permission);
        } else {
            return true;
        }
    }

    /**
     * The app's target SDK picks the checker; the result stays true only on PERMISSION_GRANTED.
     */
    private static boolean checkPermission(Activity activity,int targetSdkVersion,String permission){
        boolean result = true;
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= Android M
            result = K9ContextCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED ? result : false;
        } else {
            // targetSdkVersion < Android M
            result = K9ExtraUtils.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED ? result : false;
        }

        return result;
    }

}
