/*
 * Covers the plugin startup path that begins at SplashUI. It fills the plugin cache from assets or
 * from a local UpdateServer and then loads the plugin or reports why it failed. The bundled plugin
 * does not pass the load check under Robolectric, so most tests wait for the "初始化失败" alert and
 * then inspect the cache file, the server's recorded requests and downloads, and the dialogs
 * shown. A preset ErrorConstants.errorCode puts SplashUI into other branches. logged is the shared
 * prefix search over ShadowLog used by every test class here.
 */
package com.fendatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.garneria.common.utils.MD5;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.gamesdk.out.SplashUI;
import com.garneria.loading.LoadingDlg;
import com.garneria.plugin.ErrorConstants;
import com.garneria.plugin.PluginLoader;
import com.garneria.plugin.SdkInitializer;
import com.garneria.sdk.PluginManager;
import com.garneria.stub.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginLoadTest {
    /**
     * The alert text that every launchUntilInitFailure call waits for.
     */
    private static final String INIT_FAILED = "初始化失败，请检查网络！";
    private Application app;
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stops the server, if one was started, after each test.
        if (server != null) {
            server.stop();
        }
    }

    private String assetMd5() throws Exception {
        return MD5.getFileMd5(app.getAssets().open("k9configs/kwplugin.so"));
    }

    /**
     * Launches the splash screen and blocks until the init-failure alert shows; the assert fails
     * if AppHost.waitFor gives up first.
     */
    private ActivityController<SplashUI> launchUntilInitFailure() throws Exception {
        ActivityController<SplashUI> splash = Robolectric.buildActivity(SplashUI.class).setup();
        assertTrue(AppHost.waitFor(() -> INIT_FAILED.equals(AppHost.alertMessage())));
        return splash;
    }

    @Test
    public void offlineLaunchCopiesAssetPluginWhichTheCheckRefusesAndRetryLoadsAgain() throws Exception {
        ActivityController<SplashUI> splash = Robolectric.buildActivity(SplashUI.class).setup();
        // The first dialog shown by the splash screen must be the loading dialog, and it is
        // dismissed once the failure alert appears.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof LoadingDlg);
        assertTrue(AppHost.waitFor(() -> INIT_FAILED.equals(AppHost.alertMessage())));
        assertFalse(loading.isShowing());
        // With no update server, the cache holds an exact copy of the asset plugin and the
        // sdkPluginVersion setting reads "1".
        assertEquals(assetMd5(), MD5.getFileMd5(AppHost.pluginCache(app)));
        assertEquals("1", SdkInitializer.settings.getValue("sdkPluginVersion"));

        // 重试时更新接口不应答，加载框一直显示到页面销毁
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
            AppHost.clickAlert(AlertDialog.BUTTON_POSITIVE);
            Dialog again = ShadowDialog.getLatestDialog();
            // The retry must show a new LoadingDlg instance rather than reuse the first one.
            assertTrue(again instanceof LoadingDlg && again.isShowing() && again != loading);
            // Destroying the splash screen must dismiss the retry's loading dialog. The silent
            // socket closes when the block ends.
            splash.destroy();
            assertFalse(again.isShowing());
        }
    }

    @Test
    public void missingPlatformIniFailsWithItsOwnMessage() throws Exception {
        // Platform "none" makes the loader look for k9configs/sdk_none.ini, and the failure
        // message names that path.
        SdkInitializer.settings.putValue("platform", "none");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] failure = new String[1];
        PluginLoader.getInstance().loadPlugin(activity, new PluginLoader.PluginLoadListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String msg) {
                failure[0] = msg;
            }
        });
        assertEquals("读取assets下k9configs/sdk_none.ini异常", failure[0]);
    }

    @Test
    public void newerVersionIsDownloadedWithProgressThenRefusedByTheCheck() throws Exception {
        File served = File.createTempFile("newer", ".apk");
        Files.write(served.toPath(), "newer plugin".getBytes(StandardCharsets.UTF_8));
        // The server advertises version 2, not forced, and serves the file holding "newer plugin".
        server = new UpdateServer(2, false, served).start();
        launchUntilInitFailure();

        // The first version request carries defVer 1, gameId 110025, channel 1, and a sign equal
        // to the MD5 of the string "1-YOUR_SIGN_KEY".
        Map<String, String> request = server.versionRequests.get(0);
        assertEquals("1", request.get("defVer"));
        assertEquals("110025", request.get("gameId"));
        assertEquals("1", request.get("channel"));
        assertEquals(MD5.getStringMd5("1-YOUR_SIGN_KEY"), request.get("sign"));
        assertEquals(1, server.downloads);
        // The downloaded bytes replace the cache even though the load check then rejects them.
        assertEquals("newer plugin", new String(Files.readAllBytes(AppHost.pluginCache(app).toPath()), StandardCharsets.UTF_8));
        boolean progressShown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Passes if any shown ProgressDialog carried the message "资源加载中...".
            progressShown |= d instanceof ProgressDialog && "资源加载中...".equals(shadowOf((ProgressDialog) d).getMessage().toString());
        }
        assertTrue(progressShown);
    }

    @Test
    public void forcedUpdateWhoseDownloadFailsOffersRetryThatDownloadsAgain() throws Exception {
        // A forced update with no file to serve: the failed download shows "资源加载失败", and retrying
        // must download once more, for 2 downloads in total.
        server = new UpdateServer(2, true, null).start();
        Robolectric.buildActivity(SplashUI.class).setup();
        assertTrue(AppHost.waitFor(() -> "资源加载失败".equals(AppHost.alertMessage())));
        assertEquals(1, server.downloads);
        AppHost.clickAlert(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppHost.waitFor(() -> server.downloads == 2 && "资源加载失败".equals(AppHost.alertMessage())));
    }

    @Test
    public void updateWhoseDownloadFailsFallsBackToTheAssetPlugin() throws Exception {
        // Not forced, so after the failed download the cache falls back to the asset plugin.
        server = new UpdateServer(2, false, null).start();
        launchUntilInitFailure();
        assertEquals(1, server.downloads);
        assertEquals(assetMd5(), MD5.getFileMd5(AppHost.pluginCache(app)));
    }

    @Test
    public void noNewerVersionKeepsTheCachedPlugin() throws Exception {
        File cache = AppHost.pluginCache(app);
        Files.copy(app.getAssets().open("k9configs/kwplugin.so"), cache.toPath());
        // A distinctive modification time that only stays the same if the cache file is never
        // rewritten; the server offers version 1, which is not newer.
        assertTrue(cache.setLastModified(1000000L));
        server = new UpdateServer(1, false, null).start();
        launchUntilInitFailure();
        assertEquals(1, server.versionRequests.size());
        assertEquals(0, server.downloads);
        assertEquals(1000000L, cache.lastModified());
    }

    @Test
    public void cachedPluginOfLowerVersionAndOtherMd5IsDeleted() throws Exception {
        // A cache file whose content differs from the asset is replaced by the asset copy.
        Files.write(AppHost.pluginCache(app).toPath(), "old plugin".getBytes(StandardCharsets.UTF_8));
        launchUntilInitFailure();
        assertEquals(assetMd5(), MD5.getFileMd5(AppHost.pluginCache(app)));
    }

    @Test
    public void launchAfterSuccessfulInitOpensTheGameActivityFromMetaData() throws Exception {
        // With errorCode 66 preset, the splash screen opens the game activity named in the
        // meta-data and then finishes.
        ErrorConstants.errorCode = 66;
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        AppHost.settle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Without a meta-data bundle, the splash screen instead shows an alert naming the
        // k9GameActName entry.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        Robolectric.buildActivity(SplashUI.class).setup();
        AppHost.settle();
        assertTrue(AppHost.alertMessage().contains("meta-data(name为k9GameActName)"));
    }

    @Test
    public void secondLaunchWhileInitialisingFinishesAtOnce() {
        // With errorCode 22, a new splash screen is already finishing right after onCreate.
        ErrorConstants.errorCode = 22;
        assertTrue(Robolectric.buildActivity(SplashUI.class).create().get().isFinishing());
    }

    @Test
    public void appStartLoadsACachedPluginSoDaltaBexReachesIt() throws Exception {
        // No plugin is loaded yet, so the facade call is only logged under kw9665_channel.
        DaltaBex.onEventReport_createRole();
        assertFalse(PluginManager.getInstance().isLoaded());
        assertTrue(logged("kw9665_channel", "onEventReport："));

        Files.copy(app.getAssets().open("k9configs/kwplugin.so"), AppHost.pluginCache(app).toPath());
        // Re-running Application.onCreate with a cached plugin present loads it, after which the
        // same facade call reaches stub_KWSdk.
        app.onCreate();
        assertTrue(PluginManager.getInstance().isLoaded());
        DaltaBex.onEventReport_createRole();
        assertTrue(logged("stub_KWSdk", "eventReport crl false"));
    }

    /**
     * Returns true if any message logged under the tag starts with the given prefix, so "pay"
     * matches any pay line. Tests clear ShadowLog first when an earlier match must not count.
     */
    static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
