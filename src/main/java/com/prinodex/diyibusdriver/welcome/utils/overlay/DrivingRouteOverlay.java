package com.prinodex.diyibusdriver.welcome.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.bean.LineDetailsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on the map: the path as a line, plus start and end markers. The
 * station circles are drawn by the trip screens themselves, so the station list is not used here.
 */
public class DrivingRouteOverlay {

    private static final int ROUTE_COLOR = 0xFF3E8EF7;
    private static final float ROUTE_WIDTH = 18f;
    private static final int SPAN_PADDING = 50;

    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStartPoint;
    private final LatLng mEndPoint;

    public DrivingRouteOverlay(AMap amap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                               List<LineDetailsEntity.StationListBean> stationList) {
        mAMap = amap;
        mDrivePath = drivePath;
        mStartPoint = toLatLng(start);
        mEndPoint = toLatLng(end);
    }

    /**
     * 添加路线和起终点标记
     */
    public void addToMap() {
        mAMap.addPolyline(new PolylineOptions()
                .addAll(getRoutePoints())
                .width(ROUTE_WIDTH)
                .color(ROUTE_COLOR));
        mAMap.addMarker(new MarkerOptions().position(mStartPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_baidu_start)));
        mAMap.addMarker(new MarkerOptions().position(mEndPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_baidu_end)));
    }

    /**
     * 移动地图视野以显示整条路线
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(mStartPoint);
        builder.include(mEndPoint);
        for (LatLng point : getRoutePoints()) {
            builder.include(point);
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    /**
     * The steps' points in order, a point equal to the one before it (where one step ends and
     * the next begins) taken once.
     */
    private List<LatLng> getRoutePoints() {
        List<LatLng> points = new ArrayList<>();
        LatLonPoint last = null;
        for (DriveStep step : mDrivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                if (last == null || last.getLatitude() != point.getLatitude()
                        || last.getLongitude() != point.getLongitude()) {
                    points.add(toLatLng(point));
                }
                last = point;
            }
        }
        return points;
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
