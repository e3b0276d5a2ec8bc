/*
 * Stand-in for the OkGo library (com.lzy.okgo.cookie.store.DBCookieStore), written for this app.
 * The cookies are kept in SharedPreferences instead of a database.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps every cookie, session cookies too, in the app's storage, so they survive a restart.
 * A cookie is stored under its domain, path and name as "domain\nSet-Cookie text".
 */
public class DBCookieStore implements CookieStore {

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public DBCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String stored = String.valueOf(entry.getValue());
            int split = stored.indexOf('\n');
            if (split < 0) continue;
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(stored.substring(0, split)).build();
            Cookie cookie = Cookie.parse(url, stored.substring(split + 1));
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    private static String key(Cookie cookie) {
        return cookie.domain() + ";" + cookie.path() + ";" + cookie.name();
    }

    /**
     * A cookie replaces the one with the same domain, path and name; an expired one removes it.
     */
    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : newCookies) {
            String key = key(cookie);
            if (cookie.expiresAt() < now) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, cookie.domain() + "\n" + cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        Iterator<Map.Entry<String, Cookie>> iterator = cookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Cookie> entry = iterator.next();
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() < now) {
                iterator.remove();
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        editor.apply();
        return result;
    }

    /**
     * Forgets every cookie, in memory and in storage (logout).
     */
    @Override
    public synchronized void removeAllCookie() {
        cookies.clear();
        prefs.edit().clear().apply();
    }
}
