/*
 * Transparent pass-through Activity. With operateType 101 it hands itself and its Intent to
 * CheckPermissionImpl and forwards every permission result and activity result to that handler.
 * Any other operateType finishes the Activity at once.
 */
package com.garneria.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garneria.common.interf.ActivityResultCallback;
import com.garneria.common.permission.CheckPermissionImpl;

/**
 * 透明的中转页面，operateType为101时检查权限
 */
public class StubOneActivity extends Activity {
    /**
     * Stays null unless operateType was 101; both result overrides check it before forwarding.
     */
    private ActivityResultCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which takes the finish branch.
        if (101 == getIntent().getIntExtra("operateType", 0)) {
            callback = new CheckPermissionImpl(this, getIntent());
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
