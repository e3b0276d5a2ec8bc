/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.model.LatLng): only the members the
 * app calls. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps.model;

/**
 * A position in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
