/*
 * Turns a File into a Uri that another app can open. On Android 7.0 (API 24) or later, when the
 * app also targets 24 or later, it asks KW9665FileProvider for a Uri under the authority made from
 * the package name plus SUFFIX. Otherwise it falls back to a plain file Uri. setIntentDataAndType
 * makes the same choice for an Intent, adds the read grant, and adds the write grant only when
 * writeAble is true.
 */
package com.garneria.common.apkdeal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.garneria.bgsdk.provider.KW9665FileProvider;

import java.io.File;

public class FileProvider7 {
    /**
     * Appended to the package name to form the provider authority; for example, package
     * com.example gives authority com.example.android7.fileprovider.
     */
    public static final String SUFFIX = ".android7.fileprovider";

    /**
     * 获取文件的Uri--兼容7.0,作用是利用兼容库FileProvider生成临时的Uri，并且授权给其他app使用
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            return getUriForFile24(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 设置Intent的data和type，作用是利用兼容库FileProvider生成临时的Uri，并且授权给其他app使用
     *
     * @param mimeType Intent设置的mimeType
     */
    public static void setIntentDataAndType(Context context, Intent intent, String mimeType, File file, boolean writeAble) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getUriForFile24(context, file), mimeType);
            // Grant flags are only added on the provider branch, because a plain file Uri from the
            // else branch carries no per-Uri grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        }
    }

    private static Uri getUriForFile24(Context context, File file) {
        return KW9665FileProvider.getUriForFile(context, context.getPackageName() + SUFFIX, file);
    }
}
