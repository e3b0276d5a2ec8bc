/*
 * Stand-in for the AMap Android location SDK (com.amap.api.fence.GeoFenceListener): only the
 * members the app calls.
 */
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
