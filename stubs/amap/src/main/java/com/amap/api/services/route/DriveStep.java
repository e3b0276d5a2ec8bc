/*
 * Stand-in for the AMap Android search SDK (com.amap.api.services.route.DriveStep): only the
 * members the app calls. The real SDK needs AMap's route server.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * One step of a DrivePath: its line and its length in metres.
 */
public class DriveStep {

    private final List<LatLonPoint> polyline;
    private final float distance;

    DriveStep(List<LatLonPoint> polyline, float distance) {
        this.polyline = polyline;
        this.distance = distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public float getDistance() {
        return distance;
    }
}
