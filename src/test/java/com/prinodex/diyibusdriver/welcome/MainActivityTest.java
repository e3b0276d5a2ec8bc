/*
 * Drives the trip list screen against the base class's test server. launch seeds the stored driver
 * data that the splash would leave, then builds MainActivity with its launcher's extras. rows
 * waits until the list shows an exact number of rows. tripList goes from an empty list through a
 * refresh, row taps, the info button, a pull-down reload and logout, and the test changes which
 * trips the server assigns to the driver between steps. errorReplyAndNoNetwork swaps the static
 * trip-list URL to reach an unknown phone, a closed port and an error reply, then restores it.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.ui.activity.LoginActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.MainActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.RegisteredActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.SplashActivity;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    /**
     * Stores the driver's phone as the splash does and opens the trip list with launcher's extras,
     * on a screen tall enough for every row.
     */
    static MainActivity launch(String phone) {
        // Without the extra height, RecyclerView would lay out only the rows that fit, so the
        // child counts that rows waits for could fall short.
        RuntimeEnvironment.setQualifiers("+h2000dp");
        setDevice("device-0001");
        SPUtils.setSharedStringData(AppConfig.DriverName, "王师傅");
        SPUtils.setSharedStringData(AppConfig.Mobile, phone);
        // The phone is stored under both AppConfig.Mobile and the literal "loginMobile" key;
        // logout is later checked to clear the first.
        SPUtils.setSharedStringData("loginMobile", phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("driverName", "王师傅").putExtra("busCarNo", "浙A12345");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static RecyclerView rows(MainActivity main, int count) {
        RecyclerView list = main.findViewById(R.id.rv_home_list);
        // A RecyclerView's children are its laid-out rows, so on the tall screen the child count
        // equals the number of trips shown. The wait also needs the list visible, because it stays
        // GONE while the empty view shows.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == count);
        return list;
    }

    @Test
    public void tripList() {
        MainActivity main = launch("13800000003");
        View empty = main.findViewById(R.id.sv_home_no_data_root);
        // This phone's driver starts with no trips on the server, so the empty view appears and
        // the list stays hidden.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rv_home_list).getVisibility());

        // Two trips are given to the driver, one of them running; the refresh button reloads.
        server.trip(20002).BusDriverID = 103;
        server.trip(20003).BusDriverID = 103;
        server.trip(20003).Status = 1;
        main.findViewById(R.id.btn_home_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = rows(main, 2);
        assertEquals(View.GONE, empty.getVisibility());
        String texts = visibleTexts(list);
        assertTrue(texts, texts.contains("2号线 城西班车") && texts.contains("待发车") && texts.contains("进行中"));

        // A tap on the other trip names the running one; a tap on the running one opens it.
        list.getChildAt(0).performClick();
        // Row 0 is trip 20002, which is still waiting, so no activity starts for it. The dialog's
        // message holds trip 20003's time range.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog running = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(running).getMessage().toString().contains("17:30~18:00"));
        list.getChildAt(1).performClick();
        Intent trip = shadowOf(main).getNextStartedActivity();
        assertEquals(ShiftDetailsActivity.class.getName(), trip.getComponent().getClassName());
        // These extras come from trip 20003's server record, and the status "1" matches the one
        // set above.
        assertEquals("20003", trip.getStringExtra("busLineTimeScheduleID"));
        assertEquals("80203", trip.getStringExtra("busLineTimeID"));
        assertEquals("24", trip.getStringExtra("busLineID"));
        assertEquals("1", trip.getStringExtra("status"));

        // The info button opens RegisteredActivity in mode "4", the mode RegisteredActivityTest
        // uses for the driver-info screen.
        main.findViewById(R.id.btn_home_change).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisteredActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("4", info.getStringExtra("status"));

        // Pulling the list down from its top reloads it.
        server.trip(20001).BusDriverID = 103;
        View refresh = main.findViewById(R.id.refreshLayout);
        // All three events share one timestamp. Each inner array holds an action code, stored as a
        // float, and a y coordinate: the finger goes down at y 10 and lifts at y 400, with x fixed
        // at 100.
        long now = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) e[0], 100, e[1], 0));
        }
        rows(main, 3);

        // Logging out reaches the login screen through the splash.
        main.findViewById(R.id.tv_logout).performClick();
        // Logout empties the stored phone and finishes the trip list.
        assertEquals("", SPUtils.getSharedStringData(AppConfig.Mobile));
        assertTrue(main.isFinishing());
        Activity splash = next(main);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(next(splash) instanceof LoginActivity);
    }

    @Test
    public void errorReplyAndNoNetwork() throws Exception {
        // Status 20 (phone unknown) goes back to login with the server's text.
        MainActivity main = launch("13900000009");
        // The unknown phone's reply finishes the screen, so the test waits for isFinishing before
        // reading the started intent and the toast.
        waitUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("手机号不存在，请重新登录", ShadowToast.getTextOfLatestToast());

        // No server listening: the error is shown.
        String url = AppUrlConfig.GETBUSLINETIME;
        int port;
        // Binding port 0 lets the system pick a free port. The socket closes when the try block
        // ends, so nothing listens there and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // GETBUSLINETIME is a static field that every later launch reads, so the finally block
        // puts it back even when an assertion fails.
        AppUrlConfig.GETBUSLINETIME = "http://127.0.0.1:" + port + "/driver/busdriver/getBusLineTimeNew20190426";
        try {
            // Clears the first launch's toast so that the wait below only sees a toast from this
            // launch.
            ShadowToast.reset();
            launch("13800000001");
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The toast carries the exception's text, which starts with its class name; on failure
            // the assertion message shows the actual text.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));

            // Another status (here the trip details' "no such trip") shows its text and the empty view.
            AppUrlConfig.GETBUSLINETIME = server.baseUrl() + "driver/busdriver/getBusLineTimeDateilNew2019";
            MainActivity refused = launch("13800000001");
            waitUntil(() -> "班次不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, refused.findViewById(R.id.sv_home_no_data_root).getVisibility());
        } finally {
            AppUrlConfig.GETBUSLINETIME = url;
        }
    }
}
