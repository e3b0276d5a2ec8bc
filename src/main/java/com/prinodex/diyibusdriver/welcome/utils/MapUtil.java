/*
 * Singleton that binds one AMap map view, keeps a single arrow marker on it and turns that marker
 * to follow the device's orientation sensor. init must run first: it sets the map's UI options,
 * gets the orientation sensor and passes savedInstanceState to the view. The pause, resume and
 * save methods forward lifecycle calls while a view is bound. clear removes the marker and line,
 * clears the map and destroys the view. updateStatus, setCenter and moveLooper place or move the
 * marker, and onSensorChanged rotates it while the listener is registered.
 */
package com.prinodex.diyibusdriver.welcome.utils;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.config.CurrentLocation;

public class MapUtil implements SensorEventListener {
	
	public MapView mapView = null;
	public AMap aMap = null;

	private Marker mMoveMarker = null; 
	private SensorEventHelper mSensorEventHelper;
	private float mAngle;
	private SensorManager mSensorManager;
	private Sensor mSensor;

	/**
	 * The minimum number of milliseconds between two marker rotations in onSensorChanged.
	 */
	private final int TIME_SENSOR = 100;
	/**
	 * Created in the static block, so getInstance returns the same object for the whole process,
	 * and its fields outlive any single map view.
	 */
	private static MapUtil INSTANCE;
	
	public static MapUtil getInstance(){
		return INSTANCE;
	}
	
	static{
		INSTANCE = new MapUtil();
	}
	
	private MapUtil() {

	}

	public void init(MapView mapView, Bundle savedInstanceState){

		this.mapView = mapView;
		aMap = this.mapView.getMap();
		aMap.setTrafficEnabled(false);

		UiSettings mapSettings = aMap.getUiSettings();
		mapSettings.setZoomControlsEnabled(false);
		mapSettings.setRotateGesturesEnabled(false);
		mapSettings.setIndoorSwitchEnabled(false);
		mapSettings.setTiltGesturesEnabled(false);
		mapSettings.setGestureScaleByMapCenter(false);

		aMap.setMyLocationEnabled(false);
		mSensorManager = (SensorManager)TrackApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(
				Sensor.TYPE_ORIENTATION);
		mSensorEventHelper = new SensorEventHelper(TrackApplication.getInstance());

		// The view has to receive the host's creation state; onResume, onPause and
		// onSaveInstanceState below forward the later lifecycle calls.
		mapView.onCreate(savedInstanceState);
	}

