/*
 * Robolectric tests of the trip list that MainActivity shows a driver, through UserStrokeAdapter.
 * Each test edits trips in the inherited test server before launching the activity, then reads the
 * three rows of its RecyclerView. rowTypes checks what a row shows for each line type and status.
 * simulationClickChoice checks which trip a simulated click opens for a given time and direction,
 * and that a running trip brings up a dialog instead.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinodex.diyibusdriver.welcome.adapter.UserStrokeAdapter;
import com.prinodex.diyibusdriver.welcome.ui.activity.MainActivity;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

public class UserStrokeAdapterTest extends AppTestBase {

    /**
     * Reads the shown text of a TextView in a row; the id must name a TextView, or the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowTypes() {
        // The done morning trip is moved to the "freey" line, which shows its actual times.
        server.trip(20001).BusLineID = 25;
        server.trip(20001).ActualDeparTime = "07:33:00";
        server.trip(20001).ActualArrivalTime = "08:05:00";
        RecyclerView list = MainActivityTest.rows(MainActivityTest.launch("13800000001"), 3);

        View doneFreey = list.getChildAt(0);
        assertEquals(View.VISIBLE, doneFreey.findViewById(R.id.ll_up_and_down_time).getVisibility());
        assertEquals("07:33", text(doneFreey, R.id.ferryline_startdatetxt));
        assertEquals("08:05", text(doneFreey, R.id.ferryline_enddatetxt));
        assertEquals("已完成", text(doneFreey, R.id.tv_complete_flag));

        View waitingFreey = list.getChildAt(1);
        assertEquals("12:00", text(waitingFreey, R.id.ferryline_startdatetxt));
        assertEquals("12:30", text(waitingFreey, R.id.ferryline_enddatetxt));
        // The freey row leaves the station time empty and shows its times in the start and end
        // fields, unlike the plain line row below.
        assertEquals("", text(waitingFreey, R.id.tv_start_station_time));
        assertEquals("西溪湿地", text(waitingFreey, R.id.tv_start_station_name));
        assertEquals("待发车", text(waitingFreey, R.id.tv_complete_flag));

        View waitingLine = list.getChildAt(2);
        // Plain line rows hide the up-and-down time block that the done freey row shows.
        assertEquals(View.GONE, waitingLine.findViewById(R.id.ll_up_and_down_time).getVisibility());
        assertEquals("17:30", text(waitingLine, R.id.tv_start_station_time));
        assertEquals("18:00", text(waitingLine, R.id.tv_end_station_time));
        assertEquals("火车东站", text(waitingLine, R.id.tv_end_station_name));
        assertEquals("待发车", text(waitingLine, R.id.tv_complete_flag));
    }

    @Test
    public void simulationClickChoice() {
        MainActivity main = MainActivityTest.launch("13800000001");
        UserStrokeAdapter adapter = (UserStrokeAdapter) MainActivityTest.rows(main, 3).getAdapter();
        // The trailing space lets a clock time be appended to the trip's date and parsed as one
        // date-time.
        String day = server.trip(20001).Date + " ";
        Date noon = TimeUtil.getDateByFormat(day + "12:00:00", TimeUtil.dateFormatYMDHMS);

        // The first waiting trip after the time; 12:00 itself is not after noon.
        adapter.simulationClick(null, true, noon);
        // getNextStartedActivity removes the intent it returns, so each later check sees only new
        // starts.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("20003", opened.getStringExtra("busLineTimeScheduleID"));
        assertTrue(opened.getBooleanExtra("isAuto", false));
        // The first waiting trip before the time; the done 07:30 trip is passed over.
        adapter.simulationClick(null, false, TimeUtil.getDateByFormat(day + "12:30:00", TimeUtil.dateFormatYMDHMS));
        assertEquals("20002", shadowOf(main).getNextStartedActivity().getStringExtra("busLineTimeScheduleID"));
        adapter.simulationClick(null, false, TimeUtil.getDateByFormat(day + "07:00:00", TimeUtil.dateFormatYMDHMS));
        // Null means no activity was started, because no waiting trip lies before 07:00.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A running trip is named in the dialog instead.
        server.trip(20002).Status = 1;
        // The activity is launched again so that the adapter reads the changed status.
        main = MainActivityTest.launch("13800000001");
        adapter = (UserStrokeAdapter) MainActivityTest.rows(main, 3).getAdapter();
        adapter.simulationClick(null, true, noon);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The dialog names the running trip by its start and end times.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("12:00~12:30"));
    }
}
