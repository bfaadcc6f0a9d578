/*
 * Forwards statistics events to the GDTAction library, moving its setup from init to onLaunch.
 * Setup uses the context, appId, appName and the channel id from SdkInitializer.settings. The
 * first successful onLaunch initializes and sets the flag; later calls skip setup but still log
 * START_APP. Login, register and purchase return early until setup has succeeded.
 */
package com.garneria.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.PriceUtil;
import com.garneria.plugin.SdkInitializer;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

public class GdtStatistics extends BaseStatistics {

    /**
     * Gdt的初始化在onLaunch中进行
     */
    @Override
    public void init(Application app, String channelId) {

    }

    @Override
    public void onLaunch() {
        try {
            if (!initialized) {
                // If this throws, the flag stays false and START_APP is not logged, so the next
                // onLaunch retries initialization.
                GDTAction.init(AppContext.getContext(), super.appId, super.appName, SdkInitializer.settings.getChannelId());
                initialized = true;
                Log.i("thridtj_gdtSdk", "init succ");
            } else {
                Log.w("thridtj_gdtSdk", "already inited");
            }
            GDTAction.logAction("START_APP");
            Log.i("thridtj_gdtSdk", "launch success");
        } catch (Exception e) {
            Log.e("thridtj_gdtSdk", "launch error:" + e);
        }
    }

    @Override
    public void login(String uid) {
        if (!initialized)
            return;
        try {
            // The user id is set before the event is recorded; regist uses the same order.
            GDTAction.setUserUniqueId(uid);
            ActionUtils.onLogin("sdk", true);
            Log.i("thridtj_gdtSdk", "login succ");
        } catch (Exception e) {
            Log.e("thridtj_gdtSdk", "login error:" + e);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void regist(String uid) {
        if (!initialized)
            return;
        try {
            GDTAction.setUserUniqueId(uid);

            ActionUtils.onRegister("sdk", true);

            Log.i("thridtj_gdtSdk", "onRegist succ");
        } catch (Exception e) {
            Log.e("thridtj_gdtSdk", "onRegist error:" + e);
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void pay(String orderId, String goodsName, String price) {
        if (!initialized)
            return;
        try {
            // Reports one item at quantity 1 in CNY. The price string is converted by
            // PriceUtil.yuanToFen, and the last argument marks the purchase as successful.
            ActionUtils.onPurchase(
                    "游戏消费", "游戏消费", goodsName, 1,
                    "9665支付", "CNY", PriceUtil.yuanToFen(price), true);
            Log.i("thridtj_gdtSdk", "onPay succ");
        } catch (Exception e) {
            Log.e("thridtj_gdtSdk", "onPay error:" + e);
        }
    }
}
