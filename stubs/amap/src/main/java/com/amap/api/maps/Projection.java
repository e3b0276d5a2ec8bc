/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.Projection): only the members the app
 * calls. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/**
 * A plain linear projection around the camera: the camera target sits in the middle of the map
 * view, and one degree spans 256 * 2^zoom / 360 pixels both ways (north is up).
 */
public final class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = pixelsPerDegree(map.zoom);
        double x = map.mapView.getWidth() / 2.0 + (point.longitude - map.target.longitude) * scale;
        double y = map.mapView.getHeight() / 2.0 - (point.latitude - map.target.latitude) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pixelsPerDegree(map.zoom);
        double lng = map.target.longitude + (point.x - map.mapView.getWidth() / 2.0) / scale;
        double lat = map.target.latitude - (point.y - map.mapView.getHeight() / 2.0) / scale;
        return new LatLng(lat, lng);
    }
}
