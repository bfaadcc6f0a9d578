package com.garneria.bgsdk.interf;

/**
 * 插件的游戏更新器
 */
public interface IGameUpdater {
}
