/*
 * Static helpers that reach the plugin's Resources through the PluginManager singleton.
 */
package com.garneria.bgsdk.plugin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.garneria.sdk.PluginManager;

public class PResourcesHelper {
    public static Drawable getPluginDrawable(int resId) {
        Drawable drawable = null;
        // Any failure, such as an unknown resource id, is printed and becomes a null return, so
        // callers must handle null.
        try {
            drawable = PluginManager.getInstance().getResources().getDrawable(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static Resources get() {
        return PluginManager.getInstance().getResources();
    }
}
