package com.prinodex.diyibusdriver.welcome;

import com.prinodex.diyibusdriver.welcome.utils.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;

/** LogUtil's logcat capture. No logcat runs here, so a capture thread ends at once. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    /** A capture starts again after its end, and a second start does not fail. */
    @Test
    public void captureStartsAgain() throws Exception {
        File file = File.createTempFile("log", ".txt");
        file.deleteOnExit();
        LogUtil log = new LogUtil();
        log.startWriteLogToSdcard(file.getPath(), true);
        log.endWriteLogToSdcard();
        log.startWriteLogToSdcard(file.getPath(), true);
        HashMap<String, String> params = new HashMap<>();
        log.startUploadLog("log", params, true);
        log.startUploadLog("log", params, true);
    }
}
