/*
 * Robolectric support shared by the tests and a launch command. reset puts process-wide singletons
 * back to a fresh-start state. waitFor and settle advance the paused main Looper while real
 * background threads keep running, and the dialog helpers read and click the latest AlertDialog.
 * Calling reset before each run keeps state from an earlier run out of the next one.
 */
package com.fendatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.garneria.common.utils.FileUtil;
import com.garneria.plugin.ErrorConstants;
import com.garneria.plugin.PluginLoader;
import com.garneria.sdk.PluginManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * 测试和启动命令共用：把进程级的单例恢复到 App 刚启动时，让主线程跑到安静，读屏幕上的对话框
 */
public class AppHost {

    /** 同一进程里的上一次运行留下的单例和错误码清掉，xUtils 的 Application 换成这次的 */
    static void reset() throws Exception {
        set(PluginLoader.class, "instance", null);
        set(PluginManager.class, "instance", null);
        set(x.Ext.class, "app", RuntimeEnvironment.getApplication());
        // Restored on every reset so that an error code set by an earlier run cannot carry over.
        ErrorConstants.errorCode = -11;
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        // setAccessible allows private fields to be written, and null works as the target because
        // the fields are static.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** 主线程（连同它的时钟）和后台线程一起跑，直到条件成立（最多约 10 秒） */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Each round advances the main Looper's clock by 100 ms and runs whatever is due, then
            // sleeps 100 ms of real time so worker threads can progress. 100 rounds give about 10
            // seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        // false means the condition never held within the rounds; the caller decides whether that
        // fails the test.
        return false;
    }

    /** 让主线程跑一会儿，把能做的做完 */
    static void settle() throws InterruptedException {
        // Runs a fixed 30 rounds of about 100 ms each with no exit condition, then one final idle
        // runs anything just posted.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File pluginCache(Context context) {
        // getDir creates the private kw9665_oriapk directory if it is absent; the file itself is
        // only named here, not created.
        return new File(context.getDir("kw9665_oriapk", Context.MODE_PRIVATE), "k9plugin.apk");
    }

    /** 与之前下载并通过校验的插件一样：把 assets 下的插件放进插件缓存，再由 PluginManager 加载 */
    static void loadCachedPlugin(android.app.Application app) throws Exception {
        FileUtil.copyFile(app.getAssets().open("k9configs/kwplugin.so"), pluginCache(app));
        PluginManager.getInstance().reloadPlugin(app);
    }

    /** 最近显示着的提示框的内容，没有时为 null */
    static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not an AlertDialog or has been dismissed.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * which is a button constant such as DialogInterface.BUTTON_POSITIVE; the idle afterwards runs
     * the work the click posted.
     */
    static void clickAlert(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
