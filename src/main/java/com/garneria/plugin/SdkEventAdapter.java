/*
 * Abstract base that gives the login, logout and payment callbacks empty bodies, so subclasses
 * override only the events they need.
 */
package com.garneria.plugin;

import com.garneria.gamesdk.out.SdkEventCallback;

/**
 * 对游戏的SDK事件的适配器
 */
public abstract class SdkEventAdapter implements SdkEventCallback {

    @Override
    public void onLoginSuccess(String arg0, String arg1) {

    }

    @Override
    public void onLogOut() {

    }

    @Override
    public void onLoginFailure(String reason) {

    }

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onPayFailure(String msg) {

    }

}
