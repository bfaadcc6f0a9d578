/*
 * Plain holder for the device and app fields that DeviceUtil fills in and caches. Its fields are
 * public and are written directly, then read back by toString and by Gson serialisation.
 */
package com.garneria.common.device;

import android.os.Build;

public class DeviceMsg {
    /**
     * Raw MAC string as read, or "unknown"; mac below holds the MD5 digest of this value instead.
     */
    public String ori_mac;
    public String mac;
    public String imei1;
    public String imei2;
    public String meid;
    public String androidid;
    public String device_id;
    public String utdid;
    public int appVersionCode;
    public String appVersionName;
    public String appName;
    /**
     * These three are read from Build when the object is constructed, so they describe the device
     * the instance was created on.
     */
    public String phoneCompany = Build.MANUFACTURER;
    public String phoneType = Build.MODEL;
    public String androidSystemVersion = Build.VERSION.RELEASE;

    /**
     * Starts as an empty string rather than null, so it shows as an empty value until DeviceUtil
     * stores a non-empty OAID.
     */
    public String oaid = "";
    public String app_pkg_name;
    public String screen_size;

    @Override
    public String toString() {
        return "DeviceMsg{" +
                "ori_mac='" + ori_mac + '\'' +
                ", mac='" + mac + '\'' +
                ", imei1='" + imei1 + '\'' +
                ", imei2='" + imei2 + '\'' +
                ", meid='" + meid + '\'' +
                ", androidid='" + androidid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", utdid='" + utdid + '\'' +
                ", appVersionCode=" + appVersionCode +
                ", appVersionName='" + appVersionName + '\'' +
                ", appName='" + appName + '\'' +
                ", phoneCompany='" + phoneCompany + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", androidSystemVersion='" + androidSystemVersion + '\'' +
                ", oaid='" + oaid + '\'' +
                ", app_pkg_name='" + app_pkg_name + '\'' +
                ", screen_size='" + screen_size + '\'' +
                '}';
    }
}
