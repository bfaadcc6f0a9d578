/*
 * Drives the whole plugin lifecycle for the host app: find the plugin version, download or restore
 * the APK file, check its signature, and hand it to PluginManager. loadPlugin starts the chain,
 * and initPlugin must run first because it sets pluginFile, assetPluginPath, versionUrl and
 * localVersion from the platform's ini in assets. requestVersion posts a signed version check.
 * handleVersionResponse then either downloads through xUtils into pluginFile or calls
 * downloadOrUseCache. downloadOrUseCache uses the cached file, or copies the bundled asset through
 * doInWorkerThread and onPostMainThread. Every path ends in loadInstalledPlugin, notifyFail, or a
 * retry or restart dialog; loadingDlg, needDownload and the stored callback are shared across
 * these steps.
 */
package com.garneria.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garneria.bgsdk.interf.IAsynTask;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.dialog.AlertView;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.FileUtil;
import com.garneria.common.utils.IOUtil;
import com.garneria.common.utils.MD5;
import com.garneria.loading.DownloadingDlg;
import com.garneria.loading.ILoading;
import com.garneria.loading.LoadingDlg;
import com.garneria.sdk.PluginManager;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 负责管理插件的下载，验证，更新以及加载
 */
public class PluginLoader extends IAsynTask {

    public static final String TAG = PluginLoader.class.getSimpleName();
    /**
     * Lazily created by getInstance; all state of a load lives on this single object.
     */
    private static PluginLoader instance = null;
    /**
     * Set by loadPlugin; while true, later loadPlugin calls only replace the activity and callback
     * and then return.
     */
    public boolean running;//一次只加载一个解析器
    //当前内存中的插件解析file类对象
    private File  pluginFile;
    //assets目录下的插件路径
    private String assetPluginPath;
    //插件版本号（初值为assets目录下sdk_*.ini中的版本缺省值）
    private int localVersion;
    //版本检查接口地址
    private String versionUrl;
    /**
     * Replaced on every loadPlugin call and used for assets, PackageManager, the private dir and
     * all dialogs, so nothing here works before loadPlugin.
     */
    private Activity activity;
    //插件加载成功/失败，回调主程序的接口
    private PluginLoadListener callback;
    /**
     * Taken from the version response and reused unchanged by the retry dialog, so a retry
     * downloads the same address.
     */
    private String  downloadUrl;
    /**
     * Means the file at pluginFile must be handed to PluginManager. It is set after a download or
     * before copying the asset; when false, loadInstalledPlugin only verifies the signature and
     * reports success.
     */
    private boolean needDownload;//插件文件有更新，需要重新加载
    /**
     * True only when the version response type is 2; it decides whether a failed download shows a
     * retry dialog or falls back to the local plugin.
     */
    private boolean retryOnError; //强更必要的插件更新失败，弹框给用户提示，让其重新尝试或者退出游戏
    //进度条
    private DownloadingDlg  downloadingDlg;

