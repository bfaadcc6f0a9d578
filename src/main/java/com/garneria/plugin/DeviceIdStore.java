/*
 * Saves and loads a device id string in column ux1 of tb_dv through DeviceDbHelper. Each call
 * opens the database, does one insert or query, and closes it again, so calls stand alone; loading
 * before any save returns null. Errors, including a helper that failed to build and stayed null,
 * are logged and swallowed.
 */
package com.garneria.plugin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garneria.common.utils.CommonUtils;

public class DeviceIdStore {

    private static final String TAG = DeviceIdStore.class.getSimpleName();
    private SQLiteOpenHelper helper;

    public DeviceIdStore(Context context) {
        try {
            helper = new DeviceDbHelper(context, CommonUtils.haveSdPermission(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveDeviceId(String uniqueDeviceId) {
        try {
            SQLiteDatabase sdb = helper.getWritableDatabase();
            if (sdb.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("ux1", uniqueDeviceId);
                // Each save appends a new row; earlier rows are kept.
                sdb.insert("tb_dv", null, values);
                sdb.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "add(deviceUniqueId)异常:" + e);
        }
    }

    public String loadDeviceId() {
        String deviceUniqueId = null;
        try {
            SQLiteDatabase sdb = helper.getWritableDatabase();
            if (sdb.isOpen()) {
                // No ORDER BY is given, so the value returned comes from whichever row the cursor
                // yields first; an empty table leaves the result null.
                Cursor cursor = sdb.query("tb_dv", new String[]{"ux1"}, null, null, null, null, null);
                if (cursor.moveToNext()) {
                    deviceUniqueId = cursor.getString(0);
                }
                cursor.close();
                sdb.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "find()异常：" + e);
        }
        return deviceUniqueId;
    }
}
