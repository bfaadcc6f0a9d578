// 替身：登录、支付插件（别处制作的插件 APK 里的 com.daltabex.plugin.KWSdk）。
// 登录报告一个由设备标识算出的用户；支付回答未支付（onPayFailure），只有测试自己调用 setPaidForTest 才算已支付；
// 退出先弹框确认再回调 onExitGame。设备上由 DexClassLoader 从插件 APK 加载；在 Robolectric 上由其父加载器从 class path 找到。
package com.daltabex.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garneria.bgsdk.interf.IPluginSdk;
import com.garneria.bgsdk.plugin.ParamsBuilder;
import com.garneria.bgsdk.statistics.ThridStatisticsManager;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.dialog.AlertView;
import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.MD5;
import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRealNameParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.SdkEventCallback;

public class KWSdk implements IPluginSdk {
    private static final String TAG = "stub_KWSdk";
    private static final KWSdk instance = new KWSdk();
    private static boolean paidForTest;
    private Activity activity;
    private SdkEventCallback callback;
    private String userId;

    public static KWSdk getInstance() {
        return instance;
    }

    /**
     * 只给测试用：之后的订单按已支付回答
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    @Override
    public void init(Activity activity, final SdkEventCallback callback) {
        this.activity = activity;
        this.callback = callback;
        DeviceUtil.init(activity, new OaidListener() {
            @Override
            public void OnGet(String oaid) {
                Log.i(TAG, "init device_id " + DeviceUtil.deviceMsg.device_id);
                ThridStatisticsManager.onLaunch();
                callback.onInitSuccess();
            }
        });
    }

    @Override
    public void splashActInit(Activity activity, SdkEventCallback callback) {
        init(activity, callback);
    }

    @Override
    public void login() {
        String deviceId = DeviceUtil.deviceMsg.device_id;
        if (deviceId == null) {
            callback.onLoginFailure("未初始化");
            return;
        }
        userId = "kw" + MD5.getStringMd5(deviceId).substring(0, 12);
        String token = MD5.getStringMd5(userId + System.currentTimeMillis());
        Log.i(TAG, "login " + userId);
        ThridStatisticsManager.login(userId);
        callback.onLoginSuccess(userId, token);
    }

    @Override
    public void loginOut() {
        Log.i(TAG, "loginOut " + userId);
        userId = null;
        callback.onLogOut();
    }

    @Override
    public void reportRoleInfo(K9GameRoleParams p) {
        Log.i(TAG, "reportRoleInfo " + p.getDataType() + " " + p.getServerName() + " " + p.getServerId() + " "
                + p.getRoleName() + " " + p.getRoleId() + " " + p.getRoleLevel() + " " + p.getBalance() + " "
                + p.getVip() + " " + p.getPartyName());
    }

    @Override
    public void pay(K9GamePayParams p) {
        Log.i(TAG, "pay " + p.getGameOrderId() + " " + p.getProductName() + " " + p.getBuyNum() + " " + p.getPrice()
                + " " + p.getServerName() + " " + p.getServerId() + " " + p.getRoleName() + " " + p.getRoleId()
                + " " + p.getRoleLevel() + " " + p.getVip() + " " + p.getExtension());
        if (paidForTest) {
            ThridStatisticsManager.pay(p.getGameOrderId(), String.valueOf(p.getPrice()), p.getProductName());
            callback.onPaySuccess();
        } else {
            callback.onPayFailure("未支付");
        }
    }

    @Override
    public void exit() {
        new AlertView.Builder(activity)
                .setTitle("温馨提示")
                .setContent("确定退出游戏吗？")
                .setLeftOnclickListener("取消", null)
                .setRightOnclickListener("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onExitGame();
                    }
                }).show();
    }

    public String getH5GameUrl() {
        return ParamsBuilder.getOther("h5GameUrl");
    }

    public K9GameRealNameParams getRealNameInfo() {
        K9GameRealNameParams params = new K9GameRealNameParams();
        params.setUsid(userId);
        return params;
    }

    public void eventReport(String eventKey, boolean smallGameInit) {
        Log.i(TAG, "eventReport " + eventKey + " " + smallGameInit);
    }

    @Override
    public void onReStart() {
        Log.i(TAG, "onReStart");
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        ThridStatisticsManager.onResume(activity);
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        ThridStatisticsManager.onPause(activity);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        ThridStatisticsManager.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
