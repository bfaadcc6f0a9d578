/*
 * Common surface for third-party statistics platforms: init with the Application and channel id,
 * then lifecycle, login, registration and payment events, then destroy.
 */
package com.garneria.bgsdk.statistics;

import android.app.Activity;
import android.app.Application;

/**
 * 第三方统计平台的统一接口
 */
public interface IStatistics {
    void init(Application application, String channelId);

    void onLaunch();

    void onResume(Activity activity);

    void onPause(Activity activity);

    void login(String uid);

    void regist(String uid);

    void pay(String orderId, String goodsName, String price);

    void destroy();
}
