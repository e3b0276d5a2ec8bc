/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.model.Circle): only the members the
 * app calls. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps.model;

/**
 * A circle held in its map's list until AMap.clear(). Colours and stroke stay in the options,
 * since nothing is drawn.
 */
public final class Circle {

    private final LatLng center;
    private final double radius;

    /**
     * Made by AMap.addCircle.
     */
    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    /**
     * In metres.
     */
    public double getRadius() {
        return radius;
    }
}
