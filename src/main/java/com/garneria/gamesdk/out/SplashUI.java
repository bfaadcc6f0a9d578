/*
 * Launch activity that loads the plugin, runs the plugin's splash initialisation and then starts
 * the game activity named in the manifest meta-data. startInit calls splashActivityInit, whose
 * loader callbacks either report failure or pass the same adapter to the plugin SDK's
 * splashActInit. On success the game activity starts after a short delay and the splash finishes.
 * On failure a dialog offers a retry that restarts the whole load. If the game activity cannot be
 * resolved, a dialog appears whose only action exits the process.
 */
package com.garneria.gamesdk.out;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.garneria.BaseSplash;
import com.garneria.plugin.PluginLoader;
import com.garneria.plugin.SdkEventAdapter;
import com.garneria.plugin.ErrorConstants;
import com.garneria.sdk.PluginManager;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.dialog.AlertView;
import com.garneria.common.utils.CLU;

public class SplashUI extends BaseSplash {
    public static final String KEY_GAME_ACT_NAME = "k9GameActName";
    public static final String TAG = SplashUI.class.getSimpleName();

    // region start
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void startInit() {
        CLU.i(TAG, "startInit:");
        sdkInit();
    }

    private void sdkInit() {
        splashActivityInit(this, splashInitCallback);
    }

    /**
     * Every init attempt, including each retry, uses this same adapter, because sdkInit always
     * passes it.
     */
    private SdkEventAdapter splashInitCallback = new SdkEventAdapter() {

        @Override
        public void onInitSuccess() {
            ErrorConstants.errorCode = 66;
            CLU.i(TAG, "sdk初始化成功！");
            goGameAct();
        }

        @Override
        public void onInitFailure(String msg) {
            CLU.e(TAG, "sdk初始化失败：" + msg);
            // Each failure opens a new dialog, and pressing retry reruns plugin loading from the
            // start with no attempt limit.
            retry(msg);
        }

        @Override
        public void onExitGame() {
            // Calling System.exit(0) after finish ends the whole process, not just this screen.
            SplashUI.this.finish();
            System.exit(0);
        }
    };

    private void retry(String msg) {
        new AlertView.Builder(SplashUI.this)
                .setTitle("温馨提示")
                .setContent("初始化失败，请检查网络！")
                .setLeftOnclickListener(null, null)
                .setRightOnclickListener("重  试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sdkInit();
                    }
                }).show();
    }

    @Override
    protected void goGameAct() {
        // The Handler is bound to the current thread's looper. The launch runs 100 ms later, after
        // this init callback has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    // If the meta-data or the key is missing, a null is read here. The launch then
                    // throws and control moves to exit(). A class name that resolves to no
                    // activity ends the same way.
                    String k9GameActName = applicationInfo.metaData.getString(KEY_GAME_ACT_NAME);
                    intent.setClassName(getPackageName(), k9GameActName);
                    startActivity(intent);
                    // Passing 0, 0 turns off the transition animation, and finish removes the
                    // splash from the back stack.
                    overridePendingTransition(0, 0);
                    finish();
                } catch (Exception e) {
                    exit();
                }
            }
        }, 100);
    }

    private void exit() {
        new AlertView.Builder(SplashUI.this)
                .setTitle("温馨提示")
                .setContent(String.format("打开游戏activity失败，请检查meta-data(name为%s)" +
                        "中配置的游戏act全类名是否正确配置！", KEY_GAME_ACT_NAME))
                .setLeftOnclickListener(null, null)
                .setRightOnclickListener("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SplashUI.this.finish();
                        System.exit(0);
                    }
                }).show();
    }

    /**
     * Being static, it takes the activity and callback as parameters, so another activity can run
     * the same load-then-init sequence.
     */
    public static void splashActivityInit(final Activity activity, final SdkEventAdapter splashInitCallback) {
        PluginLoader.getInstance().loadPlugin(activity, new PluginLoader.PluginLoadListener() {
            @Override
            public void onFail(String msg) {
                // Both outcomes reset running before notifying the callback, so the flag is
                // already false when a retry can start.
                PluginLoader.getInstance().running = false;
                splashInitCallback.onInitFailure(msg);
            }

            @Override
            public void onSuccess() {
                PluginLoader.getInstance().running = false;
                CLU.i(TAG, "插件流程走完");
                try {
                    // Plugin loading has succeeded at this point. Any error while getting the SDK
                    // or inside splashActInit is turned into an init failure, which leads to the
                    // retry dialog.
                    PluginManager.getInstance().loadPluginSdk().splashActInit(activity, splashInitCallback);
                } catch (Throwable e) {
                    LogUtil_Channel_Out.e("splashActivityInit：" + e);
                    splashInitCallback.onInitFailure("加载失败！！！请检查网络，并重试！");
                }

            }
        });
    }
    //endregion

    @Override
    protected void onDestroy() {
        // The loader's dialogs are closed before super.onDestroy runs.
        PluginLoader.getInstance().closeDialogs();
        super.onDestroy();
    }

}
