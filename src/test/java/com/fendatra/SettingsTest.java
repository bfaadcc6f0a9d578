/*
 * Tests how SdkInitializer.init fills the static SdkInitializer.settings from XML under
 * assets/k9configs and from channel data in the APK. appWith builds an app whose assets come from
 * a zip and whose sourceDir points at a chosen APK. A channel string has five dash-separated
 * fields; the first, second and fourth are channel id, upgrade version and mid, so "7-3-1-42-0"
 * gives 7, 3 and 42. setUp resets settings and DataUtil.dataMap, because both are static.
 */
package com.fendatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.bytedance.hume.readapk.HumeSDK;
import com.garneria.bgsdk.utils.DataUtil;
import com.garneria.common.utils.CLU;
import com.garneria.plugin.SdkInitializer;
import com.garneria.sdk.GameConfig;
import com.leon.channel.reader.ChannelReader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A minimal sdk_data.xml with debug logging on; %s takes extra elements, such as the switches
     * that pick where the channel comes from.
     */
    private static final String SDK_DATA = "<sdk><gameId>110025</gameId><pkgId>1</pkgId><gameKey>k</gameKey>"
            + "<openDebug>true</openDebug>%s</sdk>";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
        SdkInitializer.settings = new GameConfig();
        DataUtil.dataMap = null;
    }

    /** 一个 assets 下带着这些配置文件的 App，装在给定的 APK 上 */
    private Application appWith(Map<String, String> configs, File apk) throws Exception {
        // Each config name is stored under assets/k9configs/, the folder the initializer reads
        // from.
        Map<String, String> entries = new HashMap<>();
        for (Map.Entry<String, String> config : configs.entrySet()) {
            entries.put("assets/k9configs/" + config.getKey(), config.getValue());
        }
        File assets = ApkFiles.write(tmp.newFile(), entries, null, null);
        // AssetManager has no public constructor, so it is created by reflection and given the zip
        // through its hidden addAssetPath method.
        AssetManager assetManager = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, assets.getPath());
        // sourceDir is set on every call, to an empty zip when no APK is given, so a later init
        // never reads an earlier APK of the same test.
        app.getApplicationInfo().sourceDir = (apk != null ? apk : ApkFiles.write(tmp.newFile(), Collections.emptyMap(), null, null)).getPath();
        // ConfigApp passes every Context call on to the real app, except getAssets.
        return new ConfigApp(app, assetManager);
    }

    private void init(String extraXml, File apk) throws Exception {
        SdkInitializer.init(appWith(Collections.singletonMap("sdk_data.xml", String.format(SDK_DATA, extraXml)), apk));
    }

    private static void assertChannel(String channelId, String upgradeVersion, int mid) {
        assertEquals(channelId, SdkInitializer.settings.getChannelId());
        assertEquals(upgradeVersion, SdkInitializer.settings.getUpgradeVersion());
        assertEquals(mid, SdkInitializer.settings.getMid());
    }

    /**
     * The APK always holds classes.dex; a given entry is added empty, so only its name matters,
     * and signingBlock maps block IDs to channel strings.
     */
    private File apk(String comment, Map<Integer, String> signingBlock, String entry) throws Exception {
        Map<String, String> entries = new HashMap<>();
        entries.put("classes.dex", "dex");
        if (entry != null) {
            entries.put(entry, "");
        }
        return ApkFiles.write(tmp.newFile(), entries, comment, signingBlock);
    }

    static class ConfigApp extends Application {
        private final AssetManager assets;

        ConfigApp(Context base, AssetManager assets) {
            attachBaseContext(base);
            this.assets = assets;
        }

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void shippedConfigFillsTheSettingsWithTheDefaultChannel() {
        // The test app's own config: platform "kw", default channel data 1-1-1-0-0, and openDebug
        // turning CLU.ld on.
        SdkInitializer.init(app);
        assertEquals("110025", SdkInitializer.settings.getGameId());
        assertEquals("kw", SdkInitializer.settings.getValue("platform"));
        assertEquals("1", SdkInitializer.settings.getGameType());
        assertArrayEquals(new String[]{"1", "1", "1", "0", "0"}, SdkInitializer.settings.getDbInfo());
        assertChannel("1", "1", 0);
        assertTrue(CLU.ld);
    }

    @Test
    public void openDebugSwitchesTheLogAndWithDebugDataReadsIt() throws Exception {
        Map<String, String> configs = new HashMap<>();
        // useDebugData makes init also parse debug_data.xml, each element landing in
        // DataUtil.dataMap under its tag name.
        configs.put("sdk_data.xml", String.format(SDK_DATA, "<useDebugData>true</useDebugData>"));
        configs.put("debug_data.xml", "<debug><testUid>42</testUid></debug>");
        SdkInitializer.init(appWith(configs, null));
        assertEquals("42", DataUtil.dataMap.get("testUid"));

        // A config holding only openDebug false turns the log off, and the game type keeps its
        // default "1".
        SdkInitializer.init(appWith(Collections.singletonMap("sdk_data.xml", "<sdk><openDebug>false</openDebug></sdk>"), null));
        assertFalse(CLU.ld);
        assertEquals("1", SdkInitializer.settings.getGameType());
    }

    @Test
    public void channelComesFromLocalDbInfoWhenXmlConfigIsUsed() throws Exception {
        // With useXmlConfig the channel comes from localDbInfo.
        init("<useXmlConfig>true</useXmlConfig><localDbInfo>7-3-1-42-0</localDbInfo>", null);
        assertChannel("7", "3", 42);
    }

    @Test
    public void daBaoType2ReadsTheMetaInfEntryOfTheApk() throws Exception {
        // daBaoType 2 reads the channel from a META-INF entry name with underscores for dashes, so
        // kw9665_8_4_1_55_0 gives 8, 4 and 55; without such an entry the defaults 1, 1 and 0 stay.
        init("<daBaoType>2</daBaoType>", apk(null, null, "META-INF/kw9665_8_4_1_55_0"));
        assertChannel("8", "4", 55);
        init("<daBaoType>2</daBaoType>", apk(null, null, null));
        assertChannel("1", "1", 0);
    }

    @Test
    public void channelSourcesAreTriedInOrderAndShortDataIsPadded() throws Exception {
        Map<Integer, String> both = new HashMap<>();
        both.put(HumeSDK.CHANNEL_ID, "9-5-1-66-0");
        both.put(ChannelReader.CHANNEL_ID, "3-3-1-33-0");
        // The HumeSDK block wins over the ChannelReader block and the zip comment.
        init("", apk("2-2-1-22-0", both, null));
        assertChannel("9", "5", 66);

        // Without the HumeSDK block, the ChannelReader block beats the zip comment.
        init("", apk("2-2-1-22-0", Collections.singletonMap(ChannelReader.CHANNEL_ID, "3-3-1-33-0"), null));
        assertChannel("3", "3", 33);

        // A short string is padded from the defaults 1-1-1-0-0, so "6-2" becomes 6, 2, 1, 0, 0,
        // and "6" gives upgrade 1.
        init("", apk("6-2", null, null));
        assertChannel("6", "2", 0);
        assertArrayEquals(new String[]{"6", "2", "1", "0", "0"}, SdkInitializer.settings.getDbInfo());
        init("", apk("6", null, null));
        assertChannel("6", "1", 0);

        // With no block and no comment, the META-INF entry is read even without daBaoType 2.
        init("", apk(null, null, "META-INF/kw9665_5_4_1_11_0"));
        assertChannel("5", "4", 11);
    }

    @Test
    public void withoutAConfigTheDefaultsStay() throws Exception {
        // Without sdk_data.xml, gameId stays null and mid stays 0.
        SdkInitializer.init(appWith(Collections.<String, String>emptyMap(), null));
        assertNull(SdkInitializer.settings.getGameId());
        assertEquals(0, SdkInitializer.settings.getMid());
    }
}
