/*
 * Stand-in for the AMap Android search SDK (com.amap.api.services.core.AMapException): only the
 * members the app calls.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    /** Result code of a search that succeeded. */
    public static final int CODE_AMAP_SUCCESS = 1000;
}
