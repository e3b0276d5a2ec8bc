package com.prinodex.diyibusdriver.welcome;

import static com.prinodex.diyibusdriver.welcome.ShiftDetailsActivityTest.confirm;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsMapActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class ShiftDetailsMapActivityTest extends PositionTestBase {

    @Test
    public void mapIconOpensTheMapScreenWhichChecksACard() {
        server.trip(20003).Status = 1;
        ShiftDetailsActivity trip = openTrip("1");
        trip.findViewById(R.id.imageiconclick).performClick();
        ShiftDetailsMapActivity map = next(trip);
        waitUntil(() -> text(map, R.id.stationtimetx).equals("17:30"));
        assertEquals("1号线 科技园专线", text(map, R.id.tv_line_title));
        assertEquals("进行中", text(map, R.id.tv_line_states));

        // Company 7's card, not in the local store, goes to the server and is counted.
        ((EditText) map.findViewById(R.id.et_card_number)).setText("3001000001\n");
        waitUntil(() -> text(map, R.id.tv_check_credit_card_number).equals("1"));
        List<Map<String, String>> swiped = server.received("driver/busdriver/swipeCardBuyTicketOne");
        assertEquals("3001000001", swiped.get(0).get("cardNum"));
        assertEquals("20003", swiped.get(0).get("busLineTimeScheduleID"));
        assertEquals(1, server.trip(20003).riders.size());
    }

    /** Starting on the map screen shows its stop button, which ends the trip. */
    @Test
    public void startAndStopOnTheMapScreen() {
        ShiftDetailsActivity trip = openTrip("0");
        trip.findViewById(R.id.imageiconclick).performClick();
        ShiftDetailsMapActivity map = next(trip);
        waitUntil(() -> text(map, R.id.stationtimetx).equals("17:30"));
        map.findViewById(R.id.btn_start_driving).performClick();
        confirm("是否开始驾驶");
        waitUntil(() -> server.trip(20003).Status == 1);
        waitUntil(() -> map.findViewById(R.id.btn_stop_driving).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, map.findViewById(R.id.btn_start_driving).getVisibility());

        map.findViewById(R.id.btn_stop_driving).performClick();
        confirm("是否结束驾驶");
        waitUntil(() -> server.trip(20003).Status == 2);
    }
}
