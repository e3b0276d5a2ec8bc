package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;
import com.prinodex.diyibusdriver.welcome.utils.crash.CrashHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrashHandlerTest extends AppTestBase {

    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        // The handler before the app's, which on a device ends the process; here it only records.
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            IllegalStateException crash = new IllegalStateException("tickets out of order");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, handedOn.get(0));
            waitUntil(() -> !server.received("driver/busdriver/androidException").isEmpty());
            Map<String, String> form = server.received("driver/busdriver/androidException").get(0);
            assertTrue(form.get("exceptions").contains("IllegalStateException: tickets out of order"));
            File log = new File(AppConfig.logDir, "crash-" + TimeUtil.getCurrentDay3() + ".txt");
            assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("tickets out of order"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
