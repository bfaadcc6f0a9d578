/*
 * Runs MainActivity, the WebView game page, against the cached stub plugin and checks its
 * JavaScript bridge, permission handling, lifecycle forwarding and the DaltaBex facade. setUp
 * resets the host and loads the cached plugin. start then builds the activity, lets pending work
 * settle, and takes the "X5App" interface as bridge. Most tests call a bridge method, settle
 * again, and then check the stub_KWSdk or MainActivity log lines, the toast text, the current
 * alert, or the last URL the WebView loaded. KWSdk's paid flag is static, so tearDown clears it
 * after every test.
 */
package com.fendatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.daltabex.plugin.KWSdk;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.plugin.ErrorConstants;
import com.garneria.plugin.SdkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Every field value reappears in the stub's pay line in this order: G1 元宝 2 6 一区 s1 李白 r1 9 3
     * ext.
     */
    private static final String ORDER = "{\"gameOrderId\":\"G1\",\"productName\":\"元宝\",\"buyNum\":2,\"price\":6,"
            + "\"serverName\":\"一区\",\"serverId\":\"s1\",\"roleName\":\"李白\",\"roleId\":\"r1\",\"roleLevel\":\"9\","
            + "\"vip\":\"3\",\"extension\":\"ext\"}";
    /**
     * A role report with action "2". Removing the action entry keeps the report from reaching the
     * plugin.
     */
    private static final String ROLE = "{\"action\":\"2\",\"serverName\":\"一区\",\"server\":\"s1\",\"roleName\":\"李白\","
            + "\"roleId\":\"r1\",\"level\":\"9\",\"balance\":\"100\",\"vip\":\"3\",\"partyName\":\"青莲\"}";
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity game;
    private MainActivity.JavaScriptInterface bridge;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
        AppHost.loadCachedPlugin(app);
    }

    @After
    public void tearDown() {
        KWSdk.setPaidForTest(false);
    }

    /**
     * Can be called more than once in a single test; each call replaces controller, game and
     * bridge with a fresh activity.
     */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        AppHost.settle();
        bridge = (MainActivity.JavaScriptInterface) shadowOf(game.webview).getJavascriptInterface("X5App");
    }

    private String lastUrl() {
        return shadowOf(game.webview).getLastLoadedUrl();
    }

    @Test
    public void startInitsThePluginAndLoadsTheGameUnderTheWelcomeCover() throws Exception {
        start();
        RelativeLayout root = game.findViewById(R.id.activity_main);
        // The WebView must be the root's first child, which places it under the welcome cover.
        assertTrue(root.getChildAt(0) == game.webview);
        assertEquals(View.VISIBLE, game.findViewById(R.id.welcom).getVisibility());
        assertEquals("https://pass.game.example/pass4/master/pass/110025/index", lastUrl());
        assertNotNull(bridge);
        assertNotNull(com.garneria.common.device.DeviceUtil.deviceMsg.device_id);
    }

    @Test
    public void refusedPermissionIsSavedAndLaterStartsInitWithoutAsking() throws Exception {
        start();
        final boolean[] forbidden = new boolean[1];
        PermissionsUtils.getInstance().chekPermissions(game, new String[]{Manifest.permission.CAMERA},
                new PermissionsUtils.IPermissionsResult() {
                    @Override
                    public void passPermissons() {
                    }

                    @Override
                    public void forbitPermissons() {
                        forbidden[0] = true;
                    }
                });
        assertEquals(Manifest.permission.CAMERA, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 100 with a denial must call forbitPermissons and store "yesCancell" under
        // isCancellPermissions.
        game.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(forbidden[0]);
        assertEquals("yesCancell", new MkSharedHelper(app).read().get("isCancellPermissions"));

        // A second start in the same test has the stored refusal, and the page URL must still
        // load.
        start();
        assertEquals("https://pass.game.example/pass4/master/pass/110025/index", lastUrl());
    }

    @Test
    public void logInHidesTheCoverAndHandsThePluginsUserToThePage() throws Exception {
        start();
        bridge.logIn();
        AppHost.settle();
        String userId = DaltaBex.getRealNameInfo().getUsid();
        assertTrue(userId.startsWith("kw"));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.welcom).getVisibility());
        // After login, the page receives the plugin's user id through a javascript: URL that calls
        // loginCallbackData.
        assertTrue(lastUrl().startsWith("javascript:loginCallbackData({\"userId\":\"" + userId + "\",\"token\":\""));
    }

    @Test
    public void payReachesThePluginWithEveryFieldAndBadOrdersAreRefused() throws Exception {
        start();
        bridge.pay(ORDER);
        AppHost.settle();
        assertTrue(PluginLoadTest.logged("stub_KWSdk", "pay G1 元宝 2 6 一区 s1 李白 r1 9 3 ext"));
        // With the paid flag off, the first pay reaches the stub and is reported as failed with
        // "未支付".
        assertTrue(PluginLoadTest.logged(MainActivity.TAG, "支付失败: 未支付"));

        KWSdk.setPaidForTest(true);
        bridge.pay(ORDER);
        AppHost.settle();
        assertTrue(PluginLoadTest.logged(MainActivity.TAG, "支付成功！"));

        // Clearing the log makes the negative check below see only the bad orders.
        ShadowLog.clear();
        bridge.pay("not json");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("异常："));
        // A JSON object with only gameOrderId must not reach the plugin's pay.
        bridge.pay("{\"gameOrderId\":\"G2\"}");
        AppHost.settle();
        assertFalse(PluginLoadTest.logged("stub_KWSdk", "pay"));
    }

    @Test
    public void roleDataReachesThePluginOnlyWithAnAction() throws Exception {
        start();
        bridge.clientReportData(ROLE);
        AppHost.settle();
        assertTrue(PluginLoadTest.logged("stub_KWSdk", "reportRoleInfo 2 一区 s1 李白 r1 9 100 3 青莲"));

        ShadowLog.clear();
        bridge.clientReportData(ROLE.replace("\"action\":\"2\",", ""));
        AppHost.settle();
        assertFalse(PluginLoadTest.logged("stub_KWSdk", "reportRoleInfo"));

        bridge.createRole("{bad");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("异常："));
        ShadowToast.reset();
        // "[1]" is valid JSON but not an object, and it still ends in the "异常：" toast.
        bridge.loginRole("[1]");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("异常："));
    }

    @Test
    public void bridgeKeepsTheScreenOnSettingAndExitAsksThePlugin() throws Exception {
        start();
        assertTrue(game.powerlock.isHeld());
        bridge.setScreenOn(false);
        // Switching off twice must not fail once the wake lock is already released.
        bridge.setScreenOn(false);
        assertFalse(bridge.getScreenOn());
        assertFalse(game.powerlock.isHeld());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", bridge.getOnlyId());
        // For this particular ANDROID_ID, getOnlyId returns the name-based UUID of its UTF-8 bytes
        // instead of the raw value; the id "a1b2c3" above is returned unchanged.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes(StandardCharsets.UTF_8)).toString(), bridge.getOnlyId());

        // The first back press only shows a toast and no alert. The second one shows the plugin's
        // exit confirmation.
        game.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.alertMessage());
        game.onBackPressed();
        assertEquals("确定退出游戏吗？", AppHost.alertMessage());
    }

    @Test
    public void quitShowsThePluginsExitConfirmation() throws Exception {
        start();
        bridge.quit();
        assertEquals("确定退出游戏吗？", AppHost.alertMessage());
    }

    @Test
    public void weChatPayLinkWithoutAnAppToOpenItShowsAToast() throws Exception {
        start();
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // weixin link must be caught and shown as an "异常：" toast.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(game.webview).getWebViewClient().shouldOverrideUrlLoading(game.webview, "weixin://wap/pay?prepayid=1"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("异常："));
    }

    @Test
    public void pluginLogoutReloadsThePageAndSignsInAgain() throws Exception {
        start();
        bridge.logIn();
        AppHost.settle();
        ShadowLog.clear();
        DaltaBex.loginOut();
        AppHost.settle();
        assertTrue(PluginLoadTest.logged(MainActivity.TAG, "==开始加载url=="));
        assertTrue(PluginLoadTest.logged("stub_KWSdk", "login kw"));
        assertTrue(lastUrl().startsWith("javascript:loginCallbackData("));
    }

    @Test
    public void lifecycleReachesThePluginAndDestroyResetsTheErrorCode() throws Exception {
        start();
        // errorCode is set beforehand so that its reset to -11 on destroy can be seen.
        ErrorConstants.errorCode = 66;
        assertTrue(game.powerlock.isHeld());
        // onStop is driven but not checked; only the four steps in the loop below must reach the
        // stub.
        controller.pause().stop().restart().resume().destroy();
        assertFalse(game.powerlock.isHeld());
        for (String step : new String[]{"onPause", "onReStart", "onResume", "onDestroy"}) {
            assertTrue(step, PluginLoadTest.logged("stub_KWSdk", step));
        }
        assertEquals(-11, ErrorConstants.errorCode);
    }

    @Test
    public void facadeReadsSettingsAndThePlugin() throws Exception {
        start();
        assertEquals("110025", DaltaBex.getAppid());
        assertEquals("YOUR_GAME_KEY", DaltaBex.getOther("gameKey"));
        // An empty channel id makes getSdkChannelId fall back to "1".
        SdkInitializer.settings.setChannelId("");
        assertEquals("1", DaltaBex.getSdkChannelId());
        SdkInitializer.settings.extraParams = Collections.singletonMap("h5GameUrl", "https://h5.game.example/");
        assertEquals("https://h5.game.example/", DaltaBex.getH5GameUrl());
        DaltaBex.doSdkComment(game);
        Intent comment = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, comment.getAction());
        assertTrue(comment.getDataString().endsWith("/review"));
    }

    @Test
    public void withoutAPluginEveryCallOnlyLogs() throws Exception {
        // Resetting again drops the plugin that setUp loaded, so each facade call below only logs
        // under kw9665_channel.
        AppHost.reset();
        DaltaBex.login();
        DaltaBex.pay(new com.garneria.gamesdk.out.K9GamePayParams());
        DaltaBex.showExitUI();
        DaltaBex.onResume();
        for (String call : new String[]{"login：", "pay：", "exit：", "onReSume："}) {
            assertTrue(call, PluginLoadTest.logged("kw9665_channel", call));
        }
    }
}
