/*
 * Gathers device identifiers and app details into the shared static deviceMsg and persists them.
 * init fills MAC, Android ID, IMEI/MEID, package info, UTDID and screen size synchronously, then
 * starts an OAID lookup. Only inside that callback are the OAID stored, the device id resolved by
 * initDeviceUniqueId2 and the whole record cached, after which the caller's listener is told.
 * onApplicationReInit replaces deviceMsg with the cached copy instead of gathering again. The
 * individual readers catch their own exceptions and fall back to "unknown" or an empty string.
 */
package com.garneria.common.device;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.MD5;
import com.garneria.plugin.DeviceIdStore;
import com.ut.device.UTDevice;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    public static final String KEY_UNIQUEID = "local6DeviceUniqueId";
    public static final String KEY_UNIQUEID2 = "local6DeviceUniqueId2";
    /**
     * Shared, mutable record that the methods here write into; onApplicationReInit swaps in a new
     * instance, so a reference taken earlier stops seeing updates.
     */
    public static DeviceMsg deviceMsg = new DeviceMsg();
    /**
     * The all-zero OAID means the OAID is not available; initDeviceUniqueId then treats it as
     * absent.
     */
    public static final String OAID_UN_USE = "00000000-0000-0000-0000-000000000000";

    /**
     * 判断串是否空(null或"")，或者unknown
     */
    public static boolean emptyOrUnknow(String str) {
        return TextUtils.isEmpty(str) || "unknown".equals(str);
    }

    /**
     * 获取MAC地址
     */
    public static String getMac(Context context) {
        String mac = null;
        try {
            // On API 23 and later the MAC comes from walking the network interfaces, and only the
            // interface named wlan0 is kept, so a device without it yields "unknown". Older
            // releases ask WifiManager instead.
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface iF = interfaces.nextElement();
                    byte[] addr = iF.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        continue;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte becomes two uppercase hex digits plus a colon; for example,
                        // bytes 0x0A and 0x1B give "0A:1B:", and the trailing colon is removed
                        // just below.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    String macS = buf.toString();
                    if (iF.getName().equals("wlan0")) {
                        mac = macS;
                    }
                }
            } else {
                WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (mWifiManager != null) {
                    mac = mWifiManager.getConnectionInfo().getMacAddress();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getMac: ", e);
        }
        // Empty or failed reads become "unknown", which emptyOrUnknow treats the same as absent.
        mac = TextUtils.isEmpty(mac) ? "unknown" : mac;
        return mac.trim();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.w(TAG, "getAndroidId: ", e);
        }
        androidId = TextUtils.isEmpty(androidId) ? "unknown" : androidId;
        return androidId.trim();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static void initImeiMsg(Context context) {
        String imei1 = "";
        String imei2 = "";
        String meid = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Tries getImei and getMeid on API 26 and later, then getDeviceId per slot on API
                // 23 and later, then the single-slot getDeviceId. It moves to the next step only
                // while imei1 is still empty or unknown; on API 23–25 imei1 starts empty, so the
                // per-slot call is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei1 = tm.getImei(0);
                    imei2 = tm.getImei(1);
                    meid = tm.getMeid();
                }
                if (emptyOrUnknow(imei1)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        imei1 = tm.getDeviceId(0);
                        imei2 = tm.getDeviceId(1);
                    }
                    if (emptyOrUnknow(imei1)) {
                        imei1 = tm.getDeviceId();
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "initImeiMsg: ", e);
        }
        // 出错时也保存已经读到的值
        deviceMsg.imei1 = imei1;
        deviceMsg.imei2 = imei2;
        deviceMsg.meid = meid;
    }

    /**
     * Application重启后需要调用
     */
    public static void onApplicationReInit(Application application) {
        OAIDUtil.onApplicationInit(application);
        // Fields are restored from the record that cacheInfo stored, not re-read from the device.
        deviceMsg = SPDeviceCacheUtil.getDeviceMsg();
    }

    /**
     * oaidListener is called without a null check once the OAID callback has resolved the device
     * id and cached the record.
     */
    public static void init(Context context, OaidListener oaidListener) {
        deviceMsg.app_pkg_name = context.getPackageName();
        deviceMsg.ori_mac = getMac(context);
        // An unreadable MAC is still hashed, so mac becomes the MD5 of the literal "unknown".
        deviceMsg.mac = MD5.getStringMd5(deviceMsg.ori_mac);
        deviceMsg.androidid = getAndroidId(context);
        initImeiMsg(context);
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            int code = packageInfo.versionCode;
            String name = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            deviceMsg.appVersionCode = code;
            deviceMsg.appVersionName = version;
            deviceMsg.appName = name;
            // UTDID is read inside the same try, so a package lookup failure also leaves utdid
            // unset; initDeviceUniqueId2 fetches it again when it is empty.
            deviceMsg.utdid = UTDevice.getUtdid(context);
        } catch (Exception e) {
            Log.w(TAG, "init PackageInfo", e);
        }

        deviceMsg.screen_size = getScreenInfo(context);

        new OAIDUtil(new OaidListener() {
            @Override
            public void OnGet(String oaid) {
                CLU.i(TAG, "oaid:" + oaid);
                // An empty OAID keeps the earlier value rather than clearing it, while the
                // listener still receives the raw value.
                if (!TextUtils.isEmpty(oaid)) {
                    deviceMsg.oaid = oaid;
                }
                // The device id is resolved before cacheInfo, so the cached record already
                // contains it.
                initDeviceUniqueId2();
                cacheInfo();
                oaidListener.OnGet(oaid);
            }
        }).initOaid(context);
    }

    private static String getScreenInfo(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return "";
            }
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            // Orientation-independent: the shorter side is reported as width. For example, a
            // landscape reading of x=2340, y=1080 gives "1080x2340".
            boolean isHorizont = point.x > point.y;
            int width = isHorizont ? point.y : point.x;
            int height = isHorizont ? point.x : point.y;
            return width + "x" + height;
        } catch (Exception e) {
            Log.w(TAG, "init ScreenInfo", e);
        }
        return "";
    }

    /**
     * 读取已保存的DeviceUniqueId2，没有则生成新的并保存
     */
    public static void initDeviceUniqueId2() {
        // Requires AppContext to already hold a context. Lookup order is DeviceIdStore, then the
        // preferences key; the first non-empty value is used and nothing new is generated.
        DeviceIdStore deviceIdStore = new DeviceIdStore(AppContext.getContext().getApplicationContext());
        String deviceUniqueId2 = deviceIdStore.loadDeviceId();
        if (TextUtils.isEmpty(deviceUniqueId2)) {
            deviceUniqueId2 = SPDeviceCacheUtil.getSP().getString(KEY_UNIQUEID2, "");
        }
        if (!TextUtils.isEmpty(deviceUniqueId2)) {
            deviceMsg.device_id = deviceUniqueId2;
            CLU.w(TAG, "使用缓存的DeviceUniqueId2：" + deviceUniqueId2);
            return;
        }

        //还没缓存过，重新生成
        String utdid = deviceMsg.utdid;
        if (TextUtils.isEmpty(utdid)) {
            utdid = UTDevice.getUtdid(AppContext.getContext());
            deviceMsg.utdid = utdid;
        }
        // The new id is the MD5 of UTDID plus a random UUID, so each generation yields a different
        // value. It is written to both stores so that either one can restore it later.
        String uid = UUID.randomUUID().toString();
        deviceUniqueId2 = MD5.getStringMd5(utdid + uid);
        deviceMsg.device_id = deviceUniqueId2;
        deviceIdStore.saveDeviceId(deviceUniqueId2);
        SPDeviceCacheUtil.getSP().edit().putString(KEY_UNIQUEID2, deviceUniqueId2).apply();
        CLU.i(TAG, "首次DeviceUniqueId2：" + deviceUniqueId2);
    }

    @SuppressLint("ApplySharedPref")
    private static void initDeviceUniqueId() {
        // Once a value is cached under KEY_UNIQUEID, it is returned unchanged on every later call.
        String device_id = SPDeviceCacheUtil.getSP().getString(KEY_UNIQUEID, "");
        if (!TextUtils.isEmpty(device_id)) {
            deviceMsg.device_id = device_id;
            CLU.w(TAG, "使用缓存的DeviceUniqueId：" + device_id);
            return;
        }
        // Fallback chain: imei1, then the OAID, then the Android ID when the OAID equals
        // OAID_UN_USE or is empty or unknown, then the MD5 of the UTDID, and finally the literal
        // "unknown".
        String imei1 = deviceMsg.imei1;
        if (emptyOrUnknow(imei1)) {
            imei1 = deviceMsg.oaid;
        }
        if (OAID_UN_USE.equals(imei1)) { //oaid不可用
            imei1 = deviceMsg.androidid;
        }
        if (emptyOrUnknow(imei1)) {
            imei1 = deviceMsg.androidid;
        }
        if (emptyOrUnknow(imei1)) {
            imei1 = UTDevice.getUtdid(AppContext.getContext());
            imei1 = MD5.getStringMd5(imei1);
        }
        if (emptyOrUnknow(imei1)) {
            imei1 = "unknown";
        }
        device_id = imei1;
        deviceMsg.device_id = device_id;
        CLU.i(TAG, "首次的DeviceUniqueId：" + device_id);
        SPDeviceCacheUtil.getSP().edit().putString(KEY_UNIQUEID, device_id).apply();
    }

    private static void cacheInfo() {
        CLU.i(TAG, "DeviceMsg：" + deviceMsg.toString());
        // Stores the full record so that onApplicationReInit can restore it after a restart.
        SPDeviceCacheUtil.putDeviceMsg(deviceMsg);
    }

    public static String getDeviceInfoJsonStr() {
        Gson gson = new Gson();
        // Serialises the current shared record; Gson skips null fields by default, so identifiers
        // that were never set are absent from the JSON.
        return gson.toJson(deviceMsg);
    }

}
