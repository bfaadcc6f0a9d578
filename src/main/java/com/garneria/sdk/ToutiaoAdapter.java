/*
 * Bridges the shared statistics interface to the AppLog library. init does nothing; onLaunch
 * initializes AppLog once with the channel id from SdkInitializer.settings and sets initialized,
 * and each reporting method returns early until that flag is true. Calls catch their own failures
 * and only log them, so a failed launch leaves the adapter silent instead of crashing the caller.
 */
package com.garneria.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.garneria.common.utils.AppContext;
import com.garneria.plugin.SdkInitializer;

import java.math.BigDecimal;

public class ToutiaoAdapter extends BaseStatistics {
    @Override
    public void init(Application ctx, String channelId) {
    }

    @Override
    public void onLaunch() {
        // Repeat launches are ignored once initialization succeeded; after a failure, a later call
        // tries again.
        if (initialized) {
            Log.w("thridtj_toutiaoSdk", "already inited");
            return;
        }

        try {
            // SdkInitializer.init must have run first, or the channel id here is whatever settings
            // held before.
            InitConfig config = new InitConfig(appId, SdkInitializer.settings.getChannelId());
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);

            // Uses the application context from AppContext, not an activity.
            AppLog.init(AppContext.getContext(), config);
            initialized = true;
            Log.i("thridtj_toutiaoSdk", "launch init succ");
        } catch (Throwable throwable) {
            initialized = false;
            Log.e("thridtj_toutiaoSdk", "init error:" + throwable);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!initialized) {
            return;
        }
        // A null activity is skipped silently.
        if (activity != null) {
            try {
                AppLog.onResume(activity);
                Log.d("thridtj_toutiaoSdk", "onResume");
            } catch (Exception throwable) {
                Log.e("thridtj_toutiaoSdk", "onResume error:" + throwable);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!initialized) {
            return;
        }
        if (activity != null) {
            try {
                AppLog.onPause(activity);
                Log.d("thridtj_toutiaoSdk", "onPause");
            } catch (Exception throwable) {
                Log.e("thridtj_toutiaoSdk", "onPause error:" + throwable);
            }
        }
    }

    @Override
    public void login(String openId) {
        if (!initialized) {
            return;
        }

        try {
            // Login and registration both attach openId as the user id before sending the event.
            AppLog.setUserUniqueID(openId);
            GameReportHelper.onEventLogin("sdk", true);
            Log.i("thridtj_toutiaoSdk", "login succ");
        } catch (Exception e) {
            Log.e("thridtj_toutiaoSdk", "login error:" + e);
        }
    }

    @Override
    public void regist(String openId) {
        if (!initialized) {
            return;
        }

        try {
            AppLog.setUserUniqueID(openId);
            GameReportHelper.onEventRegister("sdk", true);
            Log.i("thridtj_toutiaoSdk", "regist succ");
        } catch (Exception e) {
            Log.e("thridtj_toutiaoSdk", "regist error:" + e);
        }
    }

    @Override
    public void pay(String orderNo, String productName, String price) {
        if (!initialized) {
            return;
        }

        try {
            // The price string is truncated to whole units by BigDecimal.intValue, so "12.99"
            // reports 12; a non-numeric price throws and is logged.
            GameReportHelper.onEventPurchase("游戏消费", "游戏消费",
                    productName, 1,
                    "9665支付", "¥", true,
                    new BigDecimal(price).intValue());
            Log.i("thridtj_toutiaoSdk", "pay succ");
        } catch (Exception e) {
            Log.e("thridtj_toutiaoSdk", "pay error:" + e);
        }
    }

    @Override
    public void destroy() {
    }
}
