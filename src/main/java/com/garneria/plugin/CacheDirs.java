/*
 * Fixed external-storage folder where SdCardContext places database files.
 */
package com.garneria.plugin;

import android.os.Environment;

public interface CacheDirs {
    String cacheDir = Environment.getExternalStorageDirectory() + "/game9665/cache";
}