    //默认等待条
    private ILoading loadingDlg;
    /**
     * xUtils saves the download straight to pluginFile, so success only has to mark the file for
     * loading and reuse the normal load path.
     */
    private org.xutils.common.Callback.ProgressCallback<File> downloadCallback =
            new org.xutils.common.Callback.ProgressCallback<File>() {

                @Override
                public void onSuccess(File result) {
                    //当前内存中解析器文件
                    pluginFile = result;
                    CLU.e(TAG, "下载插件成功：" + pluginFile.getAbsolutePath());
                    //去掉遮罩层
                    hideDownloadDialog();
                    // Without this flag, the freshly downloaded file would be verified but never
                    // passed to PluginManager.
                    needDownload = true;
                    loadInstalledPlugin();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Only HTTP failures delete the partial file at the pluginFile path plus .tmp;
                    // other errors leave it in place.
                    if (ex instanceof HttpException) {
                        //删除下载到一半的临时文件
                        boolean result = new File(pluginFile.getAbsolutePath() + ".tmp").delete();
                        CLU.e(TAG, "接口异常，删除缓存到一半的文件：" + result);
                    }
                    //去掉下载的遮罩层
                    hideDownloadDialog();
                    // A forced update cannot fall back to an older plugin, so the user must retry;
                    // otherwise the cached or bundled plugin is used.
                    if (retryOnError) {
                        showRetryDialog();
                    } else {
                        //直接加载过往的旧插件或者默认的assets下的插件
                        downloadOrUseCache();
                    }
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    // Dialog failures are only logged, so a UI problem cannot break the download
                    // itself.
                    try {
                        // Built once and reused; closeDownloadingDlg nulls it, so the next
                        // download builds a fresh dialog.
                        if (null == downloadingDlg) {
                            downloadingDlg = DownloadingDlg.with(activity).setStyle(AlertDialog.THEME_HOLO_LIGHT).setMessage("资源加载中...").setMax(100);
                        }
                        downloadingDlg.showDialog();
                    } catch (Throwable e) {
                        Log.w(TAG, "show pluginDownloading: " + e);
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Percent is computed in long before the int cast; for example, 512 of 2048
                    // bytes gives 512*100/2048 = 25.
                    if (isDownloading && downloadingDlg != null) {
                        downloadingDlg.setProgress((int) (current * 100 / total));
                    }
                }
            };

    /**
     * Private so getInstance is the only way to obtain the loader.
     */
    private PluginLoader() {}

    public static PluginLoader getInstance() {
        if (instance == null) {
            CLU.w(TAG, "getInstance1: ");
            instance = new PluginLoader();
        }
        CLU.w(TAG, "getInstance2: ");
        return instance;
    }

    /**
     * 关闭等待框
     */
    private void closeLoadingDlg() {
        // The field is cleared only if the dialog was showing; a hidden but existing dialog keeps
        // its reference and is reused by loadPlugin.
        try {
            if (loadingDlg != null && loadingDlg.isShowing()) {
                loadingDlg.dismiss();
                loadingDlg = null;
            }
        } catch (Throwable e) {
            Log.w(TAG, "closeLoadingDlg error: " + e);
        }
    }

    /**
     * 关闭下载框
     */
    private void closeDownloadingDlg() {
        // As with the loading dialog, the reference is dropped only when the dialog was visible.
        try {
            if (downloadingDlg != null && downloadingDlg.isShowing()) {
                downloadingDlg.dismiss();
                downloadingDlg = null;
            }
        } catch (Throwable e) {
            Log.w(TAG, "closeDowningDlg error: " + e);
        }
    }

    /**
     * 关闭下载框，等待框
     */
    public void closeDialogs() {
        closeLoadingDlg();
        closeDownloadingDlg();
    }

    /**
     * 异步下载插件开始入口
     */
    public void loadPlugin(Activity activity, PluginLoadListener callback) {
        // Stored before the running check, so a call made while busy redirects the eventual result
        // to the newer listener and activity.
        this.activity = activity;
        this.callback = callback;
        if (running) { //如果插件正在被下载、加载、验证，就直接return
            CLU.e(TAG, "isRun: " + running);
            return;
        } else {
            running = true;
            // Reuses a loading dialog left over from an earlier call; notifySuccess and notifyFail
            // null it when they close it.
            if (loadingDlg == null) {
                loadingDlg = new LoadingDlg(activity);
            }
            loadingDlg.show();
            // Runs synchronously on the caller's thread, including asset reads and MD5 hashing,
            // before the network request is posted.
            initPlugin();
        }
    }

    /**
     * assets下的插件拷贝完成后，在主线程加载插件；拷贝失败则通知失败
     *
     * @param object
     */
    @Override
    protected void onPostMainThread(Object object) {
        // Receives the worker's result; only Boolean.TRUE counts as a successful copy, and
        // anything else reports failure with the asset path.
        if (Boolean.TRUE.equals(object)) {
            loadInstalledPlugin();
        } else {
            notifyFail(String.format("拷贝assets下%s异常！！！", assetPluginPath));
        }
    }

    @Override
    protected Object doInWorkerThread() {
        long start = System.currentTimeMillis();
        boolean copied = false;
        //拷贝assets下的默认插件到插件缓存目录中
        try {
            // Any exception, such as a missing asset named by defName, leaves copied false, which
            // onPostMainThread turns into a failure.
            InputStream in = activity.getAssets().open(assetPluginPath);
            copied = FileUtil.copyFile(in, pluginFile);
        } catch (Exception e) {
            LogUtil_Channel_Out.e(String.format("拷贝assets下%s异常！！！", assetPluginPath));
        }
        CLU.w(TAG, "拷贝插件耗时 : " + (System.currentTimeMillis() - start) + " ms");
        return copied;
    }

    /**
     * 读取assets目录下的platform对应的sdk_*.ini配置，解析出默认插件的版本号、路径及接口地址，
     * 计算默认插件的MD5，与缓存插件做比较，然后请求版本接口
     */
    private void initPlugin() {
        boolean isConfigReadFailure = false;
        // The cache lives at a fixed path in an app-private directory, so downloads and asset
        // copies always overwrite the same file across runs.
        String dir = activity.getDir("kw9665_oriapk", Context.MODE_PRIVATE).getAbsolutePath();
        pluginFile = new File(dir, "k9plugin.apk");
        // The ini is chosen by the platform setting; for example, platform abc reads
        // k9configs/sdk_abc.ini.
        String assetsIni = String.format("%s/sdk_%s.ini", "k9configs", SdkInitializer.settings.getValue("platform"));
        CLU.w(TAG, "读取的sdk配置文件为:" + assetsIni);
        String errorLog = "";
        InputStream in = null;
        String defMd5 = "";
        try {
            in = activity.getAssets().open(assetsIni);
            Properties prop = new Properties();
            prop.load(in);
            //assets下默认插件版本号
            localVersion = Integer.parseInt(prop.getProperty("defVer"));
            CLU.i(TAG, "assets下配置版本号:" + localVersion);
            //assets下默认插件名
            String defaultPluginName = prop.getProperty("defName");
            CLU.i(TAG, "assets下配置插件名:" + defaultPluginName);
            // For example, defName core gives k9configs/core.so, which is copied to pluginFile
            // when no cache exists.
            assetPluginPath = "k9configs/" + defaultPluginName + ".so";
            CLU.i(TAG, "assets下插件完整路径:" + assetPluginPath);
            //网络请求接口的host
            String host = prop.getProperty("defUrl");
            CLU.i(TAG, "assets下配置接口host:" + host);
            // Only the middle host label comes from the ini; the scheme, domain suffix and path
            // are fixed.
            versionUrl = String.format("https://sdkapi.%s.com/other/index/sdk_version", host);
            CLU.i(TAG, "url:" + versionUrl);
            // Hash of the bundled plugin, used below to tell whether a same-or-older cached file
            // is a different build.
            defMd5 = MD5.getFileMd5(activity.getAssets().open(assetPluginPath));
            CLU.i(TAG, "临时计算的assets下文件MD5:" + defMd5);
        } catch (Exception e) {
            isConfigReadFailure = true;
            errorLog = String.format("读取assets下%s异常", assetsIni);
            CLU.e(TAG, errorLog + "：" + e);
            LogUtil_Channel_Out.e(errorLog);
        } finally {
            IOUtil.closeQuietly(in);
        }
        // Nothing later works without the ini values, so the load stops here and the listener gets
        // the error text.
        if (isConfigReadFailure) {//如果读取assets下配置失败
            notifyFail(errorLog);
            return;
        }
        //如果存在已经下载好的插件文件
        if (pluginFile.exists()) {
            int pluginVersion = getArchiveVersion(pluginFile.getAbsolutePath());//获取本地下载的版本号
            CLU.i(TAG, "获取缓存的插件版本号:" + pluginVersion);
            //如果下载的插件的版本不高于assets下插件版本
            if (pluginVersion <= localVersion) {
                String pluginMd5 = MD5.getFileMd5(pluginFile);
                //不为空，且与assets下插件的md5不一样，删除缓存
                if (!TextUtils.isEmpty(pluginMd5) && !pluginMd5.equals(defMd5)) {
                    CLU.w(TAG, "版本号偏低，并MD5不一样，故删除缓存文件状态:" + pluginFile.delete());
                }
            } else {//下载插件的版本更高，将localVersion赋值为pluginVersion
                localVersion = pluginVersion;
            }
        }
        // Runs whether or not a cache exists; localVersion is now the higher of the bundled and
        // cached versions.
        requestVersion();
    }

    /**
     * 更新指定的版本-请求接口
     */
    private void requestVersion() {
        CLU.i(TAG, "请求版本号：" + localVersion);
        //插件版本号存入到本地配置settings中
        SdkInitializer.settings.setSdkPluginVersion(String.valueOf(localVersion));
        // computeSign in PluginUpdateParams signs only defVer, which is the one value added before
        // addSign; the later params are not part of the signature.
        TreeMap<String, String> params = new PluginUpdateParams("插件更新").addParam("defVer", String.valueOf(localVersion))
                .addSign().addParam("apiVer", "2")//API版本号
                .addParam("gameId", SdkInitializer.settings.getGameId())//项目id
                .addParam("channel", SdkInitializer.settings.getChannelId())//渠道
                .addParam("pluginStyle", SdkInitializer.settings.getPluginStyle())//插件类型
                .getParams();
        // A failed request never fails the load; it falls back to the cached or bundled plugin.
        HttpPoster.post(versionUrl, params, new LoadingCallback<VersionResponse>() {
            @Override
            public void onSuccess(VersionResponse versionResponse) {
                handleVersionResponse(versionResponse);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CLU.e(TAG, "请求更新失败：" + ex);
                downloadOrUseCache();
            }
        });
    }

    /**
     * 处理版本接口返回：有新版本则立即下载，否则使用缓存或默认插件
     *
     * @param response
     */
    private void handleVersionResponse(VersionResponse response) {
        CLU.w(TAG, "对比版本请求结果：" + response);
        // Code 1 means a download is offered; any other code keeps the local plugin.
        if (1 == response.getCode()) {
            //关闭弹框
            CommonUtils.closeLoadingDlg(loadingDlg);
            loadingDlg = null;
            //type为2时为强制更新，下载失败需提示重试
            retryOnError = 2 == response.getType();
            //立刻下载
            downloadUrl = response.getUrl();
            startDownload();
        } else {
            downloadOrUseCache();
        }
    }

    /**
     * 没有新版本、请求异常或非强更下载失败时，使用本地插件
     */
    private void downloadOrUseCache() {
        // Reached when there is no update, the request failed, or a non-forced download failed.
        if (pluginFile.exists()) {
            CLU.w(TAG, "缓存插件已存在，直接使用");
            loadInstalledPlugin();
        } else {//缓存不存在，异步拷贝assets下的默认插件
            // The copied asset is a new file to load, so it is marked for PluginManager before the
            // copy starts.
            needDownload = true;
            // Hands off to the IAsynTask methods below: doInWorkerThread copies the asset and
            // onPostMainThread acts on its result.
            start();
        }
    }

    /**
     * 解析缓存插件
     */
    private void loadInstalledPlugin() {
        //校验插件的签名
        if (verifySignature(pluginFile.getAbsolutePath())) {
            //Android 5.0以下已加载过插件时，无法替换新插件，需要重启
            if (needDownload && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && PluginManager.getInstance().isLoaded()) {
                // Neither callback fires on this path; the app is expected to exit through the
                // restart dialog.
                showRestartDialog();
                return;
            }
            //插件文件有更新时才加载
            if (needDownload) {
                // Passes the verified file to PluginManager; success is reported after this call
                // returns.
                PluginManager.getInstance().loadPlugin(activity, pluginFile);
            } else {
                CLU.i(TAG, "本地插件md5值没有变动，并且联网没有新版本，不重复加载!");
            }
            // Also reached when nothing changed, so an unchanged plugin still counts as a
            // successful load.
            notifySuccess();
        } else {
            // Any signature mismatch or parse error fails the whole load; there is no fallback to
            // the bundled plugin here.
            notifyFail("插件签名不匹配！！！");
        }
    }

    /**
     * 获取archiveFilePath路径下的插件信息解析的版本号
     *
     * @param archiveFilePath
     * @return
     */
    private int getArchiveVersion(String archiveFilePath) {
        // Returns 0 when the archive cannot be parsed, so an unreadable cache counts as no newer
        // than any non-negative defVer and goes through the MD5 check.
        int ret = 0;
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath, 0);
            ret = packageInfo.versionCode;
        } catch (Exception e) {
            Log.e(TAG, "parse apk fail:" + e);
        }
        return ret;
    }

    /**
     * 请求下载服务器上的资源
     */
    private void startDownload() {
        // Built from downloadUrl, so the retry dialog can call this again with the same address.
        RequestParams params = new RequestParams(downloadUrl);
        params.setUseCookie(false);
        params.setAutoResume(true);//自动识别断点下载
        // With renaming off and the save path set to pluginFile, the download overwrites the
        // cached plugin in place.
        params.setAutoRename(false);
        params.setCancelFast(true);
        params.setSaveFilePath(pluginFile.getAbsolutePath());//缓存本地的路径
        // Asynchronous; progress, success and failure all arrive through downloadCallback.
        x.http().get(params, downloadCallback);
    }

    /**
     * 去掉下载的进度框
     */
    private void hideDownloadDialog() {
        closeDownloadingDlg();
    }

    /**
     * 通知主线程是否加载插件成功
     *
     * @param msg
     */
    private void notifyFail(String msg) {
        // Also clears the dialog field, so a later loadPlugin call creates a new loading dialog.
        CommonUtils.closeLoadingDlg(loadingDlg);
        loadingDlg = null;
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    /**
     * Closes the loading dialog the same way as notifyFail before calling back.
     */
    private void notifySuccess() {
        CommonUtils.closeLoadingDlg(loadingDlg);
        loadingDlg = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 校验apk的签名，签名的MD5与预置值相同时返回true
     *
     * @param apkPath
     * @return
     */
    private boolean verifySignature(String apkPath) {
        // Accepts the archive if any signing certificate's lowercase hex MD5 equals the expected
        // value. A null package info or signatures array throws, which yields false.
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo pinfo;
            pinfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            Signature[] signatures = pinfo.signatures;
            for (Signature item : signatures) {
                byte[] md5DigestBytes = MD5.md5NonE(item.toByteArray());
                // The comparison is case-sensitive, which is why the hex digest is lowercased.
                String signatureMd5 = MD5.toHexString(md5DigestBytes).toLowerCase();
                CLU.w(TAG, "计算的signature:" + signatureMd5);
                String expectedSignatureMd5 = "f7454a9d6e768cc5eec43f2d125c013d";
                if (TextUtils.equals(signatureMd5, expectedSignatureMd5)) {
                    return true;//MD5 相等
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "获取插件签名异常：" + e);
        }
        return false;
    }

    /**
     * 更新插件失败重试的弹框
     */
    private void showRetryDialog() {
        // Only a retry is offered: the left button gets no label or listener. Each retry goes back
        // through downloadCallback, so another failure shows this dialog again.
        new AlertView.Builder(activity)
                .setTitle("温馨提示").setContent("资源加载失败")
                .setLeftOnclickListener(null, null)
                .setRightOnclickListener("重  试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重试即直接下载
                        startDownload();
                    }
                })
                .show();
    }

    /**
     * 插件更新完毕后需要重启的弹框
     */
    private void showRestartDialog() {
        // Finishes the activity and then ends the process, so the next launch loads the new plugin
        // fresh.
        new AlertView.Builder(activity)
                .setTitle("温馨提示").setContent("资源加载完成，需要退出重进！")
                .setLeftOnclickListener(null, null)
                .setRightOnclickListener("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                        System.exit(0);
                    }
                })
                .show();
    }

    /**
     * 插件加载结果回调
     */
    public interface PluginLoadListener {

        /**
         * Called after the plugin has been verified and, if it changed, handed to PluginManager.
         */
        void onSuccess();

        /**
         * Receives a human-readable reason, such as a config read error, an asset copy error or a
         * signature mismatch.
         */
        void onFail(String msg);
    }
}
