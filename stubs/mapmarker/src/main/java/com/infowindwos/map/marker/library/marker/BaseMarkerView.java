/*
 * Stand-in for the "infowindwos" map marker library
 * (com.infowindwos.map.marker.library.marker.BaseMarkerView): a marker on an AMap with a custom
 * info window. Only the members the app calls; written from the app's calls, not from the
 * library. It works on the AMap stand-in: AMap.addMarker, AMap.setInfoWindowAdapter and
 * Marker.showInfoWindow/hideInfoWindow/remove/setObject/getObject.
 */
package com.infowindwos.map.marker.library.marker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.infowindwos.map.marker.library.viewholder.MapInfoWindowViewHolder;

public abstract class BaseMarkerView<T> {

    /**
     * The layout of a marker's info window and the data bound into it.
     */
    public abstract static class BaseInfoWindowView<T> {

        private final int mLayoutRes;
        private T mData;

        public BaseInfoWindowView(int layoutRes, T data) {
            mLayoutRes = layoutRes;
            mData = data;
        }

        /**
         * Fills the inflated layout with data; called each time the info window is shown.
         */
        public abstract void bindData(MapInfoWindowViewHolder viewHolder, T data);
    }

    // One adapter serves every marker of a map: it asks the BaseMarkerView kept in the marker.
    private static final AMap.InfoWindowAdapter INFO_WINDOW_ADAPTER = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            Object owner = marker.getObject();
            if (owner instanceof BaseMarkerView) {
                return ((BaseMarkerView<?>) owner).createInfoWindow();
            }
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    protected final Context mContext;
    protected final AMap mAMap;
    private Marker mMarker;
    private BaseInfoWindowView<T> mInfoWindowView;

    protected BaseMarkerView(Context context, AMap aMap) {
        mContext = context;
        mAMap = aMap;
    }

    /**
     * The options the marker is added to the map with.
     */
    protected abstract MarkerOptions getMarkerOptions();

    public void bindInfoWindowView(BaseInfoWindowView<T> infoWindowView) {
        mInfoWindowView = infoWindowView;
    }

    /**
     * Adds the marker to the map and lets the map draw its info window from the bound layout.
     */
    public void addToMap() {
        mMarker = mAMap.addMarker(getMarkerOptions());
        mMarker.setObject(this);
        mAMap.setInfoWindowAdapter(INFO_WINDOW_ADAPTER);
    }

    /**
     * Shows the marker's info window with data bound into it.
     */
    public void showInfoWindow(T data) {
        if (mInfoWindowView != null) {
            mInfoWindowView.mData = data;
        }
        if (mMarker != null) {
            mMarker.showInfoWindow();
        }
    }

    public void hideInfoWindow() {
        if (mMarker != null) {
            mMarker.hideInfoWindow();
        }
    }

    public void removeFromMap() {
        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
        }
    }

    // Inflates the bound layout and binds the data; null without a bound layout.
    private View createInfoWindow() {
        if (mInfoWindowView == null) {
            return null;
        }
        View view = LayoutInflater.from(mContext).inflate(mInfoWindowView.mLayoutRes, null);
        mInfoWindowView.bindData(new MapInfoWindowViewHolder(view), mInfoWindowView.mData);
        return view;
    }
}
