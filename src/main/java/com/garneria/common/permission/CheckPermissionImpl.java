/*
 * Runs a runtime permission check for a host activity, then finishes that activity with a result
 * code. The constructor reads a PerInfo from the launching intent. If PerInfo lists permissions
 * they are checked; otherwise a fixed set of phone-state and storage permissions is checked.
 * Permissions that are not granted are requested only on every third check, a count kept in shared
 * preferences across launches; the other checks finish the activity at once. The host activity
 * must forward onRequestPermissionsResult and onActivityResult here. Every path, including both
 * dialog buttons, ends in sendResult.
 */
package com.garneria.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.garneria.common.dialog.AlertView;
import com.garneria.common.interf.ActivityResultCallback;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CLU;
import com.garneria.extra.K9ContextCompat;
import com.garneria.extra.K9ExtraUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查权限工具类
 */
public class CheckPermissionImpl implements ActivityResultCallback {

    private static final String TAG = CheckPermissionImpl.class.getSimpleName();

    /**
     * Request codes for the permission prompt and the settings screen; the two callbacks switch on
     * them and ignore any other code.
     */
    private static final int PERMISSON_CODE = 111;
    private static final int SETTING_CODE = 222;

    private Activity act;
    private final PerInfo perInfo;
    private int targetSdkVersion;
    /**
     * Counts permission checks across launches; onCheckPermissions uses it to request only on
     * every third check.
     */
    public static final String KEY_REQUEST_PERCOUNT = "k9RequestPerCount";
    private static final String KEY_PERS = "requestPers";
    /**
     * Counts how often the missing-storage dialog has been shown; warnSdCardPermissionDlg caps it
     * at two.
     */
    private static final String KEY_MISS_SD_PERMISSION_COUNT = "missSdPermissionCount";
    private boolean defaultPermissionsRequestFlag;

    public CheckPermissionImpl(Activity act, Intent intent) {
        this.act = act;
        // The intent must carry a PerInfo under PermissionUtil.KEY_INFO, because perInfo is
        // dereferenced two lines below.
        perInfo = intent.getParcelableExtra(PermissionUtil.KEY_INFO);
        // The app's target SDK, not the device's, decides which checker selfPermissionGranted
        // uses.
        targetSdkVersion = act.getApplicationInfo().targetSdkVersion;
        String[] pers = perInfo.getPers();
        if (pers != null && pers.length > 0) {
            onCheckPermissions(pers);
        }else {
            // A null or empty permission list falls back to the default set.
            defaultPermissionsRequest();
        }
    }

