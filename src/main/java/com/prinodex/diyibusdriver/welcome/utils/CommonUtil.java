package com.prinodex.diyibusdriver.welcome.utils;

import com.amap.api.maps.model.LatLng;
import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.config.CurrentLocation;

import java.util.regex.Pattern;

public class CommonUtil {

    /** 移动箭头时每一步沿路线移动的距离（经纬度） */
    private static final double DISTANCE = 0.0001;

    private static final Pattern INTEGER_PATTERN = Pattern.compile("^\\d+$");

    /**
     * 是否为纯数字
     */
    public static boolean isInteger(String str) {
        return INTEGER_PATTERN.matcher(str).matches();
    }

    /**
     * 经纬度是否为0,0点，which means no fix.
     */
    public static boolean isZeroPoint(double latitude, double longitude) {
        return isEqualToZero(latitude) && isEqualToZero(longitude);
    }

    private static boolean isEqualToZero(double value) {
        return Math.abs(value) < 0.0000001;
    }

    /**
     * 保存当前定位点 as "locTime;latitude;longitude" under last_location, the form
     * MapUtil.setCenter reads.
     */
    public static void saveCurrentLocation(TrackApplication app) {
        String location = CurrentLocation.locTime + ";" + CurrentLocation.latitude + ";" + CurrentLocation.longitude;
        app.trackConf.edit().putString(AppConfig.LAST_LOCATION, location).apply();
    }

    /**
     * 斜率 of the line from fromPoint to toPoint, latitude over longitude. Double.MAX_VALUE when
     * both points have the same longitude.
     */
    public static double getSlope(LatLng fromPoint, LatLng toPoint) {
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);
    }

    /**
     * 截距: latitude = slope * longitude + intercept through point.
     */
    public static double getIntercept(double slope, LatLng point) {
        return point.latitude - slope * point.longitude;
    }

    /**
     * The latitude change of one DISTANCE step along a line of the given slope (always >= 0).
     */
    public static double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }
}
