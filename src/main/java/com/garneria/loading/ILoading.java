/*
 * Minimal show, dismiss and isShowing contract for a waiting indicator, implemented by LoadingDlg.
 */
package com.garneria.loading;

/**
 * 等待框
 */
public interface ILoading {
    void show();

    void dismiss();

    boolean isShowing();
}
