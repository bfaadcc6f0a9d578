/*
 * Exposes the support library permission check as a static call, plus a granted constant of 0 to
 * compare its result against.
 */
package com.garneria.extra;

import android.content.Context;
import android.support.v4.content.PermissionChecker;

public class K9ExtraUtils {
    public static final int PermissionChecker_PERMISSION_GRANTED=0;

    public static int checkSelfPermission(Context context, String permission) {
        return PermissionChecker.checkSelfPermission(context, permission);
    }
}
