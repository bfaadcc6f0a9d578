/*
 * Runs a splash screen that lets only one instance drive startup, using the static
 * ErrorConstants.errorCode shared across instances as the flag. onCreate reads it. 66 jumps
 * straight to goGameAct, and 22 means another instance is already initializing, so this one
 * finishes. Any other value is claimed by setting 22, then the subclass hooks initOnCreate and
 * startInit run in that order. onDestroy releases the flag by writing -11, but only for the
 * instance that claimed it and only while it still reads 22. A duplicate that closed early, or a
 * code already changed elsewhere, is left untouched.
 */
package com.garneria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.garneria.extra.K9ExtraUtils;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.plugin.ErrorConstants;

public abstract class BaseSplash extends Activity {
    //本实例是否开始了初始化，重复打开而直接关闭的实例不改动初始化状态
    private boolean initStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (66 == ErrorConstants.errorCode) {
            Log.d("SplashUI", "spalshed");
            goGameAct();
            return;
        }else if(22 == ErrorConstants.errorCode){
            Log.d("SplashUI", "spalshing");
            finish();
            return;
        }
        // Set before the hooks run, so a second onCreate arriving during initOnCreate or startInit
        // already sees 22 and closes itself.
        ErrorConstants.errorCode = 22;
        initStarted = true;
        initOnCreate(savedInstanceState);
        startInit();
    }

    protected abstract void startInit();

    protected abstract void goGameAct();

    protected abstract void initOnCreate(Bundle savedInstanceState);

    private boolean haveNeededPermissions() {
        boolean readPhoneStatePermission = true;
        boolean writeExternalStoragePrm = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                readPhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                writeExternalStoragePrm = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            } else {
                readPhoneStatePermission = K9ExtraUtils.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                writeExternalStoragePrm = K9ExtraUtils.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
            return readPhoneStatePermission && writeExternalStoragePrm;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DaltaBex.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources on both sides suppress the close animation for every finish call,
        // including the duplicate-instance exit in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (initStarted && 22 == ErrorConstants.errorCode) {
            ErrorConstants.errorCode=-11;
        }
        super.onDestroy();
    }
}
