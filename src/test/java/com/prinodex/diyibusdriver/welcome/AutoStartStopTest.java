package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class AutoStartStopTest extends PositionTestBase {
    private static final String AUTO = "driver/busdriver/autoStartEnd";

    @Test
    public void leavingTheFirstStationStartsAndReachingTheLastEnds() {
        ShiftDetailsActivity trip = openTrip("0");
        // Reaching the last station ends only a running trip.
        moveTo(LAST);
        // 1 km from the first station is outside the server's 300 m range: nothing starts.
        moveTo(FIRST - KM);
        // 200 m away is inside 300 m (not the 100 m default): still waiting while inside.
        moveTo(FIRST - 0.0018);
        assertTrue(server.received(AUTO).isEmpty());

        // Leaving the range starts the trip.
        moveTo(FIRST - KM);
        waitUntil(() -> text(trip, R.id.tv_line_states).equals("进行中"));
        assertEquals("1", server.received(AUTO).get(0).get("isstart"));
        assertEquals(1, server.trip(20003).Status);
        assertEquals(View.VISIBLE, trip.findViewById(R.id.btn_stop_driving).getVisibility());

        // 500 m from the last station is outside the range: still running.
        moveTo(SECOND);
        assertEquals(1, server.received(AUTO).size());

        moveTo(LAST);
        waitUntil(trip::isFinishing);
        List<Map<String, String>> auto = server.received(AUTO);
        assertEquals("0", auto.get(1).get("isstart"));
        assertEquals(2, server.trip(20003).Status);
        assertEquals(1, server.received("driver/busdriver/clickDriveNew2019").size());
        assertEquals(Activity.RESULT_OK, shadowOf(trip).getResultCode());
        assertEquals("0", shadowOf(trip).getResultIntent().getStringExtra("result"));
    }
}
