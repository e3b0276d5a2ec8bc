package com.prinodex.diyibusdriver.welcome;

import static com.prinodex.diyibusdriver.welcome.ShiftDetailsActivityTest.confirm;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.prinodex.diyibusdriver.welcome.server.ApiServer;
import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsMapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class ShiftDetailsMapActivityTest extends PositionTestBase {

    @Test
    public void mapIconOpensTheMapScreenWhichChecksACard() {
        // Status 1 on the server is the value the start button produces in the second test, so
        // swipes here are taken without pressing start.
        server.trip(20003).Status = 1;
        ShiftDetailsActivity trip = openTrip("1");
        trip.findViewById(R.id.imageiconclick).performClick();
        ShiftDetailsMapActivity map = next(trip);
        // Waiting for the departure time keeps the header reads below from racing the screen's
        // load.
        waitUntil(() -> text(map, R.id.stationtimetx).equals("17:30"));
        assertEquals("1号线 科技园专线", text(map, R.id.tv_line_title));
        assertEquals("进行中", text(map, R.id.tv_line_states));

        // Company 7's card, not in the local store, goes to the server and is counted.
        ((EditText) map.findViewById(R.id.et_card_number)).setText("3001000001\n");
        // Polled, because the screen counts this card only after the swipe's request to the server
        // is answered.
        waitUntil(() -> text(map, R.id.tv_check_credit_card_number).equals("1"));
        List<Map<String, String>> swiped = server.received("driver/busdriver/swipeCardBuyTicketOne");
        assertEquals("3001000001", swiped.get(0).get("cardNum"));
        assertEquals("20003", swiped.get(0).get("busLineTimeScheduleID"));
        assertEquals(1, server.trip(20003).riders.size());

        // A refused card is counted as swiped, not as a rider.
        ((EditText) map.findViewById(R.id.et_card_number)).setText("3009999999\n");
        // The swipe counter reaching 2 shows the second card was handled before the rider count is
        // read.
        waitUntil(() -> text(map, R.id.tv_check_credit_card_number).equals("2"));
        assertEquals("1", text(map, R.id.tv_check_reality));
    }

    /**
     * Starting on the map screen shows its stop button, which ends the trip. On a line of no
     * company a 20-digit code that decodes to no member id asks for another scan.
     */
    @Test
    public void startAndStopOnTheMapScreen() {
        for (ApiServer.Line line : server.lines) {
            if (line.BusLineID == 24) line.CompanyID = 0;
        }
        ShiftDetailsActivity trip = openTrip("0");
        trip.findViewById(R.id.imageiconclick).performClick();
        ShiftDetailsMapActivity map = next(trip);
        waitUntil(() -> text(map, R.id.stationtimetx).equals("17:30"));
        map.findViewById(R.id.btn_start_driving).performClick();
        // The trip starts only after this confirmation dialog is accepted.
        confirm("是否开始驾驶");
        waitUntil(() -> server.trip(20003).Status == 1);
        // The button swap follows the server's reply, so it is polled rather than read at once.
        waitUntil(() -> map.findViewById(R.id.btn_stop_driving).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, map.findViewById(R.id.btn_start_driving).getVisibility());
        ((EditText) map.findViewById(R.id.et_card_number)).setText("00000000000000000000\n");
        // Read straight after typing, with no wait, so this refusal needs no network round trip.
        assertEquals("识别错误请重试", ShadowToast.getTextOfLatestToast());

        map.findViewById(R.id.btn_stop_driving).performClick();
        confirm("是否结束驾驶");
        // Status 2 is the ended trip, reached only after the second confirmation.
        waitUntil(() -> server.trip(20003).Status == 2);
    }
}
