package com.prinodex.diyibusdriver.welcome.utils;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.prinodex.diyibusdriver.welcome.R;

/**
 * Map icons shared by the screens. MainActivity calls init() on create and clear() on destroy;
 * getBmArrowPoint returns null outside that span.
 */
public class BitmapUtil {

    private static BitmapDescriptor bmArrowPoint = null;

    public static void init() {
        bmArrowPoint = BitmapDescriptorFactory.fromResource(R.drawable.icon_car);
    }

    /**
     * 车辆位置图标
     */
    public static BitmapDescriptor getBmArrowPoint() {
        return bmArrowPoint;
    }

    public static void clear() {
        bmArrowPoint = null;
    }
}
