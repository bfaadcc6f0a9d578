/*
 * Loads a plugin APK at runtime and gives access to its classes and resources through one
 * process-wide instance. loadPluginApk builds a DexClassLoader over the APK and a Resources object
 * over its assets, storing both in fields. loadPlugin is given a file by an activity, while
 * reloadPlugin looks for a saved copy in app-private storage. The remaining methods reach into the
 * loaded code by reflection, several through static getInstance methods, so each one needs a
 * successful load first.
 */
package com.garneria.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.garneria.bgsdk.interf.IPluginSdk;
import com.garneria.bgsdk.plugin.KWSdkFragment;
import com.garneria.common.utils.CLU;
import com.garneria.plugin.PluginLoader;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 插件管理类
 *
 */

public class PluginManager {
    private final static String TAG=PluginLoader.TAG;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PluginManager instance;

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    private PluginManager() {

    }

    // 是否已加载
    public boolean isLoaded(){
        return mClassLoader!=null;
    }
    // 要加载的 插件类
    public IPluginSdk loadPluginSdk() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Unlike the other lookups, this does not catch. With no plugin loaded, mClassLoader is
        // null and a NullPointerException propagates, as do reflection failures.
        Class<?> sdkClass = mClassLoader.loadClass(
                "com.daltabex.plugin.KWSdk");
        Method m0 = sdkClass.getDeclaredMethod("getInstance");
        return (IPluginSdk) m0.invoke(null);
    }

    /**
     * 调用插件的某个无参方法并返回值
     */
    public Object invokePluginMethod(String methodName ){
        Object result;
        Class<?> clazz;
        Object  sdk;
        try {
            clazz = mClassLoader.loadClass("com.daltabex.plugin.KWSdk");
            Method m0 = clazz.getDeclaredMethod("getInstance");
            sdk = m0.invoke(null);
            // getDeclaredMethod finds only a no-argument method declared on the class itself, not
            // an inherited one. Any failure returns null, which callers cannot tell apart from a
            // method that returned null.
            m0 = clazz.getDeclaredMethod(methodName);
            result=m0.invoke(sdk);
        } catch (Exception e) {
            Log.e(TAG, "反射获取方法失败：" + e);
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * 通过getInstance获取插件内类的单例实例
     */
    public Object getSingletonInstance(String className ){
        Object  sdk;
        try {
            Class<?> clazz = mClassLoader.loadClass(className);
            Method m0 = clazz.getDeclaredMethod("getInstance");
            sdk = m0.invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "获取单列实例失败：" + e);
            e.printStackTrace();
            return null;
        }
        return sdk;
    }
    /**
     * 用无参构造创建插件内类的实例
     */
    public Object createInstance(String className ){
        Object  sdk;
        try {
            Class<?> clazz = mClassLoader.loadClass(className);
            // newInstance needs an accessible no-argument constructor; otherwise the exception is
            // logged and null is returned.
            sdk=clazz.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "获取实例异常：" + e);
            e.printStackTrace();
            return null;
        }
        return sdk;
    }

    public void loadPlugin(Activity act, File apkFile) {

        try {
            loadPluginApk(act, apkFile.getAbsolutePath());
            CLU.i(TAG, "加载插件成功！");
        } catch (Exception e) {
            Log.e(TAG, "首次获取异常:" + e);
        }
    }

    public void reloadPlugin(Application app) {
        try {
            // Only a file named k9plugin.apk in this private directory is loaded. If it is absent,
            // the method returns without touching the current loader.
            String apkPath = app.getDir("kw9665_oriapk", Context.MODE_PRIVATE).getAbsolutePath();
            File file = new File(apkPath, "k9plugin.apk");
            if (!file.exists()) {
                return;
            }
            loadPluginApk(app, file.getAbsolutePath());
            CLU.i(TAG, "application 加载插件:" + file.getAbsolutePath());
        } catch (Exception ex) {
            Log.e(TAG, "重新获取异常:" + ex);
        }
    }

    private void loadPluginApk(Context context, String path) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        CLU.i(TAG,"路径："+path);

        // dexPath becomes the native library search path, the third DexClassLoader argument, while
        // the kw9665_dex directory receives the optimized dex output.
        File dexCacheDir = context.getDir("kw9665_libso", Context.MODE_PRIVATE);
        String dexPath = dexCacheDir.getAbsolutePath();
        File dexDir = context.getDir("kw9665_dex", Context.MODE_PRIVATE);
        String dexOutputPath = dexDir.getAbsolutePath();

        mClassLoader = new DexClassLoader(path, dexOutputPath,
                dexPath, context.getClassLoader());

        // addAssetPath is a hidden AssetManager method reached by reflection; it adds the APK so
        // its resources resolve through mResources. mClassLoader is assigned before these steps,
        // so if they throw, isLoaded reports true while the asset manager and resources keep their
        // earlier values.
        AssetManager assetManager = AssetManager.class.newInstance();
        Method addAssetPathMethod = assetManager.getClass().getMethod(
                "addAssetPath", String.class);
        addAssetPathMethod.setAccessible(true);
        addAssetPathMethod.invoke(assetManager, path);
        mAssetManager = assetManager;

        Resources superRes = context.getResources();
        mResources = new Resources(mAssetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
        CLU.i(TAG,"mClassLoader:" + mClassLoader + ",\nmResources:" + mResources + ",\nmAssetManager:" + mAssetManager);
    }
    private DexClassLoader mClassLoader;
    private AssetManager mAssetManager;
    private Resources mResources;

    public DexClassLoader getClassLoader(){
        return mClassLoader;
    }

    public Resources getResources() {
        return mResources;
    }

    public AssetManager getAssetManager() {
        return mAssetManager;
    }

    public KWSdkFragment getFragment(int type){
        Class<?> fgmtMgrClazz;
        Object  fragment;
        try {
            fgmtMgrClazz = mClassLoader.loadClass("com.daltabex.plugin.fgmt.FgmtFactory");
            Method m0 = fgmtMgrClazz.getDeclaredMethod("getFgmt",int.class);
            // getFgmt is called as a static method with the type. A result that is not a
            // KWSdkFragment, or any reflection failure, yields null.
            fragment=m0.invoke(null,type);
            return (KWSdkFragment)fragment;
        } catch (Exception e) {
            Log.e(TAG, "静态获取KWSdkFragment异常：" + e);
            return null;
        }
    }

}
