/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.CameraUpdateFactory): only the members
 * the app calls. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Centres the camera on the bounds and zooms so that they fit into the map view less padding
     * pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
