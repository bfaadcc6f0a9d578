/*
 * Result callbacks: success and failure pairs for init, login and pay, plus logout and exit
 * notices.
 */
package com.garneria.gamesdk.out;

/**
 * SDK事件回调：初始化、登录、登出、支付、退出
 */
public interface SdkEventCallback {
    void onInitSuccess();

    void onInitFailure(String msg);

    void onLoginSuccess(String userId, String token);

    void onLoginFailure(String msg);

    void onLogOut();

    void onPaySuccess();

    void onPayFailure(String msg);

    void onExitGame();
}
