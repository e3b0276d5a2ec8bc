/*
 * Stand-in for the OkGo library (com.lzy.okgo.callback.AbsCallback), written for this app.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callback whose optional events do nothing, so subclasses override only what they use.
 */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