    private void onCheckPermissions(String[] perArr){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            List<String> unGrantedPermissions = findDeniedPermissions(perArr);
            SharedPreferences prefs = getSp();
            // The stored count is read before it is incremented. Stored values 0, 1, 2, 3 allow a
            // request only at 0 and 3, so the first, fourth and seventh checks can prompt. Both
            // branches store count + 1, even when nothing is missing.
            int count = prefs.getInt(KEY_REQUEST_PERCOUNT, 0);
            int requestCount = count + 1;
            if (unGrantedPermissions != null && unGrantedPermissions.size() > 0 && count % 3 == 0) {
                prefs.edit().putInt(KEY_REQUEST_PERCOUNT, requestCount).apply();
                requestNeedPermissions(unGrantedPermissions);
            } else {
                prefs.edit().putInt(KEY_REQUEST_PERCOUNT, requestCount).apply();
                sendResult();
            }
        }else {
            // Before Android M permissions are granted at install, so there is nothing to request.
            sendResult();
        }
    }

    private SharedPreferences getSp(){
        // Both counters live in this preferences file. It is reached through AppContext, so
        // AppContext.init must have run first.
        return  AppContext.getContext().getSharedPreferences("permissSettings_sp6", Context.MODE_PRIVATE);
    }

    private void defaultPermissionsRequest() {
        defaultPermissionsRequestFlag = true;
        String[] defaultPermissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onCheckPermissions(defaultPermissions);
        } else {
            sendResult();
        }
    }

    /**
     * Starts as true and becomes false only when the chosen checker returns something other than
     * PERMISSION_GRANTED.
     */
    private boolean selfPermissionGranted(String permission) {
        boolean result = true;
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= Android M
            result = K9ContextCompat.checkSelfPermission(act, permission)
                    == PackageManager.PERMISSION_GRANTED ? result : false;
        } else {
            // targetSdkVersion < Android M
            result = K9ExtraUtils.checkSelfPermission(act, permission)
                    == PackageManager.PERMISSION_GRANTED ? result : false;
        }

        return result;
    }

    /**
     * 动态请求需要的权限
     */
    private void requestNeedPermissions(List<String> unGrantedPermissions) {
        // The answer arrives in the host activity's onRequestPermissionsResult, which must pass it
        // on to this class with PERMISSON_CODE intact.
        act.requestPermissions(unGrantedPermissions.toArray(new String[unGrantedPermissions.size()]), PERMISSON_CODE);
    }

    /**
     * 找到没授予的权限
     * @param pers
     * @return
     */
    private List<String> findDeniedPermissions(String[] pers){
        // Keeps the order of the input array, so the prompt lists permissions in the order the
        // caller gave them.
        List<String> needRequestPermissins = new ArrayList<>();
        for (String perm : pers) {
            if (!selfPermissionGranted(perm)) {
                needRequestPermissins.add(perm);
            }
        }
        return needRequestPermissins;
    }

    /**
     * A refused WRITE_EXTERNAL_STORAGE shows the missing-permission dialog, whose buttons finish
     * the activity; otherwise it finishes at once. The result code is perInfo's either way, so
     * callers must check the grants again themselves.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case PERMISSON_CODE:
                // True means the dialog is now showing and its buttons will finish the activity;
                // false finishes it here.
                if (!warnSdCardPermissionDlg(permissions, grantResults)) {
                    sendResult();
                }
                break;
        }
    }

    private void sendResult(){
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The activity closes 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The result code is always PerInfo's own, whatever the user granted.
                act.setResult(perInfo.getResultCode());
                act.finish();
                // Passing 0, 0 suppresses the closing animation.
                act.overridePendingTransition(0,0);
            }
        },100);
    }

    /**
     * 是否有权限被拒绝了
     * @return
     */
    private boolean haveRefusePermission(int[] grantResults) {
        // Returns true at the first result that is not granted; a null or empty array counts as
        // nothing refused.
        if (grantResults != null && grantResults.length > 0) {
            for (int code : grantResults) {
                if (code != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 弹提示框,如果sd卡读取存储没打开出提示框
     * @param permission
     * @param grantResults
     * @return
     */
    private boolean warnSdCardPermissionDlg(String[] permission, int[] grantResults) {
        boolean sdAuthorized = true;
        if (permission != null && permission.length > 0) {
            // Reads grantResults at the same index, so both arrays must have matching lengths, as
            // the framework delivers them. Only a refused WRITE_EXTERNAL_STORAGE matters; other
            // refusals leave sdAuthorized true.
            for (int i = 0; i < permission.length; i++) {
                CLU.i(TAG, "permission：" + permission[i] + "  grantResult：" + grantResults[i]);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    sdAuthorized = false;
                    break;
                }
            }
        }
        if (!sdAuthorized) {
            SharedPreferences prefs = getSp();
            int count = prefs.getInt(KEY_MISS_SD_PERMISSION_COUNT, 0);
            //次数达到2不再出
            if (count == 2) {
                return false;
            }
            prefs.edit().putInt(KEY_MISS_SD_PERMISSION_COUNT, count + 1).apply();
            showMissingPermissionDialog();
            return true;
        }
        return false;
    }

    /**
     * 弹提示框
     */
    private void showMissingPermissionDialog() {
        // The text is filled from PerInfo's permission name and cause strings.
        String contentStr = String.format("   缺少'%s权限'，%s，请点击设置前往打开！\n'设置'-->'权限'-->允许！！！", perInfo.getPerName(), perInfo.getCauseStr());
        // The left button finishes the activity. The right button opens app settings, whose return
        // is handled in onActivityResult.
        new AlertView.Builder(act)
                .setTitle("温馨提示")
                .setContent(contentStr)
                .setLeftOnclickListener("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendResult();
                    }
                })
                .setRightOnclickListener("设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAppSettings();
                    }
                }).show();
    }
    /**
     * 跳转到app设置页面
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + act.getPackageName()));
        // The settings screen returns through the host's onActivityResult, which must forward
        // SETTING_CODE here.
        act.startActivityForResult(intent, SETTING_CODE);
        act.overridePendingTransition(0,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case SETTING_CODE:
                // Finishes whatever the user changed in settings; the grants are not checked again
                // here.
                sendResult();
                break;
        }
    }
}
