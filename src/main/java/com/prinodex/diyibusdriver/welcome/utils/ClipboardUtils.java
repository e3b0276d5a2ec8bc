/*
 * Copies text to the system clipboard through the application context, so callers need no Context
 * of their own.
 */
package com.prinodex.diyibusdriver.welcome.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.prinodex.diyibusdriver.welcome.TrackApplication;

public class ClipboardUtils {

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) TrackApplication.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces the current primary clip; "text" is only the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
