/*
 * Appends text to a file, making the folder first; CrashHandler uses it for its daily crash file.
 */
package com.prinodex.diyibusdriver.welcome.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    /**
     * 将字符串追加写入文件。The folder is made when missing; with an empty fileName only the
     * folder is made.
     */
    public static void writeTxtToFile(String content, String filePath, String fileName) {
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        FileWriter writer = null;
        try {
            // The true flag opens the file for appending, so each call adds to its end and a
            // missing file is created.
            writer = new FileWriter(new File(dir, fileName), true);
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // writer stays null when the FileWriter could not be opened, so there is nothing to
            // close.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
