/*
 * Forwards statistics events to the BaiduAction library. init sets it up with the numeric appId
 * and appName from BaseStatistics and sets initialized only on success. Every event method returns
 * early while that flag is false, so a failed init silently disables launch, login, register and
 * purchase reporting. Pause, resume and destroy do nothing.
 */
package com.garneria.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.PriceUtil;

import org.json.JSONObject;

public class BaiduStatistics extends BaseStatistics {

    @Override
    public void init(Application app, String channelId) {
        try {
            BaiduAction.setPrintLog(CLU.ld);
            BaiduAction.enableClip(false);
            // Long.parseLong throws for a non-numeric appId. Throwable is caught below, so the
            // flag stays false instead of the error reaching the caller.
            BaiduAction.init(app.getApplicationContext(), Long.parseLong(super.appId), super.appName);
            BaiduAction.setActivateInterval(app.getApplicationContext(), 30);
            initialized = true;
            Log.i("thridtj_baiDuSdk", "init succ");
        } catch (Throwable th) {
            Log.e("thridtj_baiDuSdk", "init error:" + th);
        }

    }

    @Override
    public void onLaunch() {
        if (!initialized)
            return;
        try {
            // The request code 1024 and the granted READ_PHONE_STATE result are fixed values
            // passed to the library, not taken from a real permission callback.
            BaiduAction.onRequestPermissionsResult(1024, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_GRANTED});
            // 隐私打开状态
            BaiduAction.setPrivacyStatus(1);
            Log.i("thridtj_baiDuSdk", "launch success");
        } catch (Exception e) {
            Log.e("thridtj_baiDuSdk", "launch error:" + e);
        }
    }

    @Override
    public void login(String uid) {
        if (!initialized)
            return;
        try {
            BaiduAction.logAction("LOGIN");
            Log.i("thridtj_baiDuSdk", "login succ");
        } catch (Exception e) {
            Log.e("thridtj_baiDuSdk", "login error:" + e);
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
            BaiduAction.logAction("REGISTER");
            Log.i("thridtj_baiDuSdk", "onRegist succ");
        } catch (Exception e) {
            Log.e("thridtj_baiDuSdk", "onRegist error:" + e);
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
            JSONObject jsonObject = new JSONObject();
            // The price string passes through PriceUtil.yuanToFen and is sent as the
            // purchase_money attribute of a PURCHASE action.
            jsonObject.put("purchase_money", PriceUtil.yuanToFen(price));
            BaiduAction.logAction("PURCHASE", jsonObject);
            Log.i("thridtj_baiDuSdk", "onPay succ");
        } catch (Exception e) {
            Log.e("thridtj_baiDuSdk", "onPay error:" + e);
        }
    }
}
