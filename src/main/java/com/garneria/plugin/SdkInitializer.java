/*
 * Loads SDK settings from the assets file k9configs/sdk_data.xml into the shared static settings,
 * resolves the dash-separated channel parts, and then starts ThridStatisticsManager with the
 * resulting mid and channel id. Part 0 becomes the channel id, part 1 the upgrade version and part
 * 3 the mid, and the whole array is kept as dbInfo. The statistics adapters read the channel id
 * from settings afterwards, so init must run before them.
 */
package com.garneria.plugin;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.garneria.bgsdk.statistics.ThridStatisticsManager;
import com.garneria.bgsdk.utils.DataUtil;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.XmlParseUtil;
import com.garneria.sdk.ApkChannelReader;
import com.garneria.sdk.GameConfig;
import com.garneria.sdk.SdkChannelReader;

import java.util.Map;

public class SdkInitializer {
    public static GameConfig settings = new GameConfig();

    /**
     * 读取assets/k9configs/sdk_data.xml下配置项
     */
    public static void init(Application application) {
        String channelInfo = null;//Aa-Bb-Cc-Dd-Ee
        //读取assets下配置数据
        Map<String, String> mapData = XmlParseUtil.parseAssetsSdkXml(application, "k9configs/sdk_data.xml");
        // When the file can't be parsed, settings keep their prior values, yet statistics are
        // still started at the end.
        if (mapData == null) {
            LogUtil_Channel_Out.e(String.format("读取assets下%s异常", "k9configs/sdk_data.xml"));
        } else {
            settings.params = mapData;
            String openDebug = mapData.get("openDebug");
            if (!TextUtils.isEmpty(openDebug)) {
                // A present value other than "true", such as "yes", turns debug off, because
                // parseBoolean returns false for it.
                CLU.ld = Boolean.parseBoolean(openDebug);
            }

            if (CLU.ld) {
                if (settings.isUseDebugData()) {
                    DataUtil.dataMap = XmlParseUtil.parseAssetsSdkXml(application, "k9configs/debug_data.xml");
                }
            }
            // Missing pkgId, gameId or gameKey are only logged; initialization continues.
            String pkgId = mapData.get("pkgId");
            if (TextUtils.isEmpty(pkgId)) {
                LogUtil_Channel_Out.e(String.format("未配置assets下kw9665assets/sdk_data.xml中的：%s", "pkgId"));
            }
            String gameId = mapData.get("gameId");
            if (TextUtils.isEmpty(gameId)) {
                LogUtil_Channel_Out.e(String.format("未配置assets下kw9665assets/sdk_data.xml中的：%s", "gameId"));
            }
            String gameKey = mapData.get("gameKey");
            if (TextUtils.isEmpty(gameKey)) {
                LogUtil_Channel_Out.e(String.format("未配置assets下kw9665assets/sdk_data.xml中的：%s", "gameKey"));
            }
            // 默认1，取assets配置文件的值
            String gameType = mapData.get("gameType");
            settings.setGameType(TextUtils.isEmpty(gameType) ? "1" : gameType);

            String useXmlConfig = mapData.get("useXmlConfig");//使用特定分包配置
            // In this branch localDbInfo must be present with at least four parts; otherwise split
            // or split[3] throws out of init.
            if (!TextUtils.isEmpty(useXmlConfig) && Boolean.parseBoolean(useXmlConfig)) {
                channelInfo = mapData.get("localDbInfo");
                String[] split = channelInfo.split("-");
                settings.setMid(split[3]);
                settings.setChannelId(split[0]);
                settings.setUpgradeVersion(split[1]);
                settings.setDbInfo(split);
            } else {
                String daBaoType = mapData.get("daBaoType");
                String[] split;
                // A daBaoType of 2 reads parts from the APK through ApkChannelReader; any other
                // value, or none, tries HumeSDK, then ChannelHelper, then SdkChannelReader. A
                // non-integer daBaoType throws NumberFormatException here.
                if ((TextUtils.isEmpty(daBaoType) || 2 != Integer.parseInt(daBaoType))) {
                    split = null;
                    // HumeSdk
                    String[] humeSplit;
                    try {
                        channelInfo = HumeSDK.getChannel(application);
                        LogUtil_Channel_Out.d("channelInfo HumeSDK msg：" + channelInfo);
                        humeSplit = TextUtils.isEmpty(channelInfo) ? null : channelInfo.split("-");
                    } catch (Throwable e) {
                        LogUtil_Channel_Out.e("channelInfo HumeSDK error：" + e);
                        humeSplit = null;
                    }
                    // ChannelHelper
                    if (humeSplit == null) {
                        try {
                            channelInfo = ChannelHelper.readChannel(application);
                            LogUtil_Channel_Out.d("channelInfo LeonSDK msg：" + channelInfo);
                            if (!TextUtils.isEmpty(channelInfo)) {
                                split = channelInfo.split("-");
                            }
                        } catch (Throwable e) {
                            LogUtil_Channel_Out.e("channelInfo LeonSDK error：" + e);
                        }
                    } else {
                        split = humeSplit;
                    }
                    // Both readers produced nothing, so SdkChannelReader is asked, with
                    // "1-1-1-0-0" passed as its default.
                    if (split == null) {
                        channelInfo = SdkChannelReader.readChannel(application, "1-1-1-0-0");
                        split = channelInfo.split("-");
                        LogUtil_Channel_Out.d("channelInfo sdk msg: " + channelInfo);
                    }
                    // Short results are padded to five parts, keeping the first two. For example,
                    // "7-3" becomes 7, 3, 1, 0, 0, and "7" becomes 7, 1, 1, 0, 0.
                    if (split.length < 4) {
                        split = new String[]{split[0], split.length > 1 ? split[1] : "1", "1", "0", "0"};
                    }
                } else {
                    split = ApkChannelReader.readChannelParts(application);
                }

                // Only the ApkChannelReader branch can arrive here with null, since the other
                // branch ends with a split or padded array; ApkChannelReader results are not
                // padded, so they need at least four parts.
                if (split == null) {
                    split = "1-1-1-0-0".split("-");
                }
                settings.setDbInfo(split);

                // For example, "12-5-1-88-0" gives channel id 12, upgrade version 5 and mid 88.
                settings.setChannelId(split[0]);
                settings.setUpgradeVersion(split[1]);
                settings.setMid(split[3]);
            }
        }

        CLU.d("初始化配置信息：" + settings);
        // Runs on every path, including a failed assets read, using whatever mid and channel id
        // settings hold.
        ThridStatisticsManager.init(application, settings.getMid(), settings.getChannelId());
    }

}
