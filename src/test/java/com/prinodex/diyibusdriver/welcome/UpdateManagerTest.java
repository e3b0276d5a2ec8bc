/*
 * Covers the update path reached from the splash. The server reports another version and the
 * notice dialog shows it; accepting downloads the package with a progress dialog, then starts an
 * install activity for the saved file. An installer activity registered in the shadow package
 * manager gives that install intent a target. The second test calls DialogProgressCallback through
 * download(), once against the test server and once against a local HttpServer that sends no
 * content length, to check the progress text in both cases.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.prinodex.diyibusdriver.welcome.callback.DialogProgressCallback;
import com.prinodex.diyibusdriver.welcome.ui.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;

public class UpdateManagerTest extends AppTestBase {

    @Test
    public void updateDownloadsAndAsksToInstall() throws Exception {
        // A device with its storage mounted and a package installer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An activity matching ACTION_VIEW on content URIs of the APK type; without a match the
        // install intent would have no activity to resolve to.
        ComponentName installer = new ComponentName("android.test.installer", "android.test.installer.Install");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(installer);
        packages.addIntentFilterForActivity(installer, filter);

        // A version that differs from the app's own makes the splash show the notice.
        server.version = new HashMap<>();
        server.version.put("Version", "9.9.9");
        server.version.put("DownloadUrl", server.baseUrl() + "download/driver.apk");
        driverLoggedIn();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本:9.9.9", ((TextView) notice.findViewById(R.id.tv_version)).getText().toString());

        notice.findViewById(R.id.update_ok).performClick();
        // The dialog shown after OK is the download progress dialog.
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        Intent[] install = new Intent[1];
        // The one-element array carries the intent out of the lambda, which can capture only
        // effectively final locals.
        waitUntil(() -> (install[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Progress reached 100% before the install intent was started.
        assertEquals("下载中...100%", ((TextView) download.findViewById(R.id.tx_totalSize)).getText().toString());
        // The file is saved under external storage, which the mounted state set above makes
        // available.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/prinodex");
        assertEquals("stand-in package download/driver.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The progress dialog closes after the install is started.
        waitUntil(() -> !download.isShowing());
    }

    /** Posts to the address through DialogProgressCallback and returns the body once it came. */
    private static String download(Activity activity, String url) {
        // A one-element array, so the callback, which runs later, can hand the body back to the
        // waiting test.
        String[] body = new String[1];
        OkGo.<String>post(url).execute(new DialogProgressCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
                body[0] = response.body();
            }
        });
        // Polls until onSuccess has stored the body.
        waitUntil(() -> body[0] != null);
        return body[0];
    }

    /** The progress dialog shows the percentage, or none when the reply has no content length. */
    @Test
    public void progressDialogShowsThePercentage() throws Exception {
        driverLoggedIn();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("stand-in package download/driver.apk", download(splash, server.baseUrl() + "download/driver.apk"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With a known length the dialog shows 100% once the body is read, and it is dismissed on
        // success.
        assertEquals("正在加载中...100%", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(dialog.isShowing());

        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // Length 0 makes the JDK server send the reply in chunks, so it carries no
            // Content-Length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("chunked package".getBytes("UTF-8"));
            exchange.close();
        });
        chunked.start();
        try {
            assertEquals("chunked package", download(splash, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/driver.apk"));
            AlertDialog unknownSize = ShadowAlertDialog.getLatestAlertDialog();
            // With no length the text has no percentage.
            assertEquals("正在加载中...", ((TextView) unknownSize.findViewById(R.id.tv_content)).getText().toString());
        } finally {
            // The finally block stops the server even when an assertion fails, which frees its
            // port.
            chunked.stop(0);
        }
    }
}
