/*
 * Stand-in for the LitePal library (org.litepal.crud.async.SaveExecutor), written for this app.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.callback.SaveCallback;

import java.util.Collection;

/**
 * Saves a collection with LitePal.saveAll on a background thread. The callback given to listen
 * gets the result on the main thread, also when the save ended before listen was called.
 */
public class SaveExecutor {

    private SaveCallback callback;
    private Boolean result;

    public SaveExecutor(final Collection<? extends LitePalSupport> models) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                finish(LitePal.saveAll(models));
            }
        }, "LitePal-saveAll").start();
    }

    private synchronized void finish(boolean success) {
        result = success;
        if (callback != null) {
            post(callback, success);
        }
    }

    public synchronized void listen(SaveCallback callback) {
        this.callback = callback;
        if (result != null) {
            post(callback, result);
        }
    }

    private static void post(final SaveCallback callback, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(success);
            }
        });
    }
}
