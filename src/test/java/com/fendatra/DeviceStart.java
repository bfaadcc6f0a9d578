/*
 * Boots the app in Robolectric the way a device would and prints what is on screen, as a manual
 * launcher rather than an assertion test. The system property start=game opens the game activity
 * named in the application meta-data after loading the cached plugin; any other value opens the
 * launcher activity. With update=true, a local UpdateServer offers version 2 of a copy of the
 * asset plugin, and its request counts are printed. After AppHost.settle, the visible view tree of
 * the activity and of every dialog still showing is printed.
 */
package com.fendatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garneria.common.utils.FileUtil;
import com.garneria.gamesdk.out.SplashUI;
import com.garneria.stub.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * 启动命令：在 Robolectric 上像设备一样启动 App（-Dstart=splash 从启动图标进入，-Dstart=game 直接进入游戏页），
 * 等主线程安静下来后打印屏幕上的内容。
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Any value other than "game", including an unset property, takes the launcher-icon path.
        boolean game = "game".equals(System.getProperty("start"));
        UpdateServer server = null;
        if (Boolean.getBoolean("update")) {
            // 本机的更新服务持有比 assets 下更高的版本 2
            File served = File.createTempFile("k9plugin", ".apk");
            // The served plugin is a byte copy of the bundled asset, so only the advertised
            // version number is newer.
            FileUtil.copyFile(app.getAssets().open("k9configs/kwplugin.so"), served);
            server = new UpdateServer(2, false, served).start();
        }
        Intent intent;
        if (game) {
            // This path never passes through the splash screen, so the cached plugin is loaded
            // here first.
            AppHost.loadCachedPlugin(app);
            // The class name comes from the meta-data key SplashUI.KEY_GAME_ACT_NAME; if the
            // manifest has no meta-data bundle, this line fails with a null dereference.
            String gameAct = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(SplashUI.KEY_GAME_ACT_NAME);
            intent = new Intent().setClassName(app, gameAct);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets posted work run before the server counts and the screen are read.
        AppHost.settle();
        if (server != null) {
            System.out.println("=== 更新服务：版本请求 " + server.versionRequests.size() + " 次，插件下载 " + server.downloads + " 次");
            server.stop();
        }
        System.out.println("=== 屏幕：" + cls.getName() + (activity.isFinishing() ? "（已结束）" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("=== 对话框");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    /**
     * Prints a view and, for containers, every child at the same indent. Invisible or gone views
     * are skipped together with their whole subtree. WebViews print their last loaded URL,
     * TextViews with text print that text, and other non-container views with an id print their
     * resource entry name.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "WebView 加载的地址：" + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + "：" + ((TextView) view).getText());
        } else if (view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
