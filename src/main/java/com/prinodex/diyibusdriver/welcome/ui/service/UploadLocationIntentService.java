/*
 * Posts the current bus position to the server on a fixed period while the service runs. onCreate
 * schedules a runnable on a main-thread handler; each run uploads once and reschedules itself, and
 * onDestroy cancels the pending run. Each upload joins the trip IDs held by TrackApplication, the
 * company and bus IDs from preferences and the last fix from CurrentLocation. It also sends the
 * screen state that TrackReceiver sets.
 */
package com.prinodex.diyibusdriver.welcome.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.config.CurrentLocation;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 定时上传最新定位. Started and stopped by MainActivity; every UPDATELOCAL seconds until it is
 * stopped, it posts the newest fix for the open trip.
 */
public class UploadLocationIntentService extends Service {

    /**
     * Formats CurrentLocation.locTime with the TimeUtil.dateFormatYMDHMS pattern for the locTime
     * field.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(TimeUtil.dateFormatYMDHMS);
    // Runs on the main thread, like the other requests.
    private Handler mHandler = new Handler();

    private Runnable mUploadRunnable = new Runnable() {
        @Override
        public void run() {
            upLoadLocationInfo();
            // UPDATELOCAL is read again on each run, so a new value takes effect from the next
            // period. With 10, uploads happen 10, 20 and 30 seconds after create.
            mHandler.postDelayed(this, AppConfig.UPDATELOCAL * 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first upload waits one full period instead of running at once.
        mHandler.postDelayed(mUploadRunnable, AppConfig.UPDATELOCAL * 1000);
    }

    @Override
    public void onDestroy() {
        // Without this removal the runnable would keep rescheduling itself after the service is
        // gone.
        mHandler.removeCallbacks(mUploadRunnable);
        super.onDestroy();
    }

    /**
     * 上传定位. Nothing is sent without an open trip or while driving has not started.
     */
    private void upLoadLocationInfo() {
        TrackApplication trackApp = TrackApplication.getInstance();
        // An empty trip ID or a false isStartLocation skips only this upload; the runnable still
        // reschedules.
        if (TextUtils.isEmpty(trackApp.mBusLineTimeID) || !AppConfig.isStartLocation) {
            return;
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("busLineTimeID", trackApp.mBusLineTimeID);
        map.put("busLineID", trackApp.mBusLineID);
        map.put("busLineTimeScheduleID", trackApp.mBusLineTimeScheduleID);
        map.put("companyID", SPUtils.getSharedStringData("CompanyID"));
        map.put("busInfoID", SPUtils.getSharedStringData("BusInfoID"));
        map.put("locTime", dateFormat.format(CurrentLocation.locTime));
        map.put("latitude", CurrentLocation.latitude + "");
        // Latitude and longitude are sent as decimal text by appending "".
        map.put("longitude", CurrentLocation.longitude + "");
        //屏幕状态，默认是0，开0关1
        map.put("deviceIsLock", TrackApplication.screenFlag);
        MyHttp.getInstance().post(AppUrlConfig.UPLOADBUSINFO)
                .putParams(map)
                .execute(new StringCallback() {
                    // The reply is ignored, and the next period sends a fresh fix.
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }
}
