// 替身：插件的游戏更新器（GameUpdater）。插件 APK 外没有更新逻辑，只是 KWSdkDownloadService 创建的实例。
package com.daltabex.plugin.download;

import com.garneria.bgsdk.interf.IGameUpdater;

public class GameUpdater implements IGameUpdater {
}
