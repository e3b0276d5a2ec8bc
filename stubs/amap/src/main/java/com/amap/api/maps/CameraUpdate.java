/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.CameraUpdate): only the members the
 * app calls. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdateFactory: show bounds with padding pixels around them.
 */
public final class CameraUpdate {

    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
