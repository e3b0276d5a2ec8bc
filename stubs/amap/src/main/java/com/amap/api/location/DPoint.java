/*
 * Stand-in for the AMap Android location SDK (com.amap.api.location.DPoint): only the members the
 * app calls.
 */
package com.amap.api.location;

/**
 * A position in degrees, used as a geofence centre.
 */
public class DPoint {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
