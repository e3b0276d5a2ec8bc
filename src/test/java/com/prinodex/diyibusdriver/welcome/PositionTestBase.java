package com.prinodex.diyibusdriver.welcome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.ui.activity.MainActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens trip 80203 of line 24 as the app does and feeds GPS positions to Robolectric's
 * LocationManager. Line 24's stations lie on one meridian, about 500 m apart.
 */
public abstract class PositionTestBase extends AppTestBase {
    static final double LNG = 120.1551;
    static final double FIRST = 30.2741;
    static final double SECOND = 30.2786;
    static final double LAST = 30.2831;
    /** About 1 km of latitude. */
    static final double KM = 0.009;

    private long clock;

    /**
     * Device 0001 passes the splash (which stores the server's station_block_range) to the trip
     * list, whose launcher opens trip 80203 (schedule 20003) with the given status.
     */
    protected static ShiftDetailsActivity openTrip(String status) {
        // The trip screen sends older swipe logs by FTP when it opens: a closed port here.
        AppConfig.FTP_HOST = "localhost";
        AppConfig.FTP_PORT = 1;
        driverLoggedIn();
        Application app = RuntimeEnvironment.getApplication();
        // Otherwise onResume starts the battery settings screen.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ShiftDetailsActivity.launcher(main, "1号线 科技园专线", status, "80203", "24", "20003",
                "科技园东门~火车东站", true, false, "10340", "101", "浙A12345");
        ShiftDetailsActivity trip = next(main);
        waitUntil(() -> text(trip, R.id.stationtimetx).equals("17:30"));
        return trip;
    }

    /** A GPS fix at the latitude on line 24's meridian, 10 s after the previous fix. */
    protected void moveTo(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        // The location clients take at most one fix a second.
        clock += 10000;
        location.setElapsedRealtimeNanos(clock * 1000000L);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
