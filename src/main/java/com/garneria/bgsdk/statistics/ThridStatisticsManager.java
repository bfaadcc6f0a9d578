/*
 * Sends SDK events to a static list of third-party statistics reporters. The public init clears
 * the list and refills it from SdkInitializer.settings.extraParams for the chosen platform code,
 * or for every supported platform under ALL. A reporter is added only when both of its keys have
 * non-empty values, and each added reporter is then initialized with the application and channel
 * id. Every event method loops over the list, so before init, or with no keys configured, events
 * reach no reporter.
 */
package com.garneria.bgsdk.statistics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.garneria.sdk.BaiduStatistics;
import com.garneria.sdk.BaseStatistics;
import com.garneria.sdk.GdtStatistics;
import com.garneria.sdk.KuaiShouStatistics;
import com.garneria.sdk.ToutiaoAdapter;
import com.garneria.sdk.UcAdapter;
import com.garneria.plugin.SdkInitializer;
import com.garneria.common.utils.CLU;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ThridStatisticsManager {

    public static final String TAG = ThridStatisticsManager.class.getSimpleName();
    /**
     * Public and mutable. All the static methods share it, and each public init rebuilds it.
     */
    public static List<IStatistics> list;
    /**
     * Platform codes accepted by init. A code that matches no case leaves the list empty.
     */
    public static final int ALL = 0;
    public static final int UC = 12;
    public static final int WX = 23;
    public static final int BAI_DU = 7;
    public static final int TOU_TIAO = 8;
    public static final int GDT = 17;
    public static final int KUAI_SHOU = 19;
    public static boolean isRegistDayPay = false;

    private ThridStatisticsManager() {
    }

    static {
        list = new ArrayList<>();
    }

    /**
     * @param application   application 实例
     * @param thirdPlatform 要接入的统计平台
     */
    public static void init(Application application, int thirdPlatform, String channelId) {
        // Clearing first makes a repeated init replace the reporters instead of adding duplicates.
        if (list.size() > 0) {
            list.clear();
        }
        Map<String, String> map = SdkInitializer.settings.extraParams;
        // With no extraParams the list stays empty after the clear, and reporter initialization is
        // skipped as well.
        if (map == null) {
            CLU.w(TAG, "map can not be null ");
            return;
        }
        switch (thirdPlatform) {
            case ALL:
                addAll(map);
                break;
            case UC:
                addImpl(map, "ucAppId", "ucAppName", new UcAdapter());
                break;
            // WX falls through to GDT, so both codes add the same reporter from the gdt keys.
            case WX:
            case GDT:
                addImpl(map, "gdtAppId", "gdtAppSecret", new GdtStatistics());
                break;
            case BAI_DU:
                addImpl(map, "baiduAppId", "baiduAppSecret", new BaiduStatistics());
                break;
            case TOU_TIAO:
                addImpl(map, "jrttAppId", "jrttAppName", new ToutiaoAdapter());
                break;
            case KUAI_SHOU:
                addImpl(map, "kuaishouAppId", "kuaishouAppName", new KuaiShouStatistics());
                break;
        }
        init(application, channelId);
    }

    private static void addImpl(Map<String, String> map, String keyId, String keyName, BaseStatistics st) {
        String appId = map.get(keyId);
        String appName = map.get(keyName);
        // Example: with ucAppId set but ucAppName empty or missing, no UC reporter is added and
        // the new adapter is discarded. The list receives the value that setAppIds returns.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
            list.add(st.setAppIds(appId, appName));
        }
    }

    private static void addAll(Map<String, String> map) {
        // The order of these adds is the order in which every event reaches the reporters under
        // ALL.
        addImpl(map, "jrttAppId", "jrttAppName", new ToutiaoAdapter());
        addImpl(map, "kuaishouAppId", "kuaishouAppName", new KuaiShouStatistics());
        addImpl(map, "gdtAppId", "gdtAppSecret", new GdtStatistics());
        addImpl(map, "ucAppId", "ucAppName", new UcAdapter());
        addImpl(map, "baiduAppId", "baiduAppSecret", new BaiduStatistics());
    }

    /**
     * Called only at the end of the public init. It gives every listed reporter the same
     * application and channel id.
     */
    private static void init(Application application, String channelId) {
        CLU.d(TAG, "init: ");
        for (IStatistics statistics : list) {
            statistics.init(application, channelId);
        }
    }

    public static void onLaunch() {
        CLU.d(TAG, "onLaunch: " + list);
        if (list.size() > 0) {
            for (IStatistics statistics : list) {
                statistics.onLaunch();
            }
        }
    }

    public static void onResume(Activity curr) {
        CLU.d(TAG, "onResume: ");
        for (IStatistics statistics : list) {
            statistics.onResume(curr);
        }
    }

    public static void onPause(Activity curr) {
        CLU.d(TAG, "onPause: ");
        for (IStatistics statistics : list) {
            statistics.onPause(curr);
        }
    }

    public static void login(String userName) {
        CLU.d(TAG, "login: ");
        for (IStatistics statistics : list) {
            statistics.login(userName);
        }
    }

    public static void regist(String userName) {
        CLU.d(TAG, "regist: ");
        for (IStatistics statistics : list) {
            statistics.regist(userName);
        }
    }

    public static void pay(String orderId, String price, String goodsName) {
        CLU.d(TAG, "pay: ");
        for (IStatistics statistics : list) {
            // Arguments go in as orderId, goodsName, price, which differs from this method's own
            // order of orderId, price, goodsName.
            statistics.pay(orderId, goodsName, price);
        }
    }

    public static void destroy() {
        CLU.d(TAG, "destroy: ");
        for (IStatistics statistics : list) {
            statistics.destroy();
        }
    }

}
