/*
 * Builds OkGo POST requests through a fluent chain: post creates a fresh holder around the
 * request, putHead and putParams add to it, and execute sends it with the caller's callback. The
 * lazily created singleton only serves as the entry point for post.
 */
package com.prinodex.diyibusdriver.welcome.net;

import com.prinodex.diyibusdriver.welcome.config.CurrentLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;

public class MyHttp<T> {

    private static volatile MyHttp instance;
    private PostRequest<T> mPostRequest;

    public static MyHttp getInstance() {
        if (instance == null) {
            synchronized (MyHttp.class) {
                if (instance == null) {
                    instance = new MyHttp();
                }
            }
        }
        return instance;
    }

    public MyHttp<T> post(String url) {
        // Each post gets its own holder, so requests from other threads don't replace it.
        MyHttp<T> http = new MyHttp<>();
        http.mPostRequest = OkGo.post(url);
        return http;
    }

    /**
     * Unlike putParams, there is no null check here, so a map must be passed.
     */
    public MyHttp<T> putHead(Map<String, String> headerMaps) {
        for (Map.Entry<String, String> header : headerMaps.entrySet()) {
            mPostRequest.headers(header.getKey(), header.getValue());
        }
        return this;
    }

    public MyHttp<T> putParams(Map<String, String> paramsMaps) {
        if (paramsMaps != null) {
            // The caller's map is changed in place: the current lng and lat are added to it on
            // every request.
            paramsMaps.put("lng", CurrentLocation.longitude + "");
            paramsMaps.put("lat", CurrentLocation.latitude + "");
            mPostRequest.params(paramsMaps, true);
        }
        return this;
    }

    public void execute(Callback<T> callback) {
        mPostRequest.execute(callback);
    }
}
