package com.prinodex.diyibusdriver.welcome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinodex.diyibusdriver.welcome.TrackApplication;

/**
 * Driver and device settings kept in the "config" SharedPreferences file of the application.
 */
public class SPUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getSharedPreferences() {
        return TrackApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored text, "" when the key is missing.
     */
    public static String getSharedStringData(String key) {
        return getSharedPreferences().getString(key, "");
    }

    public static void setSharedStringData(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    /**
     * The stored number, 0 when the key is missing.
     */
    public static int getSharedIntData(String key) {
        return getSharedIntData(key, 0);
    }

    public static int getSharedIntData(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public static void setSharedIntData(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }
}
