/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.model.BitmapDescriptorFactory): only
 * the members the app calls. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
