/*
 * Drives a position through a trip's stations and checks that entering a station's fence updates
 * the trip screen's station name and time, posts one announcement form to the server and speaks
 * the arrival through TextToSpeech; leaving the fence moves the screen on to the next station.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.prinodex.diyibusdriver.welcome.config.CurrentLocation;
import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Map;

public class ArrivalTest extends PositionTestBase {
    private static final String ANNOUNCEMENT = "aurora/Announcement";

    @Test
    public void stationFenceShowsAnnouncesAndSpeaksTheStation() {
        // With no trip screen open, only TrackApplication's listener follows the position.
        CurrentLocation.latitude = 0;
        // The latitude was zeroed just before, so the check below can only pass if the listener
        // copied this move into CurrentLocation.
        moveTo(LAST + KM);
        assertEquals(LAST + KM, CurrentLocation.latitude, 1e-9);

        // With the trip screen open, the move also reaches TrackApplication's mLatLng, which the
        // next check reads.
        ShiftDetailsActivity trip = openTrip("0");
        moveTo(SECOND);
        assertEquals(SECOND, TrackApplication.getInstance().mLatLng.latitude, 1e-9);
        assertEquals("文一路口", text(trip, R.id.stationnametx));
        assertEquals("17:38", text(trip, R.id.stationtimetx));
        // The announcement is posted asynchronously, so the looper runs until the server has
        // exactly one before its form is read.
        waitUntil(() -> server.received(ANNOUNCEMENT).size() == 1);
        Map<String, String> form = server.received(ANNOUNCEMENT).get(0);
        assertEquals("车辆已到文一路口站", form.get("Content"));
        assertEquals("80203", form.get("BusLineTimeID"));
        assertEquals("101", form.get("BusDriverID"));
        // The spoken text differs from the posted Content: there, the station name is set off by
        // spaces.
        assertEquals("车辆已到 文一路口 站",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Leaving the station's 100 m fence shows the next station.
        moveTo(SECOND + 0.0015);
        assertEquals("火车东站", text(trip, R.id.stationnametx));
        assertEquals("17:50", text(trip, R.id.stationtimetx));

        // A name that already ends in 站 gets no second one.
        moveTo(LAST);
        // Entering this fence adds a second form, so index 1 below is this station's announcement.
        waitUntil(() -> server.received(ANNOUNCEMENT).size() == 2);
        List<Map<String, String>> posted = server.received(ANNOUNCEMENT);
        assertEquals("车辆已到火车东站", posted.get(1).get("Content"));
        assertEquals("车辆已到 火车东站",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