	public void registerSensorListener() {
		mSensorManager.registerListener(
				this, 
				mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public void unRegisterSensorListener() {
		// Pairs with registerSensorListener; both need init to have set the sensor manager and
		// sensor.
		mSensorManager.unregisterListener(this, mSensor);
	}
	
	public void onPause() {
		if(mapView != null){
			mapView.onPause();
		}
	}
	
	public void onResume() {
		if(mapView != null){
			mapView.onResume();
		}
	}
	
	public void onSaveInstanceState(Bundle outState) {
		if(mapView != null){
			mapView.onSaveInstanceState(outState);
		}
	}
	

	public void clear() {
		lastPoint = null;
		if (mMoveMarker != null) {
			mMoveMarker.remove();
			mMoveMarker = null;
		}
		if (polylineOverlay != null) {
			polylineOverlay.remove();
			polylineOverlay = null;
		}
		if(aMap != null){
			aMap.clear();
			// After clear, aMap and mapView are null, so init must run again before the map is
			// used; updateStatus simply returns on a null map.
			aMap = null;
		}
		if(mapView != null){
			mapView.onDestroy();
			mapView = null;
		}
	}
	
	
	public void setCenter(TrackApplication app){
		// Prefers the live CurrentLocation. The stored value is read only when
		// CommonUtil.isZeroPoint reports the live position as a zero point.
		if(!CommonUtil.isZeroPoint(CurrentLocation.latitude, CurrentLocation.longitude)){
			LatLng point = new LatLng(CurrentLocation.latitude, CurrentLocation.longitude);
			this.updateStatus(point, false);
			return;
		}
		
		
		// The stored value is split on ";" and fields 1 and 2 are read as latitude and longitude,
		// so "x;30.5;114.3" gives the point (30.5, 114.3).
		String locationStr = app.trackConf.getString("last_location", null);
		if(!TextUtils.isEmpty(locationStr)){
			String[] arrStr = locationStr.split(";");
			if(!CommonUtil.isZeroPoint(Double.parseDouble(arrStr[1]), Double.parseDouble(arrStr[2]))){
				LatLng point = new LatLng(Double.parseDouble(arrStr[1]), Double.parseDouble(arrStr[2]));
				this.updateStatus(point, false);
				return;
			}
		}
	}
	
	public void setMapStatus(LatLng point, float screener) {
	}

	public void updateStatus(LatLng point, boolean showMarker) {

		// Does nothing when the map is not initialised or no point is given.
		if (aMap == null || point == null) {
			return;
		}

		if(aMap.getProjection() != null){
			Point centerPixel = aMap.getProjection().toScreenLocation(point);
			if(centerPixel.y < 200 
					|| centerPixel.y > (DisplayUtil.getScreenHeight(TrackApplication.getInstance()) - 500) 
					|| centerPixel.x < 200 
					|| centerPixel.x > DisplayUtil.getScreenWidth(TrackApplication.getInstance())){
				// 点位超出可视区域时不做处理
			}
		}
		if (showMarker) {
			addMarker(point);
		}
	}

	public Marker addOverlay(LatLng point, BitmapDescriptor b, Bundle extraInfo) {

		// The arrow's z-index is 9 and it is draggable.
		MarkerOptions ooA = new MarkerOptions().position(point).icon(b)
				.zIndex(9).draggable(true);

		return aMap.addMarker(ooA);

	}

	public void addMarker(LatLng copyPoint) {
		// The arrow is created once and anchored at its centre (0.5, 0.5), so rotating it turns it
		// in place. Later calls only move it.
		if (mMoveMarker == null) {
			mMoveMarker = addOverlay(copyPoint, 
					BitmapUtil.getBmArrowPoint(), null);
			mMoveMarker.setAnchor(0.5f, 0.5f);
		} else {
			mMoveMarker.setPosition(copyPoint);
		}
	}
	
	
	public LatLng lastPoint = null;
	private long lastTime = 0;
	public Polyline polylineOverlay = null;
	
	
	/**
	 * 移动箭头
	 * @param endLatLng
	 */
	public void moveLooper(LatLng endLatLng) {
		// lastPoint and the marker must already be set. The marker first jumps to lastPoint, and
		// SensorEventHelper then receives it.
		LatLng mCurrentLatLng = lastPoint;
		mMoveMarker.setPosition(mCurrentLatLng);
		// 计算偏移量设置方向角度
		mSensorEventHelper.setCurrentMarker(mMoveMarker);
		double slope = CommonUtil.getSlope(lastPoint, endLatLng);
		// 起点纬度是否大于终点纬度
		boolean isReverse = (lastPoint.latitude > endLatLng.latitude);
		// 获取截距
		double intercept = CommonUtil.getIntercept(slope, lastPoint);
		// 获取每次移动的单位
		double xMoveDistance = isReverse ? CommonUtil.getXMoveDistance(slope):-1*CommonUtil.getXMoveDistance(slope);
		// Latitude j steps from lastPoint toward endLatLng. xMoveDistance is signed so that j
		// falls when heading south (isReverse) and rises otherwise, and the loop stops once j
		// passes the end latitude. Longitude is solved from lat = slope * lng + intercept, so lng
		// = (j - intercept) / slope.
		for (double j = mCurrentLatLng.latitude; !((j > endLatLng.latitude) ^ isReverse); j = j - xMoveDistance) {

			if (slope != Double.MAX_VALUE) {
				mCurrentLatLng = new LatLng(j, (j - intercept) / slope);
			} else {
				// When slope is Double.MAX_VALUE, longitude stays at lastPoint's and only latitude
				// changes.
				mCurrentLatLng = new LatLng(j, lastPoint.longitude);
			}
			mMoveMarker.setPosition(mCurrentLatLng);
		}
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events that arrive within TIME_SENSOR ms of the last applied turn are dropped.
		if(System.currentTimeMillis() - lastTime < TIME_SENSOR){
			return;
		}
		if(event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// The azimuth is adjusted for screen rotation and folded into -180..180. For example,
			// 300 on an upright screen gives 300 - 360 = -60, and the marker is set to 360 - (-60)
			// = 420 degrees.
			float x = event.values[0];
			x += getScreenRotationOnPhone(TrackApplication.getInstance());
			x %= 360.0F;
			if (x > 180.0F) {
				x -= 360.0F;
			} else if (x < -180.0F) {
				x += 360.0F;
			}
			// Turns of less than 3 degrees from the current angle are skipped.
			if (Math.abs(mAngle - x) < 3.0F) {
				return;
			}
			// A NaN reading resets the angle to 0.
			mAngle = Float.isNaN(x) ? 0.0F : x;
			if (mMoveMarker != null) {
				mMoveMarker.setRotateAngle(360 - mAngle);
			}
			// lastTime advances only when a turn is applied, so the 100 ms gap counts from the
			// last change.
			lastTime = System.currentTimeMillis();
		}
	}

	/**
	 * 获取当前屏幕旋转角度
	 * 
	 * @param context
	 * @return 0表示是竖屏; 90表示是左横屏; 180表示是反向竖屏; -90表示是右横屏
	 */
	public static int getScreenRotationOnPhone(Context context) {
		// Converts the display rotation to degrees, with ROTATION_270 reported as -90 and any
		// other value as 0.
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return -90;
		}
		return 0;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
	}
}
