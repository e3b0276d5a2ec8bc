/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.model.BitmapDescriptor): only the
 * members the app calls. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps.model;

/**
 * A marker icon. The stand-in draws nothing, so it only remembers the drawable resource.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor(resource 0x" + Integer.toHexString(resourceId) + ")";
    }
}
