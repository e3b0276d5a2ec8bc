/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.model.Marker): only the members the
 * app and the map-marker stand-in call. The real SDK cannot run on this JVM.
 */
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * A marker held in its map's marker list until remove() or AMap.clear().
 */
public final class Marker {

    private final AMap map;
    private final List<Marker> markers;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private float rotateAngle;
    private Object object;
    private boolean infoWindowShown;
    private View infoWindow;

    /**
     * Made by AMap.addMarker; markers is the map's list that remove() takes this marker out of.
     */
    public Marker(AMap map, List<Marker> markers, MarkerOptions options) {
        this.map = map;
        this.markers = markers;
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Asks the map's InfoWindowAdapter for the window (getInfoWindow, else getInfoContents) and
     * keeps it until hideInfoWindow. Without an adapter the window counts as shown with no view.
     */
    public void showInfoWindow() {
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View view = null;
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        }
        infoWindow = view;
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindow = null;
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        hideInfoWindow();
        markers.remove(this);
    }
}
