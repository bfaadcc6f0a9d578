/*
 * Defines a version-1 SQLite database holding table tb_dv, placed under the external cache folder
 * through SdCardContext when existSdCard is true, otherwise in the app's default database
 * location.
 */
package com.garneria.plugin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeviceDbHelper extends SQLiteOpenHelper {

    public DeviceDbHelper(Context context, boolean existSdCard) {
        super((existSdCard) ? new SdCardContext(context) : context,
                "k9dm_dv.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tb_dv (_id integer primary key autoincrement,ux1 TEXT not null,ux2 TEXT,ux3 TEXT,ux4 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
