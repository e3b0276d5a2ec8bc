/*
 * Launches the splash screen under Robolectric against the test API server and follows where it
 * routes: to the trip list after an automatic login, to login or registration, or through the
 * update dialog first. The splash delay is driven by idling the main looper for
 * AppConfig.SPLASH_TIME, so a test can check that no activity starts before the delay ends and
 * that one starts after. splash() and splashTimePasses() are the two steps the route tests repeat.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.ui.activity.LoginActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.MainActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.RegisteredActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.SplashActivity;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class SplashActivityTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void splashTimePasses() {
        // Advances the main looper's clock by exactly the splash delay, running whatever was
        // posted for that time; the update test shows an open dialog can still hold navigation
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.SPLASH_TIME));
    }

    /** A registered device logs in by itself, keeps the driver and reaches the trip list; copy puts the id on the clipboard. */
    @Test
    public void registeredDeviceReachesTripList() {
        driverLoggedIn();
        // Cleared first so the assertion below shows the splash itself set it after logging in.
        AppConfig.isStartLocation = false;
        SplashActivity splash = splash();
        // The login reply arrives asynchronously, so the stored name is polled and the other
        // stored values are read only after it.
        waitUntil(() -> "王师傅".equals(SPUtils.getSharedStringData(AppConfig.DriverName)));
        assertEquals("13800000001", SPUtils.getSharedStringData("loginMobile"));
        assertTrue(AppConfig.isStartLocation);

        splash.findViewById(R.id.btn_device_id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("device-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板~", ShadowToast.getTextOfLatestToast());

        // Nothing starts before the splash delay, even though login has already finished.
        assertNull(shadowOf(splash).getNextStartedActivity());
        splashTimePasses();
        Activity main = next(splash);
        assertTrue(main instanceof MainActivity);
        // The splash finishes itself once it has started the trip list.
        assertTrue(splash.isFinishing());
    }

    /**
     * With no stored phone (new install or logged out) the login screen opens and nothing is
     * posted; with one, an unknown device (status 83) goes to registration, a network error to the
     * login screen.
     */
    @Test
    public void loggedOutUnknownDeviceAndNetworkErrorRoutes() {
        setDevice("new-device");
        // With no stored phone the splash goes straight to login without posting autoLoginNew.
        assertTrue(next(splash()) instanceof LoginActivity);
        assertTrue(server.received("driver/busdriver/autoLoginNew").isEmpty());

        // A stored phone makes the splash post the automatic login, which the server answers as an
        // unknown device.
        SPUtils.setSharedStringData(AppConfig.Mobile, "13900000001");
        Activity registration = next(splash());
        assertTrue(registration instanceof RegisteredActivity);
        // Registration receives the status extra "2" for that reply.
        assertEquals("2", registration.getIntent().getStringExtra("status"));

        // The interceptor throws on every request, so each call fails as a network error; the
        // client stays replaced for the rest of this test.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    throw new IOException("no network");
                }).build());
        assertTrue(next(splash()) instanceof LoginActivity);
    }

    /** Another version on the server shows the update dialog first; "later" goes on to the trip list. */
    @Test
    public void updateDialogThenLaterGoesOn() {
        driverLoggedIn();
        Map<String, String> version = new HashMap<>();
        version.put("Version", "9.9.9");
        version.put("DownloadUrl", server.baseUrl() + "download/driver.apk");
        // A version different from the app's own makes the splash show the update dialog.
        server.version = version;
        SplashActivity splash = splash();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("版本:9.9.9"));

        // The full delay passes with the dialog open and no activity starts: the route waits until
        // the dialog is dismissed.
        splashTimePasses();
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.findViewById(R.id.update_cancel).performClick();
        assertFalse(dialog.isShowing());
        // A second full delay is needed after "later", because the first one passed while the
        // dialog was still holding the route.
        splashTimePasses();
        assertTrue(next(splash) instanceof MainActivity);
    }
}
