/*
 * Checks the crash handler: an uncaught exception is posted to the exception endpoint, written to
 * the day's crash file under AppConfig.logDir and then handed on to the handler that was the
 * default before. A second test checks that a crash report sent while another MyHttp request is
 * still being built leaves that request's address as it was.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;
import com.prinodex.diyibusdriver.welcome.utils.crash.CrashHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashHandlerTest extends AppTestBase {

    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        // Restored in the finally block, so later tests in the same JVM keep the runner's handler.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        // The handler before the app's, which on a device ends the process; here it only records,
        // with the reports the server had by then.
        List<Throwable> handedOn = new ArrayList<>();
        // Filled inside the earlier handler, so it holds only the reports that reached the server
        // before the exception was handed on.
        List<Map<String, String>> reports = new ArrayList<>();
        // Installed before init, so this is the default handler CrashHandler finds and must pass
        // the exception to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            handedOn.add(e);
            reports.addAll(server.received("driver/busdriver/androidException"));
        });
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            IllegalStateException crash = new IllegalStateException("tickets out of order");
            // The handler is called directly on the test thread, so no thread dies and the asserts
            // run right after.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, handedOn.get(0));
            Map<String, String> form = reports.get(0);
            assertTrue(form.get("exceptions").contains("IllegalStateException: tickets out of order"));
            // The path is built from AppConfig.logDir, "crash-", the current file date and ".txt".
            File log = new File(AppConfig.logDir, "crash-" + TimeUtil.getCurrentFileDate() + ".txt");
            assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("tickets out of order"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    /** A request being built keeps its own address when another post (the crash report) comes between. */
    @Test
    public void postsDoNotReplaceEachOther() {
        // The builder gets its address before the report is posted; the request must still go to
        // that address afterwards.
        MyHttp detail = MyHttp.getInstance().post(AppUrlConfig.GETBUSLINETIME);
        ((TrackApplication) RuntimeEnvironment.getApplication()).sendErrorInfo("crash");
        detail.putParams(new HashMap<String, String>()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        // Each endpoint must have exactly one form: the trip request at its own path and the
        // report at the exception path.
        waitUntil(() -> server.received("driver/busdriver/getBusLineTimeNew20190426").size() == 1);
        waitUntil(() -> server.received("driver/busdriver/androidException").size() == 1);
    }
}
