/*
 * Stand-in for the AMap Android search SDK (com.amap.api.services.route.BusRouteResult): only the
 * listener's parameter type; the stand-in searches driving routes only.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
