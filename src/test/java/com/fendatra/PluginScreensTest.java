/*
 * Robolectric tests of the host's plugin screens and helpers with the cached plugin loaded.
 * ProxyAct shows a fragment from the plugin's factory through the plugin's Resources and
 * ClassLoader, and a fragment opens the next screen in a new ProxyAct. The download service,
 * FileProvider7, ParamsBuilder and OkWebView must keep fixed behaviour. Effects on the plugin side
 * are checked through log lines the stub classes write, read back with PluginLoadTest.logged.
 */
package com.fendatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.garneria.bgsdk.interf.IGameUpdater;
import com.garneria.bgsdk.plugin.KWSdkFragment;
import com.garneria.bgsdk.plugin.PResourcesHelper;
import com.garneria.bgsdk.plugin.ParamsBuilder;
import com.garneria.bgsdk.plugin.ProxyAct;
import com.garneria.bgsdk.service.KWSdkDownloadService;
import com.garneria.common.apkdeal.FileProvider7;
import com.garneria.common.view.OkWebView;
import com.garneria.plugin.SdkInitializer;
import com.garneria.sdk.PluginManager;
import com.daltabex.plugin.download.DownloadManager;

import org.junit.Before;
import org.xutils.common.Callback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PluginScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // The field is static and would otherwise carry the type an earlier test left showing; 0
        // means none is showing, which the finish checks rely on.
        ProxyAct.cacheFgmtType = 0;
        app = RuntimeEnvironment.getApplication();
        // The plugin is loaded before any ProxyAct or service is built, since they take the
        // plugin's resources and classes from PluginManager.
        AppHost.loadCachedPlugin(app);
    }

    /**
     * This only builds the controller; the type travels under KEY_FGMT_TYPE, and each test picks
     * which lifecycle steps to run.
     */
    private ActivityController<ProxyAct> proxy(int type) {
        return Robolectric.buildActivity(ProxyAct.class, new Intent(app, ProxyAct.class).putExtra(ProxyAct.KEY_FGMT_TYPE, type));
    }

    @Test
    public void proxyActHostsThePluginsFragmentInflatedFromThePluginApk() throws Exception {
        ProxyAct act = proxy(3).setup().get();
        // ProxyAct hands out the plugin's Resources and ClassLoader, so the id from the plugin's R
        // class below resolves; the fragment writes its type into the title, so type 3 gives "插件界面
        // 3".
        assertSame(PluginManager.getInstance().getResources(), act.getResources());
        assertSame(PluginManager.getInstance().getClassLoader(), act.getClassLoader());
        TextView title = act.findViewById(com.daltabex.plugin.R.id.kw_title);
        assertEquals("插件界面 3", title.getText().toString());

        // A second ProxyAct for type 3, which is still showing, finishes in create; type 4 is not
        // showing, so its finish comes with the non-null saved-state bundle.
        assertTrue(proxy(3).create().get().isFinishing());
        assertTrue(proxy(4).create(new Bundle()).get().isFinishing());

        // Both results reach the fragment, which logs "requestCode resultCode" and "requestCode
        // firstPermission", hence "7 8" and "9 p".
        shadowOf(act).callOnActivityResult(7, 8, null);
        act.onRequestPermissionsResult(9, new String[]{"p"}, new int[]{0});
        assertTrue(PluginLoadTest.logged("stub_FgmtFactory", "onActivityResult 7 8"));
        assertTrue(PluginLoadTest.logged("stub_FgmtFactory", "onRequestPermissionsResult 9 p"));
        // The plugin fragment answers a back press by finishing its activity.
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void fragmentOpensTheNextTypeInANewProxyActAndFinishesTheOld() throws Exception {
        ActivityController<ProxyAct> old = proxy(3).setup();
        ProxyAct act = old.get();
        KWSdkFragment fragment = (KWSdkFragment) act.getSupportFragmentManager().findFragmentById(ProxyAct.ID);
        // Opening type 5 starts a fresh ProxyAct carrying that type and finishes this one.
        fragment.startActivity(5);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ProxyAct.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra(ProxyAct.KEY_FGMT_TYPE, 0));
        assertTrue(act.isFinishing());

        // 新界面已显示后旧界面才销毁，或重复打开的界面销毁，都不清掉正在显示的类型
        Robolectric.buildActivity(ProxyAct.class, next).setup();
        old.destroy();
        proxy(5).create().destroy();
        // Had either destroy cleared the showing type, this third ProxyAct for type 5 would not
        // finish.
        assertTrue(proxy(5).create().get().isFinishing());
    }

    @Test
    public void downloadServiceMakesThePluginsHelpersOnceAndStopsDownloadsOnDestroy() throws Exception {
        // The updater is checked by name because it is the plugin's GameUpdater; later calls
        // return the same instance, and getting it also started KWSdkDownloadService.
        IGameUpdater updater = KWSdkDownloadService.getGameUpdater();
        assertEquals("com.daltabex.plugin.download.GameUpdater", updater.getClass().getName());
        assertSame(updater, KWSdkDownloadService.getGameUpdater());
        assertEquals(KWSdkDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        DownloadManager manager = (DownloadManager) KWSdkDownloadService.getDownloadManager();
        assertSame(manager, KWSdkDownloadService.getDownloadManager());

        // One queued download gives stopAllDownload exactly one entry to cancel; the callbacks are
        // empty because only that count is checked.
        manager.download("https://sdkapi.kw9665.com/download/game.apk", new File(app.getCacheDir(), "game.apk"),
                new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
        // Destroying the service stops the plugin manager's downloads, which logs the count 1.
        Robolectric.buildService(KWSdkDownloadService.class).create().destroy();
        assertTrue(PluginLoadTest.logged("stub_DownloadManager", "stopAllDownload 1"));
    }

    @Test
    public void fileProviderGivesAContentUriWithGrants() throws Exception {
        File file = new File(app.getFilesDir(), "update.apk");
        assertTrue(file.createNewFile());
        Uri uri = FileProvider7.getUriForFile(app, file);
        // The files directory maps to the "files" path segment, so update.apk in getFilesDir()
        // becomes .../files/update.apk.
        assertEquals("content://com.fendatra.android7.fileprovider/files/update.apk", uri.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Passing true adds both read and write grants, and the flags must be exactly those two.
        FileProvider7.setIntentDataAndType(app, intent, "application/vnd.android.package-archive", file, true);
        assertEquals(uri, intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, intent.getFlags());
    }

    @Test
    public void paramsBuilderReadsTheSettingsAndKeepsTheEwmPaySwitch() {
        // These are the shipped settings that SettingsTest also expects: game 110025 doubles as
        // the app id, channel "1" and mid 0.
        assertEquals(0, ParamsBuilder.getMid());
        assertEquals("1", ParamsBuilder.getChannelId());
        assertEquals("110025", ParamsBuilder.getAppId());
        assertEquals("110025", ParamsBuilder.getGameId());
        assertEquals("YOUR_GAME_KEY", ParamsBuilder.getAppKey());
        assertFalse(ParamsBuilder.isUseLocalDebugData());
        // With only launch_text in extraParams, the end text comes from that entry and the limit
        // time is null.
        SdkInitializer.settings.extraParams = Collections.singletonMap("launch_text", "已到时间");
        assertEquals("已到时间", ParamsBuilder.getLaunchPolicyEndText());
        assertNull(ParamsBuilder.getLaunchPolicyEndTextLimitTime());

        assertFalse(ParamsBuilder.isUseEwmPay());
        ParamsBuilder.saveUseEwmPay(true);
        assertTrue(ParamsBuilder.isUseEwmPay());
        assertSame(PluginManager.getInstance().getResources(), PResourcesHelper.get());
        // A drawable id the plugin resources lack gives null rather than an exception.
        assertNull(PResourcesHelper.getPluginDrawable(0x7f7f0001));
    }

    @Test
    public void okWebViewSettingsDependOnTheConstructor() {
        // The code constructor turns caching off and leaves JavaScript disabled; the attribute-set
        // constructor, used when a layout is inflated, enables JavaScript and wide viewport,
        // forbids mixed content and installs a WebViewClient.
        OkWebView inCode = new OkWebView(app);
        assertEquals(WebSettings.LOAD_NO_CACHE, inCode.getSettings().getCacheMode());
        assertFalse(inCode.getSettings().getJavaScriptEnabled());

        OkWebView fromLayout = new OkWebView(app, Robolectric.buildAttributeSet().build());
        assertTrue(fromLayout.getSettings().getJavaScriptEnabled());
        assertTrue(fromLayout.getSettings().getUseWideViewPort());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, fromLayout.getSettings().getMixedContentMode());
        assertNotNull(shadowOf(fromLayout).getWebViewClient());
    }
}
