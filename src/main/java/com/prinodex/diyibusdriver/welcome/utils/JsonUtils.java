package com.prinodex.diyibusdriver.welcome.utils;

import com.google.gson.Gson;

/**
 * JSON conversion with Gson.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * JSON text to an object of cls; null for null or empty text. Malformed text throws
     * JsonSyntaxException.
     */
    public static <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * An object to JSON text.
     */
    public static String gsonToString(Object object) {
        return gson.toJson(object);
    }
}
