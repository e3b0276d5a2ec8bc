/*
 * Checks the trip screen against the test server, opening it the way a driver does: splash, then
 * trip list, then a tap on the row naming the line and departure time. One test reads the station
 * list, passenger counts, verify code and map overlays. Others start and stop driving while
 * following the LitePal tables and server uploads, page through company members, and post an
 * accident report. Replies arrive asynchronously, so each step waits on server records, stored
 * rows or view text. confirm checks each confirmation dialog's exact message before accepting it.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapOverlays;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.prinodex.diyibusdriver.welcome.bean.CUserDataListbean;
import com.prinodex.diyibusdriver.welcome.bean.CompanyListBean;
import com.prinodex.diyibusdriver.welcome.bean.MemberTicketList;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.SplashActivity;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// A tall screen, so that every trip-list row and station row is laid out.
@Config(qualifiers = "w480dp-h2000dp")
public class ShiftDetailsActivityTest extends AppTestBase {

    /**
     * JUnit runs this before each test, so every trip screen opened below reads the closed FTP
     * port.
     */
    @Before
    public void noFtpServer() {
        // The trip screen sends older swipe logs by FTP when it opens: a closed port here.
        AppConfig.FTP_HOST = "localhost";
        AppConfig.FTP_PORT = 1;
    }

    /** Device-0001's driver passes the splash; the trip-list row of that line and time is tapped. */
    private ShiftDetailsActivity openTrip(String lineName, String departs) {
        driverLoggedIn();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each pass advances the main looper by one second of simulated time, so the splash's
        // timed steps run until it finishes.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return splash.isFinishing();
        });
        Activity main = next(splash);
        RecyclerView rows = main.findViewById(R.id.rv_home_list);
        // A one-element array lets the lambda store the row it finds, since a lambda may only
        // capture effectively final locals.
        View[] row = new View[1];
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each pass scans every laid-out row; when several match, the last one is kept.
            for (int i = 0; i < rows.getChildCount(); i++) {
                String texts = visibleTexts(rows.getChildAt(i));
                if (texts.contains(lineName) && texts.contains(departs)) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        ShiftDetailsActivity trip = next(main);
        // The station name is filled in only once the trip details have loaded.
        waitUntil(() -> text(trip, R.id.stationnametx).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return trip;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.tracing_mapView)).getMap();
    }

    /** Shows the latest dialog's message, presses its positive button. */
    static void confirm(String message) {
        // The message must match exactly, so a change in wording fails the test; the positive
        // button then accepts the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void tripScreenShowsStationsCountsCodeAndMarkers() {
        // A company's trip was opened before; one ticket of this trip is checked.
        SPUtils.setSharedIntData("setcompaid", 7);
        // Marks the first ticket of trip 20002 as checked on the server before the screen loads.
        server.trip(20002).tickets.get(0).Status = 1;
        ShiftDetailsActivity trip = openTrip("2号线 城西班车", "12:00");
        View list = trip.findViewById(R.id.rv_line_location);
        // The waypoint between 西溪湿地 and 五常大道 is no station: no row, no circle, no marker.
        assertEquals("12:00\n西溪湿地\n12:06\n五常大道\n12:15\n杭师大\n", visibleTexts(list));
        assertEquals("待发车", text(trip, R.id.tv_line_states));
        assertEquals("45", text(trip, R.id.checkin_txthezai_num));
        // Without a company the checked tickets are shown as reservations, refreshed by a timer.
        waitUntil(() -> text(trip, R.id.tv_check_reservation_number).equals("1"));
        // The four digit views, read left to right, give the trip's verify code.
        assertEquals("5172", text(trip, R.id.tv_check_number1) + text(trip, R.id.tv_check_number2)
                + text(trip, R.id.tv_check_number3) + text(trip, R.id.tv_check_number4));
        // Status "0": not running yet, and the current station is the first one.
        assertEquals(View.GONE, trip.findViewById(R.id.btn_stop_driving).getVisibility());
        assertEquals("西溪湿地", text(trip, R.id.stationnametx));
        assertEquals("12:00", text(trip, R.id.stationtimetx));

        AMap map = map(trip);
        List<String> circles = new ArrayList<>();
        // Records each circle as its center longitude and radius: three circles of 100 m, one per
        // station.
        for (Circle c : MapOverlays.circles(map)) circles.add(c.getCenter().longitude + "/" + c.getRadius());
        assertEquals("[120.08/100.0, 120.0852/100.0, 120.0904/100.0]", circles.toString());
        // driverIsHideLine 1: named stops as markers with their names in shown info windows, no route.
        List<String> windows = new ArrayList<>();
        // Each marker must have its info window open. Its text is read through the map's info
        // window adapter, as the screen renders it.
        for (Marker m : map.getMapScreenMarkers()) {
            assertTrue(m.isInfoWindowShown());
            windows.add(((TextView) map.getInfoWindowAdapter().getInfoWindow(m).findViewById(R.id.tvInfoWindow)).getText().toString());
        }
        assertEquals("[西溪湿地, 五常大道, 杭师大]", windows.toString());
        assertEquals(0, MapOverlays.polylines(map).size());

        // The toggle hides both the station list and its container, and a second tap shows them
        // again.
        trip.findViewById(R.id.tv_icon_content_down).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, trip.findViewById(R.id.stationlist).getVisibility());
        trip.findViewById(R.id.tv_icon_content_down).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, trip.findViewById(R.id.stationlist).getVisibility());
    }

    @Test
    public void shownLineGetsTheRouteThroughItsStations() {
        ShiftDetailsActivity trip = openTrip("1号线 科技园专线", "17:30");
        AMap map = map(trip);
        // The route is drawn only after its data loads, so the test waits for the polyline before
        // reading its points.
        waitUntil(() -> MapOverlays.polylines(map).size() == 1);
        List<LatLng> route = MapOverlays.polylines(map).get(0).getPoints();
        assertEquals(3, route.size());
        // The route's points are the three station latitudes in order, compared within 1e-9.
        assertEquals(30.2741, route.get(0).latitude, 1e-9);
        assertEquals(30.2786, route.get(1).latitude, 1e-9);
        assertEquals(30.2831, route.get(2).latitude, 1e-9);
        assertEquals(3, MapOverlays.circles(map).size());
        // Start and end markers, without info windows.
        assertEquals(2, map.getMapScreenMarkers().size());
        // A company's trip shows its busload as the reservations.
        assertEquals("45", text(trip, R.id.tv_check_reservation_number));
    }

    @Test
    public void startFillsTicketStoreAndStopEndsTheTrip() {
        ShiftDetailsActivity trip = openTrip("2号线 城西班车", "12:00");
        trip.findViewById(R.id.btn_start_driving).performClick();
        confirm("是否开始驾驶");
        // Starting fills the local store with the trip's two passenger records, and the test needs
        // them before reading the server status.
        waitUntil(() -> LitePal.where().find(CUserDataListbean.class).size() == 2);
        assertEquals(1, server.trip(20002).Status);
        assertEquals("进行中", text(trip, R.id.tv_line_states));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.btn_stop_driving).getVisibility());
        assertEquals(View.GONE, trip.findViewById(R.id.btn_start_driving).getVisibility());
        List<MemberTicketList> tickets = LitePal.where().find(MemberTicketList.class);
        assertEquals(2, tickets.size());
        // Before stopping, the stored tickets are not yet marked as uploaded.
        assertEquals(0, tickets.get(0).isUpload);

        trip.findViewById(R.id.btn_stop_driving).performClick();
        confirm("是否结束驾驶");
        // Stopping uploads each stored ticket and sets isUpload to 1; the wait needs both tickets
        // flagged.
        waitUntil(() -> LitePal.where("isUpload = 1").find(MemberTicketList.class).size() == 2);
        assertEquals(2, server.trip(20002).Status);
        // One upload per ticket.
        assertEquals(2, server.received("driver/busdriver/updateUserTicketStatus").size());
        assertEquals("收车成功", ShadowToast.getTextOfLatestToast());
        assertTrue(trip.isFinishing());
        // The passenger records are cleared from the local store once the trip ends.
        assertEquals(0, LitePal.where().find(CUserDataListbean.class).size());
    }

    @Test
    public void startOnCompanyTripDownloadsMembersPageByPage() {
        ShiftDetailsActivity trip = openTrip("1号线 科技园专线", "17:30");
        trip.findViewById(R.id.btn_start_driving).performClick();
        confirm("是否开始驾驶");
        String path = "driver/busdriver/downloadCompanyUserListNew2019";
        // Members arrive in three page requests that add up to four stored company records.
        waitUntil(() -> server.received(path).size() == 3);
        waitUntil(() -> LitePal.where().find(CompanyListBean.class).size() == 4);
        List<String> after = new ArrayList<>();
        // The memberID sent starts at 0 and changes with each following page.
        for (Map<String, String> form : server.received(path)) after.add(form.get("memberID"));
        assertEquals("[0, 20002, 20004]", after.toString());
    }

    @Test
    public void accidentReportIsPostedAndConfirmed() {
        ShiftDetailsActivity trip = openTrip("2号线 城西班车", "12:00");
        trip.findViewById(R.id.tv_home_title_right).performClick();
        confirm("是否要事故上报");
        String path = "driver/accident/commitAccident";
        // The report post carries the opened trip's schedule ID.
        waitUntil(() -> server.received(path).size() == 1);
        assertEquals("20002", server.received(path).get(0).get("busLineTimeScheduleID"));
        // The latest dialog is at first the confirmation, so the wait keeps reading the newest
        // dialog. String.valueOf turns its CharSequence message into a String that equals can
        // match.
        waitUntil(() -> "请及时联系车队长上报事故".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
