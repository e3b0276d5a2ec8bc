/*
 * Shows short or long toasts through one private helper on the application instance; showSuccess
 * and showWarning are short, and showError is long like showLong.
 */
package com.prinodex.diyibusdriver.welcome.utils;

import android.widget.Toast;

import com.prinodex.diyibusdriver.welcome.TrackApplication;

/**
 * Toasts on the application context, so they can be shown from any screen.
 */
public class ToastUtil {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /** 操作成功的提示 */
    public static void showSuccess(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /** 警告提示 */
    public static void showWarning(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /** 错误提示 */
    public static void showError(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // Toast.makeText needs a thread with a Looper, normally the main thread, so callers on
        // worker threads must post here.
        Toast.makeText(TrackApplication.getInstance(), msg, duration).show();
    }
}
