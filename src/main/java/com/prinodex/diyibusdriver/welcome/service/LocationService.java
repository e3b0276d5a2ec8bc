package com.prinodex.diyibusdriver.welcome.service;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;

/**
 * Positioning over one AMapLocationClient. Fixes reach the registered listeners on the main
 * thread between start() and stop(). The client starts out with the default option, so a
 * service that never calls setLocationOption still locates every AppConfig.LOC_INTERVAL seconds.
 */
public class LocationService {

    private final AMapLocationClient client;

    public LocationService(Context context) {
        client = new AMapLocationClient(context);
        client.setLocationOption(getDefaultLocationClientOption());
    }

    public void registerListener(AMapLocationListener listener) {
        client.setLocationListener(listener);
    }

    public void unregisterListener(AMapLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * 定位间隔为 AppConfig.LOC_INTERVAL 秒
     */
    public AMapLocationClientOption getDefaultLocationClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(AppConfig.LOC_INTERVAL * 1000L);
        return option;
    }

    /**
     * Takes effect at the next start(); a running service keeps its interval until stopped.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        client.setLocationOption(option);
    }

    /**
     * Does nothing while already started, so the screens can call it on every onResume.
     */
    public void start() {
        if (!client.isStarted()) {
            client.startLocation();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stopLocation();
        }
    }

    public boolean isStart() {
        return client.isStarted();
    }
}
