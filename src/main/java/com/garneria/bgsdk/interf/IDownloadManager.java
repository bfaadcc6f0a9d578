/*
 * Single operation that stops every download the implementation has in progress.
 */
package com.garneria.bgsdk.interf;

/**
 * 插件的下载管理器
 */
public interface IDownloadManager {
    void stopAllDownload();
}
