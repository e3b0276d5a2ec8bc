/*
 * Stand-in for the OkGo library (com.lzy.okgo.model.Response), written for this app.
 */
package com.lzy.okgo.model;

/**
 * The converted body of a successful call, or the reason a call failed.
 */
public class Response<T> {

    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public T body() {
        return body;
    }

    /**
     * Null for a successful call.
     */
    public Throwable getException() {
        return exception;
    }
}
