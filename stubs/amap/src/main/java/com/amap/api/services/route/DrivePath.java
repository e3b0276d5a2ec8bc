/*
 * Stand-in for the AMap Android search SDK (com.amap.api.services.route.DrivePath): only the
 * members the app calls. The real SDK needs AMap's route server.
 */
package com.amap.api.services.route;

import java.util.List;

/**
 * A driving route as its steps, with the summed length in metres.
 */
public class DrivePath {

    private final List<DriveStep> steps;
    private final float distance;

    DrivePath(List<DriveStep> steps, float distance) {
        this.steps = steps;
        this.distance = distance;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }
}
