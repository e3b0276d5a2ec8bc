/*
 * Stand-in for the OkGo library (com.lzy.okgo.request.base.Request), written for this app.
 * The call itself is made by OkHttp.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * One request: its url, headers and params (starting with OkGo's common params). R is the
 * concrete request type, returned by the builder methods.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
        params.put(OkGo.getInstance().getCommonParams());
    }

    /**
     * Adds every entry of params; with isReplace an entry replaces the key's earlier values
     * (the common params included), otherwise it is sent next to them.
     */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean isReplace) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            this.params.put(entry.getKey(), entry.getValue(), isReplace);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /**
     * Adds the method and body to a builder that already holds the url and headers.
     */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    /**
     * Calls onStart at once, then runs the call on OkHttp's threads. A call that fails with an
     * IOException is tried again up to OkGo's retry count. A reply outside 2xx is an error.
     * The results are posted to the main thread.
     */
    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        okhttp3.Request request = generateRequest(builder);
        final Handler handler = new Handler(Looper.getMainLooper());

        callback.onStart(this);
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retried < OkGo.getInstance().getRetryCount()) {
                    retried++;
                    call.clone().enqueue(this);
                } else {
                    deliver(handler, callback, Response.<T>error(e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    result = Response.success(callback.convertResponse(readBody(response, handler, callback)));
                } catch (Throwable t) {
                    result = Response.error(t);
                } finally {
                    response.close();
                }
                deliver(handler, callback, result);
            }
        });
    }

    /**
     * Reads the whole body in chunks, posting the progress after each one, and returns the reply
     * with the bytes read as its body.
     */
    private static <T> okhttp3.Response readBody(okhttp3.Response response, Handler handler,
                                                 final Callback<T> callback) throws IOException {
        ResponseBody body = response.body();
        long totalSize = body.contentLength();
        InputStream in = body.byteStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        long currentSize = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            currentSize += read;
            final Progress progress = new Progress(currentSize, totalSize);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.downloadProgress(progress);
                }
            });
        }
        return response.newBuilder()
                .body(ResponseBody.create(body.contentType(), out.toByteArray()))
                .build();
    }

    private static <T> void deliver(Handler handler, final Callback<T> callback, final Response<T> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (response.getException() == null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
