/*
 * Stand-in for the OkGo library (com.lzy.okgo.callback.StringCallback), written for this app.
 */
package com.lzy.okgo.callback;

/**
 * Hands the reply body on as text, decoded with the charset of its Content-Type (UTF-8 when none).
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
