/*
 * Stand-in for the AMap Android location SDK (com.amap.api.fence.GeoFence): only the members the
 * app and GeoFenceClient call.
 */
package com.amap.api.fence;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.DPoint;

/**
 * A round fence: centre and radius in metres, with the custom id given to addGeoFence and the id
 * GeoFenceClient gave it. It travels in the fence broadcast under BUNDLE_KEY_FENCE.
 */
public class GeoFence implements Parcelable {

    /** Broadcast extra keys. */
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCEID = "fenceid";
    public static final String BUNDLE_KEY_FENCE = "fence";

    /** errorCode of onGeoFenceCreateFinished for a fence that was added. */
    public static final int ADDGEOFENCE_SUCCESS = 0;

    /** Values of the BUNDLE_KEY_FENCESTATUS extra; STATUS_UNKNOWN until the first position. */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;

    private final String fenceId;
    private final String customId;
    private final DPoint center;
    private final float radius;
    private int status = STATUS_UNKNOWN;

    GeoFence(String fenceId, String customId, DPoint center, float radius) {
        this.fenceId = fenceId;
        this.customId = customId;
        this.center = center;
        this.radius = radius;
    }

    public String getFenceId() {
        return fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public DPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fenceId);
        dest.writeString(customId);
        dest.writeDouble(center.getLatitude());
        dest.writeDouble(center.getLongitude());
        dest.writeFloat(radius);
        dest.writeInt(status);
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel source) {
            String fenceId = source.readString();
            String customId = source.readString();
            DPoint center = new DPoint();
            center.setLatitude(source.readDouble());
            center.setLongitude(source.readDouble());
            GeoFence fence = new GeoFence(fenceId, customId, center, source.readFloat());
            fence.setStatus(source.readInt());
            return fence;
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
