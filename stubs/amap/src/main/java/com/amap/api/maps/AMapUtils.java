/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.AMapUtils): only the members the app
 * calls. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

    /**
     * Mean earth radius in metres used by calculateLineDistance.
     */
    private static final double EARTH_RADIUS = 6371000;

    /**
     * Great-circle distance in metres between two positions (haversine formula on a sphere of
     * radius 6371000 m).
     */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
