package com.fendatra;

import android.app.Application;
import android.content.Context;

import com.garneria.gamesdk.out.DaltaBex;

/**
 * 示例 Application
 * </p>
 * 在 AndroidManifest.xml 里面声明，并赋值给 application 的 name 属性
 * <pre>{@code
 * <application
 *     android:allowBackup="true"
 *     android:name=".DaltaBexApplication"
 *     ...
 *     >
 * </application>
 * }</pre>
 */
public class DaltaBexApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DaltaBex.onApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaltaBex.onApplicationOnCreate(this);
    }
}
