/*
 * Checks how the device identity is built and persisted, and which third-party statistics trackers
 * get created and what they receive. Before each test, setUp resets the host state and swaps in an
 * empty static DeviceMsg, so every test starts without device data. initDevice runs
 * DeviceUtil.init and returns the device_id seen in its callback. The tracker tests fill
 * SdkInitializer.settings.extraParams and then call ThridStatisticsManager.init, which rebuilds
 * ThridStatisticsManager.list. Events are then checked against the stub SDKs' log lines through
 * PluginLoadTest.logged.
 */
package com.fendatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.garneria.bgsdk.statistics.IStatistics;
import com.garneria.bgsdk.statistics.ThridStatisticsManager;
import com.garneria.common.device.DeviceMsg;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.device.SPDeviceCacheUtil;
import com.garneria.common.utils.MD5;
import com.garneria.plugin.CacheDirs;
import com.garneria.plugin.DeviceIdStore;
import com.garneria.plugin.SdkInitializer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndStatisticsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
        // DeviceUtil.deviceMsg is static, so without this a value filled in by an earlier test
        // would carry into the next one.
        DeviceUtil.deviceMsg = new DeviceMsg();
        // Marks external storage as mounted before each test; the first test expects the file
        // k9dm_dv.db under CacheDirs.cacheDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private String initDevice() {
        // The one-element array lets the lambda store a value. The method returns whatever
        // device_id the callback saw, or null if the callback had not run by the time init
        // returned.
        final String[] reported = new String[1];
        DeviceUtil.init(app, oaid -> reported[0] = DeviceUtil.deviceMsg.device_id);
        return reported[0];
    }

    @Test
    public void deviceIdIsMadeOnceAndKeptInTheStoreThePreferencesAndTheCache() throws Exception {
        String id = initDevice();
        DeviceMsg msg = DeviceUtil.deviceMsg;
        // Requires exactly 32 lowercase hex characters, which is the length and alphabet of an MD5
        // hex digest.
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals("com.fendatra", msg.app_pkg_name);
        assertEquals("1.04", msg.appVersionName);
        assertEquals(4, msg.appVersionCode);
        // The reported mac is not the raw address but the MD5 string of ori_mac.
        assertEquals(MD5.getStringMd5(msg.ori_mac), msg.mac);
        assertTrue(msg.screen_size.matches("\\d+x\\d+"));
        assertFalse(msg.utdid.isEmpty());
        assertEquals("", msg.oaid);

        assertEquals(id, new DeviceIdStore(app).loadDeviceId());
        assertTrue(new File(CacheDirs.cacheDir, "k9dm_dv.db").exists());
        assertEquals(id, SPDeviceCacheUtil.getSP().getString(DeviceUtil.KEY_UNIQUEID2, ""));
        assertEquals(id, SPDeviceCacheUtil.getDeviceMsg().device_id);
        assertEquals(id, new JSONObject(DeviceUtil.getDeviceInfoJsonStr()).getString("device_id"));

        // Removing the preferences copy and running init again must give back the same id, so the
        // id has to come back from another stored copy instead of being made again.
        SPDeviceCacheUtil.getSP().edit().remove(DeviceUtil.KEY_UNIQUEID2).commit();
        assertEquals(id, initDevice());

        // Starting from an empty DeviceMsg, onApplicationReInit alone must restore the same
        // device_id.
        DeviceUtil.deviceMsg = new DeviceMsg();
        DeviceUtil.onApplicationReInit(app);
        assertEquals(id, DeviceUtil.deviceMsg.device_id);
    }

    /**
     * Builds extraParams with AppId "12" plus AppName for jrtt, kuaishou and uc, and AppId "34"
     * plus AppSecret for gdt and baidu; for example gdtAppId=34 and gdtAppSecret=gdt. These values
     * come back in the expected logs "init 12 1" and "init 34 gdt 1".
     */
    private static Map<String, String> allTrackerKeys() {
        Map<String, String> keys = new HashMap<>();
        for (String platform : new String[]{"jrtt", "kuaishou", "uc"}) {
            keys.put(platform + "AppId", "12");
            keys.put(platform + "AppName", platform);
        }
        for (String platform : new String[]{"gdt", "baidu"}) {
            keys.put(platform + "AppId", "34");
            keys.put(platform + "AppSecret", platform);
        }
        return keys;
    }

    /**
     * Simple class names in list order, so the tracker order can be compared as a single string.
     */
    private static List<String> trackers() {
        List<String> names = new ArrayList<>();
        for (IStatistics statistics : ThridStatisticsManager.list) {
            names.add(statistics.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void initAddsTheTrackersThePlatformCodeAndExtraSettingsName() {
        // With no extraParams, init with ALL must register no tracker at all.
        SdkInitializer.settings.extraParams = null;
        ThridStatisticsManager.init(app, ThridStatisticsManager.ALL, "1");
        assertTrue(ThridStatisticsManager.list.isEmpty());

        Map<String, String> keys = allTrackerKeys();
        SdkInitializer.settings.extraParams = keys;
        ThridStatisticsManager.init(app, ThridStatisticsManager.ALL, "1");
        assertEquals("[ToutiaoAdapter, KuaiShouStatistics, GdtStatistics, UcAdapter, BaiduStatistics]", trackers().toString());
        // Each init call replaces the list instead of adding to it: UC leaves only UcAdapter, and
        // WX leaves only GdtStatistics.
        ThridStatisticsManager.init(app, ThridStatisticsManager.UC, "1");
        assertEquals("[UcAdapter]", trackers().toString());
        ThridStatisticsManager.init(app, ThridStatisticsManager.WX, "1");
        assertEquals("[GdtStatistics]", trackers().toString());
        // With kuaishouAppId still present but its AppName gone, KUAI_SHOU registers nothing, so a
        // tracker needs both of its keys.
        keys.remove("kuaishouAppName");
        ThridStatisticsManager.init(app, ThridStatisticsManager.KUAI_SHOU, "1");
        assertTrue(ThridStatisticsManager.list.isEmpty());
    }

    @Test
    public void eventsReachEachTrackerOnlyAfterItWasInitialisedAndPricesStayPrices() {
        SdkInitializer.settings.extraParams = allTrackerKeys();
        ThridStatisticsManager.init(app, ThridStatisticsManager.ALL, "1");
        ThridStatisticsManager.login("u1");
        // After the first login, the GDT and AppLog stubs have logged nothing, not even an init
        // line, while Baidu has already logged LOGIN.
        assertTrue(ShadowLog.getLogsForTag("stub_GDTAction").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("stub_AppLog").isEmpty());
        assertTrue(PluginLoadTest.logged("stub_BaiduAction", "logAction LOGIN"));

        ThridStatisticsManager.onLaunch();
        ThridStatisticsManager.onResume(Robolectric.buildActivity(MainActivity.class).get());
        ThridStatisticsManager.login("u1");
        ThridStatisticsManager.regist("u1");
        ThridStatisticsManager.pay("o1", "6.5", "元宝");
        ThridStatisticsManager.destroy();
        // The price "6.5" shows up in two forms. GDT and Baidu log 650, which is 6.5 × 100.
        // AppLog, TurboAgent and Gism log 6, the whole part with the fraction dropped.
        String[][] expected = {
                {"stub_AppLog", "init 12 1"}, {"stub_AppLog", "onResume MainActivity"},
                {"stub_AppLog", "onEventLogin sdk true"}, {"stub_AppLog", "onEventPurchase 游戏消费 元宝 1 ¥ true 6"},
                {"stub_TurboAgent", "onAppActive"}, {"stub_TurboAgent", "onRegister"}, {"stub_TurboAgent", "onPay 6"},
                {"stub_GDTAction", "init 34 gdt 1"}, {"stub_GDTAction", "onLogin sdk true"},
                {"stub_GDTAction", "onPurchase 游戏消费 元宝 1 CNY 650 true"},
                {"stub_GismSDK", "onLaunchApp"}, {"stub_GismSDK", "onEvent {event=pay, payAmount=6, success=true}"},
                {"stub_GismSDK", "onExitApp"}, {"stub_BaiduAction", "logAction PURCHASE {\"purchase_money\":650}"}};
        // Each pair only has to appear as a message prefix under its tag; the order across tags is
        // not checked.
        for (String[] log : expected) {
            assertTrue(log[1], PluginLoadTest.logged(log[0], log[1]));
        }
    }
}
