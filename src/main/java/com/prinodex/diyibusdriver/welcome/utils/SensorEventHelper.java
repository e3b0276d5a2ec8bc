package com.prinodex.diyibusdriver.welcome.utils;

import android.content.Context;

import com.amap.api.maps.model.Marker;

/**
 * Holds the marker that moveLooper is moving. The marker's rotation by the orientation sensor is
 * done by MapUtil's own sensor listener, so this class only keeps the marker.
 */
public class SensorEventHelper {

    private Marker mMarker;

    public SensorEventHelper(Context context) {
    }

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }
}
