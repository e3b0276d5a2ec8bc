/*
 * Stand-in for the "infowindwos" map marker library
 * (com.infowindwos.map.marker.library.view.PointMarkerView): a marker at one point with an icon.
 * Only the members the app calls; written from the app's calls, not from the library.
 */
package com.infowindwos.map.marker.library.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.infowindwos.map.marker.library.marker.BaseMarkerView;

public class PointMarkerView<T> extends BaseMarkerView<T> {

    public static class Builder<T> {

        private final Context mContext;
        private final AMap mAMap;
        private LatLng mPosition;
        private BitmapDescriptor mIcon;

        public Builder(Context context, AMap aMap) {
            mContext = context;
            mAMap = aMap;
        }

        public Builder<T> setPosition(LatLng position) {
            mPosition = position;
            return this;
        }

        public Builder<T> setIcon(BitmapDescriptor icon) {
            mIcon = icon;
            return this;
        }

        /**
         * The view's data type D is taken from the variable it is assigned to and has to fit T;
         * new Builder<>(...) followed by the setters leaves T as Object.
         */
        public <D extends T> PointMarkerView<D> create() {
            return new PointMarkerView<>(mContext, mAMap, mPosition, mIcon);
        }
    }

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;

    private PointMarkerView(Context context, AMap aMap, LatLng position, BitmapDescriptor icon) {
        super(context, aMap);
        mPosition = position;
        mIcon = icon;
    }

    @Override
    protected MarkerOptions getMarkerOptions() {
        return new MarkerOptions().position(mPosition).icon(mIcon);
    }
}
