/*
 * Holds debug data in one shared static map, which is null until something assigns it.
 */
package com.garneria.bgsdk.utils;

import java.util.Map;

/**
 * 调试数据（assets/k9configs/debug_data.xml）
 */
public class DataUtil {
    public static Map<String, String> dataMap;
}
