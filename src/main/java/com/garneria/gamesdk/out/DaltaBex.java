/*
 * Static facade the game calls into, which forwards each request to a plugin SDK obtained from
 * PluginManager. Requests go through loadPluginSdk(), through a method named in
 * invokePluginMethod, or through reflection on a plugin class. Every method except
 * onApplicationOnCreate that reaches the plugin catches Throwable and only logs it, so plugin
 * failures never reach the caller. Getters fall back to an empty string or a default object.
 * onApplicationOnCreate sets up the app context, SDK settings, device data and plugin; the
 * activity-time calls such as init, login and pay then use that plugin.
 */
package com.garneria.gamesdk.out;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.garneria.plugin.SdkInitializer;
import com.garneria.plugin.ErrorConstants;
import com.garneria.sdk.PluginManager;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.ProgressUtil;

import java.lang.reflect.Method;

public class DaltaBex {
    public static void onApplicationAttachBaseContext(Context base) {
    }

    public static void onApplicationOnCreate(Application application) {
        // Setup runs only in the main process, so any other process of the app skips context,
        // settings, device and plugin initialisation.
        if (ProgressUtil.isMainProcess(application)) {
            AppContext.init(application);
            SdkInitializer.init(application);
            DeviceUtil.onApplicationReInit(application);
            PluginManager.getInstance().reloadPlugin(application);
        }
    }

    public static void init(Activity activity, SdkEventCallback opcb) {
        try {
            // loadPluginSdk() is called again on every request. A failure there or inside the
            // plugin's init is only logged, so opcb may never receive any callback.
            PluginManager.getInstance().loadPluginSdk().init(activity, opcb);
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("init：" + e);
        }
    }

    public static void login() {
        try {
            PluginManager.getInstance().loadPluginSdk().login();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("login：" + e);
        }
    }


    public static String getAppid() {
        return SdkInitializer.settings.getGameId();
    }

    public static String getOther(String key) {
        return SdkInitializer.settings.getValue(key);
    }

    public static String getH5GameUrl() {
        try {
            // The plugin method is looked up by name, and the result is cast to String. Any
            // failure, including a wrong return type, yields an empty string.
            return (String) PluginManager.getInstance().invokePluginMethod("getH5GameUrl");
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("getH5GameUrl：" + e);
        }
        return "";
    }

    // 获取实名认证信息
    public static K9GameRealNameParams getRealNameInfo() {
        try {
            // A failed lookup or cast returns a fresh default object rather than null, so callers
            // can read its getters without a null check.
            return (K9GameRealNameParams) PluginManager.getInstance().invokePluginMethod("getRealNameInfo");
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("getRealNameInfo：" + e);
        }
        return new K9GameRealNameParams();
    }

    public static void loginOut() {
        try {
            PluginManager.getInstance().loadPluginSdk().loginOut();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("loginOut：" + e);
        }
    }

    public static void reportRoleInfo(K9GameRoleParams uap) {
        try {
            PluginManager.getInstance().loadPluginSdk().reportRoleInfo(uap);
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("reportRoleInfo：" + e);
        }
    }

    public static void pay(K9GamePayParams gpp) {
        try {
            PluginManager.getInstance().loadPluginSdk().pay(gpp);
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("pay：" + e);
        }
    }

    public static void showExitUI() {
        try {
            // The exit UI is delegated to the plugin's exit() method.
            PluginManager.getInstance().loadPluginSdk().exit();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("exit：" + e);
        }
    }

    public static void onReStart() {
        try {
            PluginManager.getInstance().loadPluginSdk().onReStart();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onReStart：" + e);
        }
    }

    public static void onResume() {
        try {
            PluginManager.getInstance().loadPluginSdk().onResume();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onReSume：" + e);
        }
    }

    public static void onPause() {
        try {
            PluginManager.getInstance().loadPluginSdk().onPause();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onPause：" + e);
        }
    }

    public static void onDestroy() {
        // The error code is set before the plugin's onDestroy runs, so it changes even when that
        // call throws.
        ErrorConstants.errorCode = -11;
        try {
            PluginManager.getInstance().loadPluginSdk().onDestroy();
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onDestroy：" + e);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            PluginManager.getInstance().loadPluginSdk().onActivityResult(requestCode, resultCode, data);
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onActivityResult：" + e);
        }
    }

    public static void onEventReport(String eventKey, boolean smallGameInit) {
        try {
            // Event reporting uses reflection. It loads KWSdk through the plugin class loader and
            // gets the instance from the static getInstance, invoked with a null receiver. It then
            // calls eventReport(String, boolean) on that instance. A missing class or method is
            // logged and ignored.
            Class<?> kwSdk = PluginManager.getInstance().getClassLoader().loadClass("com.daltabex.plugin.KWSdk");
            Object instance = kwSdk.getDeclaredMethod("getInstance").invoke(null);
            Method eventReport = kwSdk.getDeclaredMethod("eventReport", String.class, boolean.class);
            eventReport.invoke(instance, eventKey, smallGameInit);
        } catch (Throwable e) {
            LogUtil_Channel_Out.e("onEventReport：" + e);
        }
    }

    public static void onEventReport_createRole() {
        // Reports the create-role event under key crl, with smallGameInit false.
        onEventReport("crl", false);
    }

    public static String getSdkChannelId() {
        String channelId = SdkInitializer.settings.getChannelId();
        // A null or empty channel id falls back to "1", while a configured id such as "25" is
        // returned unchanged.
        return TextUtils.isEmpty(channelId) ? "1" : channelId;
    }

    /**
     * Returns true without consulting any setting; isSupportComment does the same.
     */
    public static boolean isShowGameCommentPage() {
        return true;
    }

    public static void doSdkComment(Activity activity) {
        try {
            // Opens the review page in whatever activity handles the VIEW intent. If none can, the
            // failure is logged and nothing else happens.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.taptap.com/app/YOUR_TAPTAP_APP_ID/review")));
        } catch (Throwable e) {
            Log.e("jumpBrowsable", "跳转浏览器异常" + e);
        }
    }

    public static boolean isSupportComment() {
        return true;
    }

}
