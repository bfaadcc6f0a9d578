/*
 * Single callback that receives the OAID; OAIDUtil passes an empty string.
 */
package com.garneria.common.interf;

/**
 * OAID获取结果回调
 */
public interface OaidListener {
    void OnGet(String oaid);
}
