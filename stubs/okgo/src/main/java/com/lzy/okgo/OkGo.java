/*
 * Stand-in for the OkGo library (com.lzy.okgo), written for this app: only what its code calls.
 * The HTTP work is handed on to OkHttp.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Global settings: the OkHttpClient every request goes through, the retry count and the common
 * params that are added to every request.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient;
    private int retryCount = 3;
    private final HttpParams commonParams = new HttpParams();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * Form-encoded POST to url, holding the common params set so far.
     */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * Nothing is kept from the application: there is no cache to open.
     */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /**
     * Replies are never cached; NO_CACHE is the only mode.
     */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /**
     * Without a cache the time has no effect.
     */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /**
     * How many times a call that failed with an IOException is tried again.
     */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * Adds params to every request made after this call; a key set again replaces its value.
     */
    public OkGo addCommonParams(HttpParams params) {
        commonParams.put(params);
        return this;
    }

    /**
     * The client given by setOkHttpClient, or a plain one when none was given.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }
}
