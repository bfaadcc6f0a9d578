/*
 * Runs doInWorkerThread on a new thread for each start call and posts its return value to
 * onPostMainThread on the main thread.
 */
package com.garneria.bgsdk.interf;

import android.os.Handler;
import android.os.Looper;

/**
 * 在子线程执行doInWorkerThread，结果交给主线程的onPostMainThread
 */
public abstract class IAsynTask {

    protected abstract Object doInWorkerThread();

    protected abstract void onPostMainThread(Object object);

    public void start() {
        // Binding the Handler to the main Looper, not the caller's, lets start be called from any
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = doInWorkerThread();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostMainThread(result);
                    }
                });
            }
        }).start();
    }
}
