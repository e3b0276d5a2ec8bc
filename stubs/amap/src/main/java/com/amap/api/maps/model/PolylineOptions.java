/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.model.PolylineOptions): only the
 * members the app calls. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What AMap.addPolyline builds a Polyline from.
 */
public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xFF000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
