/*
 * Stand-in for the AMap Android location SDK (com.amap.api.fence.GeoFenceClient): only the
 * members the app calls. The real SDK needs the device's positioning and AMap's servers; this one
 * follows the positions of Android's LocationManager (GPS provider) itself.
 */
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Round geofences. Each GPS position is measured against every fence centre (great-circle
 * distance, AMapUtils.calculateLineDistance); when a fence's side changes, and that action was
 * activated, the broadcast action given to createPendingIntent is sent with the extras named in
 * GeoFence. The first position inside a fence counts as entering it; a first position outside
 * sends nothing. STAYED is accepted in the mask but never sent.
 */
public class GeoFenceClient {

    /** Action flags for setActivateAction. */
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private int activateAction = GEOFENCE_IN;
    private String broadcastAction;
    private GeoFenceListener geoFenceListener;
    private int nextFenceId = 1;

    private final LocationListener positionListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            checkFences(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public GeoFenceClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * action is a mask of GEOFENCE_IN, GEOFENCE_OUT and GEOFENCE_STAYED; GEOFENCE_IN unless set.
     */
    public void setActivateAction(int action) {
        activateAction = action;
    }

    /**
     * Sets the broadcast action that fence events are sent with.
     */
    public void createPendingIntent(String action) {
        broadcastAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        geoFenceListener = listener;
    }

    /**
     * Adds a fence of radius metres around centre. The listener set at that time hears of it on
     * the main thread, after the caller's current work, as real fence creation is asynchronous.
     */
    public void addGeoFence(DPoint centre, float radius, final String customId) {
        final GeoFence fence = new GeoFence(String.valueOf(nextFenceId++), customId, centre, radius);
        if (fences.isEmpty()) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    positionListener, Looper.getMainLooper());
        }
        fences.add(fence);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (geoFenceListener != null) {
                    geoFenceListener.onGeoFenceCreateFinished(Collections.singletonList(fence),
                            GeoFence.ADDGEOFENCE_SUCCESS, customId);
                }
            }
        });
    }

    /**
     * Drops every fence and the listener, and stops following positions.
     */
    public void removeGeoFence() {
        fences.clear();
        geoFenceListener = null;
        locationManager.removeUpdates(positionListener);
    }

    private void checkFences(LatLng position) {
        for (GeoFence fence : new ArrayList<>(fences)) {
            LatLng centre = new LatLng(fence.getCenter().getLatitude(), fence.getCenter().getLongitude());
            boolean inside = AMapUtils.calculateLineDistance(centre, position) <= fence.getRadius();
            int status = inside ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT;
            int previous = fence.getStatus();
            if (status == previous) {
                continue;
            }
            fence.setStatus(status);
            if (previous == GeoFence.STATUS_UNKNOWN && !inside) {
                continue;
            }
            int flag = inside ? GEOFENCE_IN : GEOFENCE_OUT;
            if ((activateAction & flag) == 0 || broadcastAction == null) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(GeoFence.BUNDLE_KEY_FENCESTATUS, status);
            bundle.putString(GeoFence.BUNDLE_KEY_CUSTOMID, fence.getCustomId());
            bundle.putString(GeoFence.BUNDLE_KEY_FENCEID, fence.getFenceId());
            bundle.putParcelable(GeoFence.BUNDLE_KEY_FENCE, fence);
            context.sendBroadcast(new Intent(broadcastAction).putExtras(bundle));
        }
    }
}
