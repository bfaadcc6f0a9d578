/*
 * Spinner ProgressDialog with a fixed loading message that the user cannot cancel; the Dialog
 * methods it inherits satisfy ILoading.
 */
package com.garneria.loading;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 转圈的等待框
 */
public class LoadingDlg extends ProgressDialog implements ILoading {

    public LoadingDlg(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage("加载中...");
        setCancelable(false);
    }
}
