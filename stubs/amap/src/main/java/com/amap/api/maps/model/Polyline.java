/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.model.Polyline): only the members the
 * app calls. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line held in its map's polyline list until remove() or AMap.clear().
 */
public final class Polyline {

    private final List<Polyline> polylines;
    private final List<LatLng> points;

    /**
     * Made by AMap.addPolyline; polylines is the map's list that remove() takes this line out of.
     */
    public Polyline(List<Polyline> polylines, PolylineOptions options) {
        this.polylines = polylines;
        this.points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        polylines.remove(this);
    }
}
