/*
 * Stand-in for the OkGo library (com.lzy.okgo.cookie.store.CookieStore), written for this app.
 */
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Where CookieJarImpl keeps the cookies it is given.
 */
public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /**
     * The unexpired cookies that go with a request to url.
     */
    List<Cookie> loadCookie(HttpUrl url);

    void removeAllCookie();
}
