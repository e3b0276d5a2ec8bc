/*
 * Checks ShiftDetailsAdapter's station timing. setLineInfo gives rows only to points marked as
 * stations, and sets each station's local time to the departure time plus its IntervalTime
 * minutes.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinodex.diyibusdriver.welcome.adapter.ShiftDetailsAdapter;
import com.prinodex.diyibusdriver.welcome.bean.LineDetailsEntity.StationListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShiftDetailsAdapterTest {

    private static StationListBean point(String name, boolean isStation, int minutes) {
        StationListBean bean = new StationListBean();
        bean.StationName = name;
        bean.IsStation = isStation;
        bean.IntervalTime = minutes;
        return bean;
    }

    @Test
    public void onlyStationsListedWithDepartureTimePlusTheirMinutesPastMidnight() {
        // Worked example: 23:50 plus 20 minutes wraps to 00:10, and plus 75 minutes gives 01:05.
        // The unnamed waypoint gets no row and keeps a null time, which makes three rows.
        List<StationListBean> points = Arrays.asList(point("A", true, 0), point("", false, 5),
                point("B", true, 20), point("C", true, 75));
        ShiftDetailsAdapter adapter = new ShiftDetailsAdapter(null);
        adapter.setLineInfo(points, "23:50:00");
        assertEquals(3, adapter.getItemCount());
        assertEquals("23:50", points.get(0).StationTimeLocal);
        assertNull(points.get(1).StationTimeLocal);
        assertEquals("00:10", points.get(2).StationTimeLocal);
        assertEquals("01:05", points.get(3).StationTimeLocal);

        // A departure time that cannot be read leaves the times empty.
        adapter.setLineInfo(points, "");
        assertEquals("", points.get(0).StationTimeLocal);
        assertEquals("", points.get(3).StationTimeLocal);
    }
}
