/*
 * Bridges the shared statistics interface to GismSDK. onLaunch initializes the SDK once, in debug
 * mode when CLU.ld is set, and reports an app launch on each call; register, pay and exit events
 * are sent only after initialization succeeded. Login, resume and pause are no-ops, and caught
 * failures are only logged.
 */
package com.garneria.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CLU;
import com.garneria.plugin.SdkInitializer;

import java.math.BigDecimal;

public class UcAdapter extends BaseStatistics {
    @Override
    public void init(Application ctx, String channelId) {
    }

    @Override
    public void onLaunch() {
        try {
            if (!initialized) {
                if (CLU.ld) {
                    GismSDK.debug();
                }
                // The channel id comes from SdkInitializer.settings, so that init should run
                // before this.
                GismSDK.init(GismConfig.newBuilder(AppContext.getContext()).appName(appName).appID(appId).appChannel(SdkInitializer.settings.getChannelId()).build());
                initialized = true;
                Log.i("thridtj_ucSdk", "init succ");
            } else {
                Log.w("thridtj_ucSdk", "already inited");
            }
            // Runs on repeat calls too, so each onLaunch reports a launch; if init throws, this is
            // skipped and initialized stays false.
            GismSDK.onLaunchApp();
            Log.i("thridtj_ucSdk", "launch report succ");
        } catch (Exception e) {
            Log.e("thridtj_ucSdk", "launch：" + e);
        }
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void login(String openId) {
    }

    @Override
    public void regist(String openId) {
        if (!initialized) {
            return;
        }

        try {
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .registerType("9665sdk").isRegisterSuccess(true).build());
            Log.i("thridtj_ucSdk", "regist succ");
        } catch (Throwable throwable) {
            Log.e("thridtj_ucSdk", "regist error：" + throwable);
        }
    }

    @Override
    public void pay(String orderNo, String productName, String price) {
        if (!initialized) {
            return;
        }

        try {
            // Truncated to whole units: "9.99" becomes 9; a malformed price throws and is logged.
            int p = new BigDecimal(price).intValue();
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .payAmount(p).isPaySuccess(true).build());
            Log.i("thridtj_ucSdk", "pay succ");
        } catch (Throwable throwable) {
            Log.e("thridtj_ucSdk", "pay error：" + throwable);
        }
    }

    @Override
    public void destroy() {
        if (!initialized) {
            return;
        }

        try {
            // Reports app exit; the adapter stays marked initialized afterwards.
            GismSDK.onExitApp();
            Log.i("thridtj_ucSdk", "destroy succ");
        } catch (Throwable throwable) {
            Log.e("thridtj_ucSdk", "destroy error：" + throwable);
        }
    }
}
