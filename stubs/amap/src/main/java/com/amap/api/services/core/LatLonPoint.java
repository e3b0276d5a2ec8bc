/*
 * Stand-in for the AMap Android search SDK (com.amap.api.services.core.LatLonPoint): only the
 * members the app calls. The real SDK needs AMap's servers.
 */
package com.amap.api.services.core;

/**
 * A position in degrees, as the search classes take and return it.
 */
public class LatLonPoint {

    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
