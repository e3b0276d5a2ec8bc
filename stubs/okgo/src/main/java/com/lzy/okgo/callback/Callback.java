/*
 * Stand-in for the OkGo library (com.lzy.okgo.callback.Callback), written for this app.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Receives one call's events. Everything but convertResponse runs on the main thread: onStart
 * before the call, downloadProgress while the body is read, then onSuccess or onError, then
 * onFinish.
 */
public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);

    /**
     * Turns a successful reply into the body type. Runs on OkHttp's thread; a throw makes the
     * call an error.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
