/*
 * Stand-in for the AMap Android location SDK (com.amap.api.location.AMapLocationClientOption):
 * only the members the app's LocationService calls.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    private long interval = 2000;

    /**
     * Milliseconds between fixes; 2000 unless set.
     */
    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
