/*
 * Forwards statistics events to the TurboAgent library. onLaunch builds the config once from
 * appId, appName and the channel id in SdkInitializer.settings, then reports app activity on every
 * call. Register, pause, resume and pay are forwarded only after that has succeeded, while init,
 * login and destroy do nothing. Unlike the other adapters shown, page pause and resume are passed
 * through.
 */
package com.garneria.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CLU;
import com.garneria.plugin.SdkInitializer;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.math.BigDecimal;

public class KuaiShouStatistics extends BaseStatistics {
    @Override
    public void init(Application app, String channelId) {

    }

    @Override
    public void onLaunch() {
        try {
            if (!initialized) {
                TurboConfig config = TurboConfig.TurboConfigBuilder.create(AppContext.getContext())
                        .setAppId(super.appId)
                        .setAppName(super.appName)
                        .setAppChannel(SdkInitializer.settings.getChannelId())
                        .setEnableDebug(CLU.ld)
                        .build();

                TurboAgent.init(config);
                initialized = true;
                Log.i("thridtj_kuaiShouSdk", "init succ");
            } else {
                Log.w("thridtj_kuaiShouSdk", "already inited");
            }
            TurboAgent.onAppActive();
            Log.i("thridtj_kuaiShouSdk", "launch onAppActive succ");
        } catch (Throwable th) {
            // Any failure, even in onAppActive after a successful init, clears the flag. The next
            // onLaunch then runs TurboAgent.init again, and events are dropped until it succeeds.
            initialized = false;
            Log.e("thridtj_kuaiShouSdk", "init error:" + th);
        }
    }

    @Override
    public void login(String uid) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void regist(String uid) {
        if (!initialized)
            return;
        try {
            TurboAgent.onRegister();
            Log.i("thridtj_kuaiShouSdk", "regist succ");
        } catch (Exception e) {
            Log.e("thridtj_kuaiShouSdk", "regist error:" + e);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!initialized)
            return;
        try {
            TurboAgent.onPagePause(activity);
            Log.i("thridtj_kuaiShouSdk", "onPause");
        } catch (Exception e) {
            Log.e("thridtj_kuaiShouSdk", "onPause error:" + e);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!initialized)
            return;
        try {
            TurboAgent.onPageResume(activity);
            Log.i("thridtj_kuaiShouSdk", "onResume");
        } catch (Exception e) {
            Log.e("thridtj_kuaiShouSdk", "onResume error:" + e);
        }
    }

    @Override
    public void pay(String orderId, String goodsName, String price) {
        if (!initialized)
            return;
        try {
            // BigDecimal accepts a decimal string and intValue drops the fraction, so "6.99" is
            // reported as 6. A null or non-numeric price throws, and the error is only logged.
            BigDecimal bd = new BigDecimal(price);
            TurboAgent.onPay(bd.intValue());
            Log.i("thridtj_kuaiShouSdk", "pay succ");
        } catch (Exception e) {
            Log.e("thridtj_kuaiShouSdk", "pay error:" + e);
        }
    }
}
