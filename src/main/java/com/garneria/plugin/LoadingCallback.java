/*
 * Base xUtils request callback that can show a loading dialog while a request runs and closes it
 * when the request finishes. Subclasses supply onSuccess; errors are only logged and cancellation
 * is ignored.
 */
package com.garneria.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garneria.common.utils.CommonUtils;
import com.garneria.loading.ILoading;
import com.garneria.loading.LoadingDlg;

import org.xutils.common.Callback;

abstract class LoadingCallback<T> implements Callback.CommonCallback<T> {

    private static final String TAG = LoadingCallback.class.getSimpleName();
    private ILoading loadingDlg;

    public LoadingCallback() {
    }

    /**
     * Only an Activity context gets a dialog; any other context behaves like the no-argument
     * constructor.
     */
    public LoadingCallback(Context context) {
        if (context instanceof Activity) {
            loadingDlg = new LoadingDlg(context);
            loadingDlg.show();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e(TAG, "onError: " + ex);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
        CommonUtils.closeLoadingDlg(loadingDlg);
        loadingDlg = null;
    }

}
