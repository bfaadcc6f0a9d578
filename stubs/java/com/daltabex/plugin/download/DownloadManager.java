// 替身：插件的下载管理器（DownloadManager）。用 xUtils 下载，stopAllDownload 取消进行中的下载。
package com.daltabex.plugin.download;

import android.util.Log;

import com.garneria.bgsdk.interf.IDownloadManager;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements IDownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private final List<Callback.Cancelable> downloads = new ArrayList<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void download(String url, File file, Callback.CommonCallback<File> callback) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(file.getAbsolutePath());
        downloads.add(x.http().get(params, callback));
    }

    @Override
    public void stopAllDownload() {
        Log.i("stub_DownloadManager", "stopAllDownload " + downloads.size());
        for (Callback.Cancelable c : downloads) {
            c.cancel();
        }
        downloads.clear();
    }
}
