/*
 * Context wrapper that redirects SQLite database files into CacheDirs.cacheDir on external
 * storage. getDatabasePath builds the file and creates it if needed, and both openOrCreateDatabase
 * overloads open that file directly; unmounted media or a failed open yields null instead of an
 * exception.
 */
package com.garneria.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class SdCardContext extends ContextWrapper {

    private static final String TAG = SdCardContext.class.getSimpleName();

    public SdCardContext(Context context) {
        super(context);
    }

    @Override
    public File getDatabasePath(String name) {
        File dbFile = null;
        // Anything but a read-write mount, including a read-only one, leaves the result null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File databaseFloder = new File(CacheDirs.cacheDir);
            if (!databaseFloder.exists()) {
                databaseFloder.mkdirs();
            }
            boolean fileExists = true;
            dbFile = new File(CacheDirs.cacheDir, name);
            if (!dbFile.exists()) {
                try {
                    // An empty file is created up front; SQLite treats a zero-length file as a new
                    // database. If creation fails, null is returned instead of the path.
                    fileExists = dbFile.createNewFile();
                } catch (IOException e) {
                    fileExists = false;
                    e.printStackTrace();
                }
            }
            if (!fileExists) {
                dbFile = null;
            }
        } else {
            Log.e(TAG, "SD卡不存在，请加载SD卡");
        }
        return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        SQLiteDatabase result = null;
        try {
            // The mode and factory arguments are ignored. A null path from getDatabasePath makes
            // this throw, which is logged and becomes a null result.
            result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        } catch (Exception e) {
            Log.e(TAG, "无SD卡访问权限:" + e);
        }
        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        SQLiteDatabase result = null;
        try {
            result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        } catch (Exception e) {
            Log.e(TAG, "无SD卡访问权限:" + e);
        }
        return result;
    }
}
