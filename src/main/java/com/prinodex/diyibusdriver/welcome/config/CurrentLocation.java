/*
 * Shared static store of the last fix: coordinates and time, zero until set.
 */
package com.prinodex.diyibusdriver.welcome.config;

/**
 * 最新一次定位位置
 */

public class CurrentLocation {
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    public static long locTime = 0;

}
