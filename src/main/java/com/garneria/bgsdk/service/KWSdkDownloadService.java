/*
 * Keeps a background service running while handing out lazily created download objects. Each
 * static getter first starts this service if it is not already listed as running. It then creates
 * its object through PluginManager by class name on first use and caches it in a static field. The
 * service does no work itself beyond stopping all downloads when it is destroyed.
 */
package com.garneria.bgsdk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garneria.sdk.PluginManager;
import com.garneria.bgsdk.interf.IDownloadManager;
import com.garneria.bgsdk.interf.IGameUpdater;
import com.garneria.common.utils.CLU;

import java.util.List;

import org.xutils.x;

public class KWSdkDownloadService extends Service {
    private static final String TAG = KWSdkDownloadService.class.getSimpleName();

    private static IGameUpdater gameUpdater;
    private static IDownloadManager downloadmanager;

    public KWSdkDownloadService() {
    }

    public static IGameUpdater getGameUpdater() {
        startService();
        if (gameUpdater == null) {
            // Created only while the cached field is null. If creation returns null, the next call
            // tries again.
            gameUpdater = (IGameUpdater) PluginManager.getInstance().createInstance("com.daltabex.plugin.download.GameUpdater");
            CLU.w(TAG, "gameUpdater实例：" + gameUpdater);
        }
        return gameUpdater;
    }

    public static IDownloadManager getDownloadManager() {
        startService();
        if (downloadmanager == null) {
            downloadmanager = (IDownloadManager) PluginManager.getInstance().getSingletonInstance("com.daltabex.plugin.download.DownloadManager");
            CLU.w(TAG, "downloadmanager实例：" + downloadmanager);
        }
        return downloadmanager;
    }

    private static void startService() {
        // Checked before every start so repeated getter calls do not send a start request while
        // the service is already running.
        if (!isServiceRunning()) {
            Intent intent = new Intent(x.app(), KWSdkDownloadService.class);
            try {
                // Start failures are swallowed, so the getters still return their objects when the
                // service could not be started.
                x.app().startService(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Downloads are stopped only if the manager was ever created. The static fields keep their
        // objects after the service is gone.
        if (downloadmanager != null) {
            downloadmanager.stopAllDownload();
        }
        super.onDestroy();
    }

    public static boolean isServiceRunning() {
        final ActivityManager activityManager = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Scans every running service and matches this class by name. It returns false when the
        // system service or the list is unavailable.
        final List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (serviceInfo.service.getClassName().equals(KWSdkDownloadService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding is not supported and the service is only ever started.
        return null;
    }
}
