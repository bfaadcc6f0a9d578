/*
 * Entry points a plugin SDK implements so the host can drive init, splash setup, login, logout,
 * role reporting, payment and exit. init and splashActInit receive the SdkEventCallback, and the
 * Activity lifecycle callbacks are inherited.
 */
package com.garneria.bgsdk.interf;

import android.app.Activity;

import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.SdkEventCallback;

/**
 * 插件SDK需要实现的接口，DaltaBex通过它调用插件
 */
public interface IPluginSdk extends IActivityLifecycleCallback {
    void init(Activity activity, SdkEventCallback callback);

    void splashActInit(Activity activity, SdkEventCallback callback);

    void login();

    void loginOut();

    void reportRoleInfo(K9GameRoleParams roleParams);

    void pay(K9GamePayParams payParams);

    void exit();
}
