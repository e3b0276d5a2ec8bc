/*
 * Stand-in for the AMap Android location SDK (com.amap.api.location.AMapLocation): only the
 * members the app calls. The real SDK needs the device's positioning and AMap's servers.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A position fix: a copy of the android.location.Location that Android's LocationManager gave
 * the client (latitude, longitude, time, bearing, speed, altitude, accuracy).
 */
public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
