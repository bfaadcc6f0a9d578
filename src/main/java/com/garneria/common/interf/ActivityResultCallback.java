/*
 * Receiver for the results an Activity gets, so that a helper such as CheckPermissionImpl can
 * handle them for StubOneActivity.
 */
package com.garneria.common.interf;

import android.content.Intent;

/**
 * 把Activity收到的权限结果和页面结果交给处理者
 */
public interface ActivityResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
