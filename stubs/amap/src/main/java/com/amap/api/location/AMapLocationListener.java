/*
 * Stand-in for the AMap Android location SDK (com.amap.api.location.AMapLocationListener): only
 * the members the app calls. The real SDK needs the device's positioning and AMap's servers.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
