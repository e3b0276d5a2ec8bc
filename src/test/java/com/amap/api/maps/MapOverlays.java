package com.amap.api.maps;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Polyline;

import java.util.List;

/**
 * For tests: the circles and lines the AMap stand-in keeps in its package-private lists.
 */
public class MapOverlays {
    public static List<Circle> circles(AMap map) {
        return map.circles;
    }

    public static List<Polyline> polylines(AMap map) {
        return map.polylines;
    }
}
