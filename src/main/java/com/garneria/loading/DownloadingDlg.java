/*
 * Fluent wrapper for a horizontal ProgressDialog. with creates the wrapper for an Activity, and
 * the setters record style, message and max. showDialog builds the dialog on its first call and
 * shows it; setProgress, isShowing and dismiss act on that dialog afterwards.
 */
package com.garneria.loading;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 下载进度框
 */
public class DownloadingDlg {
    private final Activity activity;
    private ProgressDialog dialog;
    private int style;
    private String message;
    /**
     * The range is 0 to 100 unless setMax is called before the first showDialog.
     */
    private int max = 100;

    private DownloadingDlg(Activity activity) {
        this.activity = activity;
    }

    public static DownloadingDlg with(Activity activity) {
        return new DownloadingDlg(activity);
    }

    /**
     * @param style 对话框主题，如AlertDialog.THEME_HOLO_LIGHT
     */
    public DownloadingDlg setStyle(int style) {
        this.style = style;
        return this;
    }

    public DownloadingDlg setMessage(String message) {
        this.message = message;
        return this;
    }

    public DownloadingDlg setMax(int max) {
        this.max = max;
        return this;
    }

    public void showDialog() {
        // The dialog is built only once, so setters called after the first showDialog no longer
        // affect it.
        if (dialog == null) {
            dialog = new ProgressDialog(activity, style);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage(message);
            dialog.setMax(max);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void setProgress(int progress) {
        // Calls made before showDialog are dropped rather than stored, so the starting progress
        // must be set after showing.
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
