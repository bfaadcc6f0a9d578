/*
 * Holds one mutable, publicly writable static error code, starting at -11.
 */
package com.garneria.plugin;

/**
 * 错误码
 */
public class ErrorConstants {
    public static int errorCode = -11;
}
