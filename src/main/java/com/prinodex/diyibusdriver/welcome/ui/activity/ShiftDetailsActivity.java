/*
 * Runs the screen for one bus trip. It reads the trip's identifiers from the launching intent and
 * loads the trip's stations from the server. It draws those stations on the map as geofence
 * circles, plus either named station markers or a planned driving route, and keeps the trip state
 * ("0" waiting, "1" running, "2" finished) in mStatus. Location updates from MyLocationListener
 * write the shared CurrentLocation values and, near the first or last station, call
 * requestUploadAutoStartEnd, which leads on to startDriver or stopDriving. Card and code scans
 * arrive as newline-terminated text in mEtCardNumber and are checked against LitePal tables filled
 * by the downloads that processData starts, or by server calls, with swipe and passenger counters
 * kept in preferences per schedule. Geofence broadcasts move the next-station labels and trigger
 * spoken and posted arrival notices, a timer refreshes the reservation count, and a background
 * thread uploads recent swipe log files.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.adapter.ShiftDetailsAdapter;
import com.prinodex.diyibusdriver.welcome.base.BaseActivity;
import com.prinodex.diyibusdriver.welcome.bean.AutoStartDriverEntity;
import com.prinodex.diyibusdriver.welcome.bean.BarCodeCardByBusEntity;
import com.prinodex.diyibusdriver.welcome.bean.BasicInformationEntity;
import com.prinodex.diyibusdriver.welcome.bean.CUserData;
import com.prinodex.diyibusdriver.welcome.bean.CUserDataListbean;
import com.prinodex.diyibusdriver.welcome.bean.CompanyListBean;
import com.prinodex.diyibusdriver.welcome.bean.CompanyListEntity;
import com.prinodex.diyibusdriver.welcome.bean.CreditCardByBusEntity;
import com.prinodex.diyibusdriver.welcome.bean.LineDetailsEntity;
import com.prinodex.diyibusdriver.welcome.bean.MemberTicketList;
import com.prinodex.diyibusdriver.welcome.bean.OfflineCompanyListBean;
import com.prinodex.diyibusdriver.welcome.bean.StartDriverEntity;
import com.prinodex.diyibusdriver.welcome.callback.DialogCallback;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.config.CurrentLocation;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.receiver.ScreenListener;
import com.prinodex.diyibusdriver.welcome.receiver.TrackReceiver;
import com.prinodex.diyibusdriver.welcome.service.LocationService;
import com.prinodex.diyibusdriver.welcome.utils.ActivityStackManager;
import com.prinodex.diyibusdriver.welcome.utils.AppUtil;
import com.prinodex.diyibusdriver.welcome.utils.CommonUtil;
import com.prinodex.diyibusdriver.welcome.utils.FTPUtils;
import com.prinodex.diyibusdriver.welcome.utils.FileUtils;
import com.prinodex.diyibusdriver.welcome.utils.JsonUtils;
import com.prinodex.diyibusdriver.welcome.utils.KeyboardUtil;
import com.prinodex.diyibusdriver.welcome.utils.LogUtil;
import com.prinodex.diyibusdriver.welcome.utils.MapUtil;
import com.prinodex.diyibusdriver.welcome.utils.MemberCodeSalt;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;
import com.prinodex.diyibusdriver.welcome.utils.ToastUtil;
import com.prinodex.diyibusdriver.welcome.utils.overlay.DrivingRouteOverlay;
import com.prinodex.diyibusdriver.welcome.widget.MaxHeightView;
import com.prinodex.diyibusdriver.welcome.work.UploadTicketInfo;
import com.prinodex.diyibusdriver.welcome.work.UploadTicketInfo_C;
import com.prinodex.diyibusdriver.welcome.work.UploadTicketInfo_Offline;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.infowindwos.map.marker.library.marker.BaseMarkerView;
import com.infowindwos.map.marker.library.view.PointMarkerView;
import com.infowindwos.map.marker.library.viewholder.MapInfoWindowViewHolder;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

/**
 * 班次详情
 */

public class ShiftDetailsActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, AMap.OnMapLoadedListener {
    /**
     * The button label doubles as state: the click listener on mBtnStartDriving switches on its
     * current text, so these three strings must stay identical to the case labels there and to the
     * texts set in initView and processData.
     */
    private static final String btnEndDriving = "结束驾驶";
    private static final String btnStartDriving = "开始驾驶";
    private static final String btnCheckNumberPassengers = "查看乘车人数";
    private String mLineName;
    private String mBusLineTimeID;
    private String mBusLineID;
    /**
     * Schedule id of this trip run. It keys most server calls and the per-trip preference
     * counters, for example id 57 stores swipes under "57data" and passengers under "57datatwo",
     * so counts survive leaving and reopening this screen.
     */
    private String mBusLineTimeScheduleID;
    private MapUtil mapUtil;
    private TrackApplication trackApp;
    @BindView(R.id.btn_start_driving)
    AppCompatButton mBtnStartDriving;
    @BindView(R.id.btn_start_service)
    AppCompatButton mBtnStartService;
    @BindView(R.id.btn_start_collect)
    AppCompatButton mBtnStartCollect;
    @BindView(R.id.btn_start_url)
    AppCompatButton mBtnStartUrl;
    @BindView(R.id.btn_start_url2)
    AppCompatButton mBtnStartUrl2;
    //线车运行状态
    @BindView(R.id.tv_line_states)
    AppCompatTextView mTvLineStates;
    //中间的地图
    @BindView(R.id.tracing_mapView)
    MapView mTracingMapView;
    /**
     * Same view as mTracingMapView, looked up again in initMap; mAMap is taken from it and
     * receives fence circles, markers, route overlays and the map-click listener.
     */
    private MapView mMapView;
    //可点击的上下箭头
    @BindView(R.id.tv_icon_content_down)
    ImageView mTvIconContentDown;
    @BindView(R.id.rv_line_location)
    RecyclerView mRvLineLocation;//显示站点信息
    /**
     * Filled by loadData with the station list and the departure time once the trip details
     * arrive.
     */
    private ShiftDetailsAdapter mAdapter;

    /**
     * Self reference used as the Context for dialogs, DialogCallback and colour lookups inside
     * anonymous classes, where this would name the inner object; set at the start of initView,
     * before initRecyclerView reads it.
     */
    private ShiftDetailsActivity mActivity;
    @BindView(R.id.hv_max_view)
    MaxHeightView mHvMaxView;
    @BindView(R.id.rl_ticketfragmentmain)
    RelativeLayout mRlTicketfragmentmain;
    private SimpleDateFormat dateFormat;

    private LocationService mLocationService;
    private MyLocationListener mLocationListener;
    @BindView(R.id.checkin_txthezai_num)
    AppCompatTextView mCheckinTxthezaiNum; //核载人数
    /**
     * Position of the station marker being built in processMapListData; it is reassigned for each
     * named station, so after the loop it holds only the last one.
     */
    private LatLng stationLatLng;//所有站点的经纬度
    private RouteSearch mSearch = null;    // 搜索模块
    /**
     * Coordinates of every entry in the station list, stations and plain route points alike, in
     * server order. Index 0 is the start and the last index the end used by the auto start/end
     * distance checks, which run only with at least two entries.
     */
    private List<LatLng> mStationList;
    /**
     * Driving strategy handed unchanged to the route query in processMapListData.
     */
    private int drivingMode = 2;
    /**
     * The points of mStationList converted for the route search: the first and last become the
     * route ends and everything between becomes a waypoint.
     */
    private List<LatLonPoint> mNodeList;
    private AMap mAMap;
    /**
     * Station entities from the last trip-details response, passed to the route overlay so it can
     * work with the same stations that appear on the map.
     */
    private List<LineDetailsEntity.StationListBean> mStationEntityList;
    @BindView(R.id.tv_home_title)
    AppCompatTextView mTvHomeTitle;
    @BindView(R.id.tv_home_title_left)
    AppCompatTextView mTvHomeTitleLeft; //返回
    @BindView(R.id.tv_line_title)
    AppCompatTextView mTvLineTitle;
    @BindView(R.id.tv_home_title_right)
    AppCompatTextView mTvHomeTitleRight;//右上角
    //当前运营中 -----------------------------start-----------------------------------------------------------------
    @BindView(R.id.btn_stop_driving)
    TextView btn_stop_driving;//结束驾驶
    @BindView(R.id.tv_check_credit_card_number)
    AppCompatTextView mTvCheckCreditCardNumber; //刷卡数量
    @BindView(R.id.tv_check_reality)
    AppCompatTextView mTvCheckReality;  //实乘人数
    @BindView(R.id.tv_check_reservation_number)
    AppCompatTextView mTvCheckReservationNumber; //预约人数
    @BindView(R.id.tv_check_number1)
    AppCompatTextView mTvCheckNumber1;
    @BindView(R.id.tv_check_number2)
    AppCompatTextView mTvCheckNumber2;
    @BindView(R.id.tv_check_number3)
    AppCompatTextView mTvCheckNumber3;
    @BindView(R.id.tv_check_number4)
    AppCompatTextView mTvCheckNumber4;
    @BindView(R.id.tv_home_version)
    AppCompatTextView mTvHomeVersion;
    @BindView(R.id.tv_home_device_info)
    AppCompatTextView mTvHomeDeviceInfo;
    //当前运营中 ----------------------------------end-----------------------------------------------------------------
    private String mStatus;
    @BindView(R.id.et_card_number)
    AppCompatEditText mEtCardNumber;
    private String mName;
    /**
     * Passed through unchanged to the caller in the stopDriving(1) result and to the full-screen
     * map activity.
     */
    private boolean isLine;
    private boolean isAuto;

    @BindView(R.id.imageiconclick)
    ImageView imageiconclick;
    /**
     * Bus and driver ids from the intent; BusInfoID is also copied into preferences by loadData,
     * where realtimeRecount and the tracking entity name read it.
     */
    private String BusInfoID;
    private String BusDriverID;
    /**
     * Created in initView and given one fence per station in processMapListData; its pending
     * intent broadcasts GEOFENCE_BROADCAST_ACTION, which mGeoFenceReceiver handles.
     */
    GeoFenceClient mGeoFenceClient;
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    @BindView(R.id.stationnametx)
    TextView stationnametx;
    @BindView(R.id.stationtimetx)
    TextView stationtimetx;
    @BindView(R.id.stationlist)
    TextView stationlist;
    /**
     * Names of the entries flagged IsStation, in route order and parallel to stationtime. Indices
     * here count stations only, so they differ from mStationList indices when plain route points
     * exist. The lists stay null until processMapListData runs.
     */
    private List<String> stationname;
    private List<String> stationtime;
    /**
     * Plate number from the intent; it forms the first part of every swipe log file name, carno +
     * "-" + schedule id + "-" + file date + the log suffix.
     */
    private String carno;
    /**
     * Set by the ScreenListener callbacks: "1" while the screen is off, "0" after it turns on or
     * is unlocked. It is static and public, so other classes can read it without an instance.
     */
    public static String screenFlag = "0";
    @BindView(R.id.et_card_vnum)
    AppCompatEditText mEtCardVnum;
    /**
     * Speech engine created in initView, reconfigured by setParam before each utterance and
     * destroyed in onDestroy.
     */
    private SpeechSynthesizer mTts;
    private ScreenListener mScreenListener;

    //实时位置获取-------------------------------start------------------------
    public int packInterval = 4; //间隔的默认设置
    /**
     * Distance in metres around the first and last stations for automatic start and end; initView
     * overwrites it from the preference "station_block_range", which defaults to 100.
     */
    private double radius = 100; //站点判定范围
    /**
     * Fence radius in metres for the fixed fences placed by Testzhandian.
     */
    private double radiusnew = 30; //测试围栏半径
    private int denoise = 10; //过滤数据

    /**
     * Gate for requestUploadAutoStartEnd. True lets one request go out; the method clears it right
     * after queuing, and the response or error callback sets it back to true, so repeated location
     * updates near a station do not send overlapping requests.
     */
    private boolean isAutoStartEnd = true;
    /**
     * 实时位置获取 handler 对象
     */
    private RealTimeHandler realTimeHandler = new RealTimeHandler();

    /**
     * 实时位置获取任务 对象
     */
    private RealTimeLocRunnable realTimeLocRunnable = null;

    /**
     * Its handleMessage only defers to the base class; the instance serves for postDelayed
     * scheduling of RealTimeLocRunnable and for removing those posts.
     */
    static class RealTimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Checked by RealTimeLocRunnable before it reposts itself; stopRealTimeLoc sets it false and
     * startRealTimeLoc copies AppConfig.isStartLocation into it.
     */
    private boolean isRealTimeRunning = true;
    //实时位置获取-------------------------------end------------------------
    private boolean mIsStartCircleContainsPoint = false;
    private String txtname2;
    /**
     * Obtained in initView before initMap; registerReceiver creates the wake lock from it and
     * onResume asks it whether battery optimisations are ignored for this package.
     */
    private PowerManager powerManager;
    private TrackReceiver trackReceiver;
    /**
     * Partial wake lock created once and handed to TrackReceiver, the receiver for screen off,
     * screen on and unlock broadcasts.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * 设置需要监听的广播
     */
    private void registerGeoFenceReceiver() {
        // Registers on the activity context, so onDestroy has to unregister it. Connectivity
        // changes are in the filter, but onReceive acts only on the geofence action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GEOFENCE_BROADCAST_ACTION);//添加围栏广播
        registerReceiver(mGeoFenceReceiver, filter);
    }

    /**
     * Turns geofence events into UI and announcements. Entering a station fence shows that
     * station, stores it in AppConfig.EnterStation, posts an arrival notice and speaks it. Leaving
     * the stored fence advances the labels to the following station.
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the geofence action is handled; connectivity broadcasts match nothing here and
            // have no effect.
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                //获取广播状态
                int status = bundle.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS);
                //获取自定义标识
                String customId = bundle.getString(GeoFence.BUNDLE_KEY_CUSTOMID);
                //获取围栏Id
                String fenceId = bundle.getString(GeoFence.BUNDLE_KEY_FENCEID);
                //获取fence
                GeoFence fence = bundle.getParcelable(GeoFence.BUNDLE_KEY_FENCE);
                Log.i("TAG", "=======状态行为=" + status + "标识=" + customId);
                switch (status) {
                    case GeoFence.STATUS_IN:
                        //进入围栏
                        Log.i(TAG, "=======进入围栏" + customId);
                        // Fence ids are station names (see processMapListData). A name that
                        // already contains "站" is announced as it is; any other name gets "站"
                        // appended, so a fence named "东门" is spoken as "车辆已到 东门 站".
                        if (customId.indexOf("站") != -1) {
                            //进站
                            for (int i = 0; i < stationname.size(); i++) {
                                if (customId.equals(stationname.get(i).toString())) {
                                    if (i + 1 == stationname.size()) {
                                        stationnametx.setText(stationname.get(i).toString());
                                        stationtimetx.setText(stationtime.get(i).toString());
                                    } else {
                                        stationnametx.setText(stationname.get(i).toString());
                                        stationtimetx.setText(stationtime.get(i).toString());
                                    }
                                }
                            }
                            // Remembers the entered fence so the STATUS_OUT branch can tell
                            // whether the fence being left is the one most recently entered.
                            AppConfig.EnterStation = customId;
                            // Posts the arrival text, then speaks it. Both happen on every entry
                            // event, so re-entering the same fence repeats them.
                            submit("车辆已到" + customId);
                            speak("车辆已到 " + customId);
                        } else {
                            //进围栏
                            for (int i = 0; i < stationname.size(); i++) {
                                if (customId.equals(stationname.get(i).toString())) {
                                    if (i + 1 == stationname.size()) {
                                        stationnametx.setText(stationname.get(i).toString());
                                        stationtimetx.setText(stationtime.get(i).toString());
                                    } else {
                                        stationnametx.setText(stationname.get(i).toString());
                                        stationtimetx.setText(stationtime.get(i).toString());
                                    }
                                }
                            }
                            AppConfig.EnterStation = customId;
                            submit("车辆已到" + customId + "站");
                            speak("车辆已到 " + customId + " 站");
                        }
                        break;
                    // Leaving the last entered fence moves the labels to the next station: with
                    // stations A, B and C, leaving B shows C, while leaving C keeps C because
                    // there is no later entry. Leaving any other fence changes nothing.
                    case GeoFence.STATUS_OUT:
                        //离开围栏
                        Log.i(TAG, "=======离开围栏" + customId);
                        //获取下一站
                        for (int i = 0; i < stationname.size(); i++) {
                            if (customId.equals(AppConfig.EnterStation) && AppConfig.EnterStation != null) {
                                if (customId.equals(stationname.get(i).toString())) {
                                    if (i + 1 == stationname.size()) {
                                        stationnametx.setText(stationname.get(i).toString());
                                        stationtimetx.setText(stationtime.get(i).toString());
                                    } else {
                                        stationnametx.setText(stationname.get(i + 1).toString());
                                        stationtimetx.setText(stationtime.get(i + 1).toString());
                                    }
                                }
                            }
                        }
                        break;
                    // Status 4 is only logged. Other statuses, such as the stay events enabled in
                    // initView, match no case and are ignored.
                    case 4:
                        //定位失败
                        Log.i(TAG, "=======定位失败");
                        break;
                }
            }
        }
    };

    /**
     * Directory on external storage that initView scans for swipe logs; the log writers use the
     * literal path "/sdcard/Gyt/".
     */
    String    txtPath;
    /**
     * Names for the log files of one, two and three days back, from TimeUtil.getNextDay(-1), (-2)
     * and (-3). A file is picked for upload when its name contains one of them after its first
     * character.
     */
    String    txtname;
    private String txtname1;
    private FTPUtils ftpUtils;

    /**
     * Reapplies all synthesis parameters, then starts speaking. Playback events are only logged; a
     * non-success start code is shown as a toast with the code.
     */
    private void speak(String data) {
        setParam();
        int code = mTts.startSpeaking(data, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
                Log.i("TAG", "开始播放");
            }

            @Override
            public void onSpeakPaused() {
                Log.i("TAG", "暂停播放");
            }

            @Override
            public void onSpeakResumed() {
                Log.i("TAG", "继续播放");
            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {

            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2) {

            }

            @Override
            public void onCompleted(SpeechError speechError) {
                Log.i("TAG", "播放完成");
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
            }
        });
        // The code comes from starting synthesis, not from playback, so errors that occur later
        // during playback are not caught here.
        if (code != ErrorCode.SUCCESS) {
            ToastUtil.showShort("语音合成失败,错误码：" + code);
        }
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        //根据合成引擎设置相应参数
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        //设置在线合成发音人
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        //设置合成语速
        mTts.setParameter(SpeechConstant.SPEED, "50");
        //设置合成音调
        mTts.setParameter(SpeechConstant.PITCH, "50");
        //设置合成音量
        mTts.setParameter(SpeechConstant.VOLUME, "100");
        //设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        // 设置音频保存格式和路径
        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
        // Clearing PARAMS at the top gives every call the same settings: cloud engine, a fixed
        // voice, speed and pitch 50, volume 100, audio focus requested. The synthesised audio is
        // also written as PCM to this path on external storage.
        String path = Environment.getExternalStorageDirectory() + "/msc/tts.pcm";
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, path);
    }

    /**
     * Posts an announcement for this trip. ClusterName reuses BusLineTimeID, and nothing is done
     * with the parsed success response, so only a failure is visible, as an error toast.
     */
    private void submit(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("BusLineID", "" + mBusLineID);
        params.put("BusLineTimeID", "" + mBusLineTimeID);
        params.put("BusDriverID", "" + BusDriverID);
        params.put("ClusterName", "" + mBusLineTimeID);
        params.put("Content", content);
        params.put("PowerID", "6");
        MyHttp.getInstance().post(AppUrlConfig.ANNOUNCEMENT)
                .putParams(params)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("TAG", "response");
                        BasicInformationEntity entity = JsonUtils.gsonToBean(response.body(), BasicInformationEntity.class);
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError(response.getException().toString());
                    }
                });


    }

    /**
     * Posts an exception text together with the device model to the crash endpoint; the response
     * is ignored.
     */
    private void sendErrorInfo(String data) {
        Map<String, String> params = new HashMap<>();
        params.put("exceptions", data);
        params.put("model", Build.MODEL);
        MyHttp.getInstance().post(AppUrlConfig.CRASHURL)
                .putParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                });
    }

    /**
     * 记录自动开始/结束
     */
    private void requestUploadAutoStartEnd(final boolean isStart, String busLineTimeScheduleID) {
        // When the gate is open, reports an automatic start (isstart "1") or end ("0") with the
        // current position, and a reply with status 0 then performs the real start or end. The
        // gate is closed below right after this block whether or not a request went out; only the
        // callbacks reopen it.
        if (isAutoStartEnd) {
            Map<String, String> params = new HashMap<>(16);
            params.put("isstart", isStart ? "1" : "0");
            params.put("busLineTimeScheduleID", busLineTimeScheduleID);
            params.put("longitude", CurrentLocation.longitude + "");
            params.put("latitude", CurrentLocation.latitude + "");
            MyHttp.getInstance()
                    .post(AppUrlConfig.AUTOSTARTEND)
                    .putParams(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            isAutoStartEnd = true;
                            // Status 0 confirms the event. A start goes through startDriver(4),
                            // which uses a callback without a progress dialog. An end calls
                            // stopDriving(1) unless the trip is still "0", so an end is never sent
                            // for a trip that has not started.
                            AutoStartDriverEntity tAutoStartDriver = JsonUtils.gsonToBean(response.body().toString(), AutoStartDriverEntity.class);
                            if (tAutoStartDriver.status == 0) {
                                if (isStart) {
                                    startDriver(4);
                                } else {
                                    if (!TextUtils.equals("0", mStatus)) {
                                        stopDriving(1);
                                    }
                                }
                            } else {
                                ToastUtil.showError(tAutoStartDriver.result);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            isAutoStartEnd = true;
                        }
                    });

        }
        isAutoStartEnd = false;
    }

    /**
     * 记录站点信息
     */
    private void requestUploadStation(String busLineStationID, String status) {
        // Logs a station event for this schedule with the current position; Numbers is always "0"
        // and both callbacks ignore the result.
        Map<String, String> params = new HashMap<>(16);
        params.put("BusLineStationID", busLineStationID);
        params.put("BusLineScheduleID", mBusLineTimeScheduleID);
        params.put("status", status);
        params.put("Numbers", "0");
        params.put("Longitude", CurrentLocation.longitude + "");
        params.put("Latitude", CurrentLocation.latitude + "");
        MyHttp.getInstance().post(AppUrlConfig.SCHEDULELOG)
                .putParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 结束驾驶
     **/
    private void stopDriving(final int status) {

        // Status 0 comes from the driver's confirm dialog and closes this screen. Status 1 comes
        // from the automatic end and returns RESULT_OK with result "0" and isLine to the caller
        // before finishing. The position sent is whatever MyLocationListener stored last.
        Map<String, String> params = new HashMap<>(16);
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("BusInfoID", BusInfoID);
        params.put("Longitude", CurrentLocation.longitude + "");
        params.put("Latitude", CurrentLocation.latitude + "");
        MyHttp.getInstance().post(AppUrlConfig.CLICKDRIVE)
                .putParams(params)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("TAG", "response");
                        BasicInformationEntity entity = JsonUtils.gsonToBean(response.body(), BasicInformationEntity.class);
                        if (entity.status == 0) {
                            if (status == 0) {
                                // Removes any instance tracked by the activity stack manager, then
                                // finishes this one as well.
                                ActivityStackManager.getInstance().finishActivity(ShiftDetailsActivity.class);
                                finish();
                            } else if (status == 1) {
                                Intent intent = new Intent();
                                intent.putExtra("result", "0");
                                intent.putExtra("isLine", isLine);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        } else if (entity.status == 20 || entity.status == 9) {
                            // Statuses 20 and 9 are treated as a lost session: the login screen
                            // opens and this screen finishes.
                            LoginActivity.launch(mActivity, 0);
                            ToastUtil.showError(entity.result);

                            ShiftDetailsActivity.this.finish();
                        }
                        // The steps below run whatever the status was, including after the login
                        // redirect. They toast the server message, start the pending ticket
                        // uploads and reset local check flags, so the next trip starts with every
                        // downloaded card unchecked and no member tickets.
                        ToastUtil.showSuccess(entity.result);
                        UploadTicketInfo.uploadTicketStatus(ShiftDetailsActivity.this);
                        UploadTicketInfo_C.uploadTicketStatus();
                        UploadTicketInfo_Offline.uploadTicketStatus(ShiftDetailsActivity.this);
                        if (AppConfig.IsSwitchLog.equals("1")) {
                            FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----结束驾驶成功===》" + entity.result + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                        }
                        //重置本地验票状态
                        ContentValues values = new ContentValues();
                        values.put("CheckTicketStatus", 0);
                        values.put("CheckNetTicketStatus", 0);
                        LitePal.updateAll(CompanyListBean.class, values);
                        LitePal.deleteAll(CUserDataListbean.class);
                    }

                    // On a failed request nothing is reset locally; the trip keeps its local check
                    // state and only the error is logged and shown.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (AppConfig.IsSwitchLog.equals("1")) {
                            FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----结束驾驶失败===》" + response.getException().toString() + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                        }
                        ToastUtil.showError(response.getException().toString());
                    }
                });
    }

    /**
     * Labels the collect button from the "is_gather_started" flag in trackApp.trackConf, so
     * trackApp must already be set; the null check skips a view that was not bound.
     */
    private void setGatherBtnStyle() {
        boolean isShowGather = trackApp.trackConf.getBoolean("is_gather_started", false);
        if (mBtnStartCollect != null) {
            if (isShowGather) {
                mBtnStartCollect.setText("停止采集");
            } else {
                mBtnStartCollect.setText("开启采集");
            }
        }
    }

    /**
     * Same pattern for the service button, using the "is_trace_started" flag.
     */
    private void setTraceBtnStyle() {
        boolean isShowTrace = trackApp.trackConf.getBoolean("is_trace_started", false);
        if (mBtnStartService != null) {
            if (isShowTrace) {
                mBtnStartService.setText("停止服务");
            } else {
                mBtnStartService.setText("开启服务");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shift_details;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    public void initToolBar() {
        // The right-hand title is the accident report entry; its click handler is set in
        // initAction.
        mTvHomeTitle.setText("班次详情");
        mTvHomeTitleRight.setVisibility(View.VISIBLE);
        imageiconclick.setVisibility(View.VISIBLE);
        mTvHomeTitleRight.setText("事故\r\n上报");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All extras come from the bundle built in launcher, and each key read here must match a
        // key written there.
        mLineName = getIntent().getExtras().getString("lineName");
        mStatus = getIntent().getExtras().getString("status");
        mBusLineTimeID = getIntent().getExtras().getString("busLineTimeID");
        mBusLineID = getIntent().getExtras().getString("busLineID");
        mBusLineTimeScheduleID = getIntent().getExtras().getString("busLineTimeScheduleID");
        BusInfoID = getIntent().getExtras().getString("BusInfoID");
        BusDriverID = getIntent().getExtras().getString("BusDriverID");
        carno = getIntent().getExtras().getString("carno");
        // Published globally so code outside this screen can read the active schedule id.
        AppConfig.BusLineTimeScheduleID = mBusLineTimeScheduleID;
        mName = getIntent().getExtras().getString("name");
        isLine = getIntent().getExtras().getBoolean("isLine", false);
        isAuto = getIntent().getExtras().getBoolean("isAuto", false);
        mActivity = this;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The adapter must exist before loadData delivers stations, and initRecyclerView needs
        // mActivity, which is set just above. The reservation timer is scheduled right after this
        // call.
        initRecyclerView();
        //定时刷新预约人数
        timer.schedule(timerTask, 1000, 5000);
        // Fences report entering, leaving and staying. The pending intent broadcasts the action
        // that mGeoFenceReceiver, registered just below, listens for.
        mGeoFenceClient = new GeoFenceClient(getApplicationContext());
        mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);
        mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        registerGeoFenceReceiver();
        //语音合成
        mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
        // Station range in metres for automatic start and end: a stored 150 widens both checks in
        // MyLocationListener to 150 m, and with nothing stored the value is 100.
        radius = SPUtils.getSharedIntData("station_block_range", 100);

        mTvHomeVersion.setText(String.format("(V %s)", AppUtil.getAppVersionName(this)));
        mTvHomeDeviceInfo.setText(AppUtil.getDeviceId());
        // Tells MainActivity to reload when it becomes visible again; the first back listener in
        // initAction sets this to false.
        MainActivity.isRefresh = true;

        initListener();
        // trackApp has to be set before initMap, setTraceBtnStyle, setGatherBtnStyle and
        // registerReceiver, which all read it; powerManager likewise has to be set before
        // registerReceiver.
        trackApp = (TrackApplication) getApplicationContext();

        mTvLineTitle.setText(mLineName);
        powerManager = (PowerManager) trackApp.getSystemService(POWER_SERVICE);
        // initMap assigns mAMap, which initAction uses for the map-click listener, so this call
        // has to come first.
        initMap(savedInstanceState);

        initAction();

        setTraceBtnStyle();
        setGatherBtnStyle();
        registerReceiver();
        // Initial UI from the launch status. "0" shows the start button. "1" hides it, shows the
        // stop button and sets the tracking entity name the same way processData does after a
        // start. "2" relabels the button with the passenger-count text. Any other value keeps the
        // layout defaults.
        switch (mStatus) {
            case "0":
                showDriverStatus(0);
                mBtnStartDriving.setText(btnStartDriving);

                //结束驾驶
                btn_stop_driving.setVisibility(View.GONE);
                break;
            case "1":
                TrackApplication.getInstance().setEntityName(mBusLineTimeID + "_" + SPUtils.getSharedStringData("BusInfoID"));
                TrackApplication.getInstance().mLineName = mLineName;
                showDriverStatus(1);
                mBtnStartDriving.setText(btnEndDriving);
                setIntervalCollect();

                //结束驾驶
                btn_stop_driving.setVisibility(View.VISIBLE);
                mBtnStartDriving.setVisibility(View.GONE);
                break;
            case "2":
                showDriverStatus(2);
                mBtnStartDriving.setText(btnCheckNumberPassengers);
                setIntervalCollect();

                //结束驾驶
                btn_stop_driving.setVisibility(View.GONE);
                break;
        }
        // Delayed by 500 ms so the keyboard call runs after the field is laid out; the field
        // receives scanner input.
        mEtCardNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.popSoftKeyboard(ShiftDetailsActivity.this, mEtCardNumber, false);

            }
        }, 500);

        txtPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gyt/";
        //        文件上传
        final List<String> logFilePaths = new ArrayList<>();
        final List<String> logFileNames = new ArrayList<>();
        // listFiles returns null when the directory does not exist; the null check below then
        // leaves both upload lists empty.
        File[] listFiles = new File(txtPath).listFiles();
        txtname = TimeUtil.getNextDay(-1) + "刷卡记录.txt";
        txtname1 = TimeUtil.getNextDay(-2) + "刷卡记录.txt";
        txtname2 = TimeUtil.getNextDay(-3) + "刷卡记录.txt";

        if (listFiles != null) {
            for (File file : listFiles) {
                // indexOf(...) > 0 requires the day name to start after the first character, which
                // matches names that begin with carno and the schedule id, as the log writers
                // build them.
                if (file.getName().indexOf(txtname) > 0) {
                    logFilePaths.add(txtPath + file.getName());
                    logFileNames.add(file.getName());
                } else if (file.getName().indexOf(txtname1) > 0) {
                    logFilePaths.add(txtPath + file.getName());
                    logFileNames.add(file.getName());
                } else if (file.getName().indexOf(txtname2) > 0) {
                    logFilePaths.add(txtPath + file.getName());
                    logFileNames.add(file.getName());
                }
            }
        }

        // Tracks screen state only to set screenFlag and, when logging is on, to write an entry to
        // the swipe log.
        mScreenListener = new ScreenListener(this);
        mScreenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                screenFlag = "0";
                Log.i("TAG", "屏幕打开了");
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----屏幕打开了\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                }
            }

            @Override
            public void onScreenOff() {
                screenFlag = "1";
                Log.i("TAG", "屏幕关闭了");
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----屏幕关闭了\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                }
            }

            @Override
            public void onUserPresent() {
                screenFlag = "0";
                Log.i("TAG", "屏幕解锁了");
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----屏幕解锁了\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                }

            }
        });
        // Lifts StrictMode thread restrictions for the main thread on every version after
        // Gingerbread, so disk and network calls made there are not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        //上传前几天的刷卡记录日志
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----班次详情进入\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                }
                // Connects once, uploads each matched file in turn, then logs out. uploadLogFile
                // deletes a local file only after its upload succeeds, so a failed file can be
                // picked up again on a later launch while it is still within the three-day window.
                ftpUtils = FTPUtils.getInstance();
                ftpUtils.initFTPSetting(AppConfig.FTP_HOST, AppConfig.FTP_PORT, "ftpuser", "YOUR_FTP_PASSWORD");
                ftpUtils.connect();
                for (int i = 0; i < logFilePaths.size(); i++) {
                    uploadLogFile(logFilePaths.get(i), logFileNames.get(i));
                }
                ftpUtils.logout();
            }
        }).start();
    }

    /**
     * 上传文件
     */
    private void uploadLogFile(String localPath, String remoteName) {
        // Deleting only on a true return keeps the local copy whenever the upload fails.
        if (ftpUtils.uploadFile(localPath, remoteName)) {
            Log.i("TAG", "--------成功");
            File file = new File(localPath);
            file.delete();
        } else {
            Log.i("TAG", "--------失败");
        }
    }


    /**
     * 初始化输入参数初始化配置监听类。
     */
    private InitListener mTtsInitListener = code -> {
        // Runs once the synthesizer has initialised; a failure is only shown as a toast, and later
        // speak calls then report their own error codes.
        Log.d(TAG, "InitListener init() code = " + code);
        if (code != ErrorCode.SUCCESS) {
            ToastUtil.showShort("初始化失败,错误码：" + code);
        }
    };

    /**
     * Last station marker added; processMapListData checks it to detect earlier markers and clear
     * the map before rebuilding.
     */
    private PointMarkerView<String> stationMarker;
    /**
     * Set in processMapListData after the fences are queued; it only logs whether each creation
     * succeeded.
     */
    GeoFenceListener fenceListener = new GeoFenceListener() {
        @Override
        public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {
            //根据返回的errorCode判断添加结果
            if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
                Log.i("TAG", "添加围栏成功");
            } else {
                Log.i("TAG", "添加围栏失败");
            }
        }
    };
    /**
     * Created on the main thread together with the activity, so messages posted from the Timer's
     * thread reach the views on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Checked here: the trip's company is stored only when its details arrive.
                    if (SPUtils.getSharedIntData("setcompaid") == 0) {
                        mTvCheckReservationNumber.setText(AppConfig.TicketNumber + "");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    //定时器
    Timer timer = new Timer();
    /**
     * Scheduled in initView to first run after 1 s and then every 5 s. It only posts message 1,
     * because views cannot be touched from the timer thread; onDestroy cancels the timer.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };


    /**
     * Sets up the map, the real-time task and the location service. mAMap is assigned here and
     * read by initAction and processMapListData, so this must run before both.
     */
    private void initMap(Bundle savedInstanceState) {
        mapUtil = MapUtil.getInstance();
        mMapView = findViewById(R.id.tracing_mapView);
        mapUtil.init(mMapView, savedInstanceState);
        mapUtil.setCenter(TrackApplication.getInstance());

        startRealTimeLoc(AppConfig.LOC_INTERVAL); //开始实时位置获取程序
        mLocationService = new LocationService(getApplicationContext());
        mLocationListener = new MyLocationListener();
        mLocationService.registerListener(mLocationListener);
        mAMap = mMapView.getMap();
        mapUtil.aMap.setOnMapLoadedListener(this);
        // Restarts the real-time task only when packInterval was changed from its default of 4.
        if (packInterval != 4) {
            stopRealTimeLoc(); //停止实时位置获取程序
            startRealTimeLoc(packInterval); //开始实时位置获取程序
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapUtil.onSaveInstanceState(outState);
    }

    @Override

    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // A missing result or an error code only produces a toast. With several paths the second
        // one is drawn, with one path the first. Either overlay receives the station entities and
        // zooms to fit the route.
        if (result == null || rCode != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtil.showError("抱歉，未找到结果");
        }
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result.getPaths().size() > 1) {
                final DrivePath drivePath = result.getPaths()
                        .get(1);

                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
                        mAMap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos(),
                        mStationEntityList
                );
                overlay.addToMap();
                overlay.zoomToSpan();

            } else if (result.getPaths()
                    .size() == 1) {
                final DrivePath drivePath = result.getPaths()
                        .get(0);
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
                        mAMap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos(),
                        mStationEntityList);
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                Log.d("route result", "结果数<0");
                return;
            }
        }

    }


    /**
     * Vertical list of stations; loadData fills the adapter later.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRvLineLocation.setLayoutManager(layoutManager);
        mAdapter = new ShiftDetailsAdapter(mActivity);
        mRvLineLocation.setAdapter(mAdapter);
    }

    /**
     * Wires every control. It needs mAMap from initMap, and it creates mSearch, which
     * processMapListData uses when the trip details arrive.
     */
    private void initAction() {
        //返回
        mTvHomeTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the MainActivity refresh flag before closing; the second back listener
                // set later in this method replaces this one.
                MainActivity.isRefresh = false;
                finish();
            }
        });
        //向下箭头
        mTvIconContentDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow toggles the station list and its header together.
                if (mRvLineLocation.isShown()) {
                    mRvLineLocation.setVisibility(View.GONE);
                    stationlist.setVisibility(View.GONE);
                } else {
                    mRvLineLocation.setVisibility(View.VISIBLE);
                    stationlist.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_stop_driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----点击结束驾驶" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                }
                // Ending needs confirmation; stopDriving(0) then finishes this screen once the
                // server replies.
                new AlertDialog.Builder(mActivity)
                        .setTitle("提示").setMessage("是否结束驾驶")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮点击事件  //添加取消按钮点击事件
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (AppConfig.IsSwitchLog.equals("1")) {
                                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----确认结束驾驶" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                                }
                                stopDriving(0);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        //开始驾驶或查看乘车人数
        mBtnStartDriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label decides the action. The start label asks for confirmation and calls
                // startDriver(0). The end label does nothing here, since the button is hidden
                // while the trip runs. The finished label only shows a toast.
                switch (mBtnStartDriving.getText().toString()) {
                    case btnStartDriving: {
                        if (AppConfig.IsSwitchLog.equals("1")) {
                            FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----点击开始驾驶" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                        }
                        new AlertDialog.Builder(mActivity)
                                .setTitle("提示").setMessage("是否开始驾驶")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener()  //添加确定按钮点击事件
                                {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (AppConfig.IsSwitchLog.equals("1")) {
                                            FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----确认开始驾驶" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                                        }
                                        //确入按钮点击事件
                                        startDriver(0);

                                    } //添加取消按钮点击事件
                                }).setNegativeButton("取消", null).show();
                    }
                    break;
                    case btnEndDriving: {

                    }
                    break;
                    case btnCheckNumberPassengers: {
                        ToastUtil.showSuccess("乘车人数已在手机屏幕中显示");
                    }
                    break;
                }
            }
        });
        //事故上报
        mTvHomeTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After confirmation the report is posted with empty content and the current
                // position.
                new AlertDialog.Builder(mActivity)
                        .setTitle("提示").setMessage("是否要事故上报")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()  //添加确定按钮点击事件
                        {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                accidentReport("");
                            } //添加取消按钮点击事件
                        }).setNegativeButton("取消", null)
                        .show();

            }
        });

        imageiconclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View
                                        view) {
                // Opens the full-screen map with the same trip extras this screen received.
                ShiftDetailsMapActivity.launcher(mActivity, mLineName, "" + mStatus, "" + mBusLineTimeID, "" + mBusLineID, String.valueOf(mBusLineTimeScheduleID), mName, isLine, isAuto, String.valueOf(BusInfoID), String.valueOf(BusDriverID), carno);
            }
        });

        mBtnStartService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the real-time task only for a non-default interval, as initMap does.
                if (packInterval != 4) {
                    stopRealTimeLoc(); //停止实时位置获取程序
                    startRealTimeLoc(packInterval); //开始实时位置获取程序
                }
            }
        });


        // Any tap on the map hides the info windows of all markers on screen.
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            // 点击地图回调函数
            @Override
            public void onMapClick(LatLng latLng) {
                for (Marker marker : mAMap.getMapScreenMarkers()) {
                    marker.hideInfoWindow();
                }
            }
        });

        // mSearch must exist before processMapListData requests a route; route results arrive in
        // onDriveRouteSearched.
        mSearch = new RouteSearch(this);
        mSearch.setRouteSearchListener(this);

        // Debug builds show two test buttons and a field that displays decoded member codes.
        mBtnStartUrl.setVisibility(AppUtil.isDebuggable() ? View.VISIBLE : View.GONE);
        mBtnStartUrl2.setVisibility(AppUtil.isDebuggable() ? View.VISIBLE : View.GONE);
        mEtCardVnum.setVisibility(AppUtil.isDebuggable() ? View.VISIBLE : View.GONE);

        // Debug trigger for an automatic end report, sent through the same gate as the location
        // checks.
        mBtnStartUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUploadAutoStartEnd(false, mBusLineTimeScheduleID);
            }
        });
        // A second setOnClickListener on this button further down replaces this listener, so the
        // automatic start test is not what a tap runs.
        mBtnStartUrl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUploadAutoStartEnd(true, mBusLineTimeScheduleID);
            }
        });
        // Limits typed input to digits and CR/LF, so a scanner's line terminator still reaches the
        // text watcher below; the phone input type selects a numeric keypad.
        mEtCardNumber.setKeyListener(new DigitsKeyListener() {

            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                return "1234567890\r\n".toCharArray();
            }
        });

        // Replaces the back listener set at the top of this method: a tap now writes a log entry
        // and finishes without resetting MainActivity.isRefresh.
        mTvHomeTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁当前界面
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----销毁当前界面\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                }
                Log.i("TAG", "=========================================");
                finish();
            }
        });
        // Final listener for the second debug button: it locks the debug field and checks its text
        // as a company card, looking in the local table first.
        mBtnStartUrl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtCardVnum.setFocusable(false);
                mEtCardVnum.setClickable(false);
                networkCreditCardByBus(true, mEtCardVnum.getText().toString());

            }
        });
        //输入框监听
        mEtCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scanner input ends with a newline. Nothing happens until one arrives, so digits
                // typed so far simply stay in the field.
                String text = s.toString();
                char[] chars = text.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if (chars[i] == '\n') {
                        // Removes all whitespace, including the terminating newline, so "1234\r\n"
                        // becomes "1234".
                        Pattern pattern = Pattern.compile("\\s*|\r|\n");
                        Matcher matcher = pattern.matcher(text);
                        String cardNum = matcher.replaceAll("");
                        // Clearing the field fires this watcher again with empty text, which has
                        // no newline and so does nothing.
                        mEtCardNumber.setText("");
                        if (mBtnStartDriving.getText().toString() == btnEndDriving) {


                            // An empty scan, just the newline, is dropped without a sound or a
                            // count.
                            if (!TextUtils.isEmpty(cardNum)) {
                                if (AppConfig.IsSwitchLog.equals("1")) {
                                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----" + cardNum + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                                }
                                // Routing by length and trip kind (setcompaid, stored from the
                                // trip details). A 20-character code is a member code, accepted
                                // only when setcompaid is 0. Longer input goes to
                                // realtimeRecounthuaxia. Shorter input is a company card, accepted
                                // only when setcompaid is non-zero. Rejections play "mp_cno" and
                                // still count a swipe.
                                if (cardNum.length() == 20) {
                                    if (SPUtils.getSharedIntData("setcompaid") != 0) {
                                        promptTone("mp_cno");
                                        ToastUtil.showShort("验票失败");
                                        addsCardNum();
                                    } else {
                                        // isLocalVerifyTicket is set by processData from the start
                                        // reply. "1" means look in the downloaded tables first and
                                        // ask the server only when nothing is found; anything else
                                        // always asks the server.
                                        if (AppConfig.isLocalVerifyTicket.equals("1")) {
                                            checkClientCodeStr(true, cardNum);
                                        } else {
                                            checkClientCodeStr(false, cardNum);
                                        }
                                    }

                                } else {
                                    if (cardNum.length() > 20) {
                                        realtimeRecounthuaxia(cardNum);
                                    } else {
                                        if (SPUtils.getSharedIntData("setcompaid") == 0) {
                                            promptTone("mp_cno");
                                            ToastUtil.showShort("验票失败");
                                            addsCardNum();
                                        } else {
                                            if (AppConfig.isLocalVerifyTicket.equals("1")) {
                                                networkCreditCardByBus(true, cardNum);
                                            } else {
                                                networkCreditCardByBus(false, cardNum);
                                            }
                                        }
                                    }
                                }
                            }

                        } else if (mBtnStartDriving.getText().toString() == btnCheckNumberPassengers) {
                            // For a finished trip scans are refused. Any other label, that is
                            // before start, asks the driver to start first.
                            ToastUtil.showShort("已经结束的班次");
                        } else {
                            ToastUtil.showShort("请先点击开始驾驶");
                        }
                        // The whole field went up at the first newline.
                        break;
                    }
                }
            }
        });

    }

    /**
     * 本地验证卡票
     */
    private void checkClientCodeStr(boolean checkLocally, String cardNum) {
        // Splits a member code into three parts; part 0 must be all digits and is the member id,
        // part 2 is the verify code. Long.parseLong drops leading zeros, so "000123" is looked up
        // as member id "123".
        String[] strings = MemberCodeSalt.getBeanCodeNumSolidNumber(cardNum);
        if (strings == null || strings.length != 3 || !strings[0].matches("\\d+")) {
            ToastUtil.showError("识别错误请重试");
        } else {
            // The decoded parts are shown in the debug field.
            mEtCardVnum.setText("---" + strings[0] + "---" + strings[1] + "---" + strings[2]);
            String memberID = String.valueOf(Long.parseLong(strings[0]));
            String verifyCode = strings[2];
            if (checkLocally) {
                // A ticket for this member and code that is still unchecked is marked checked with
                // the current time. Both counters rise even if save returns false, but the success
                // tone and toast need the save.
                CUserDataListbean ticket = LitePal.where("MemberID= ?  and VerifyCode = ?  and CheckTicketStatus = ?", memberID, verifyCode, "0").findFirst(CUserDataListbean.class);
                if (ticket != null) {
                    ticket.CheckTicketStatus = 1;
                    ticket.CheckTicketTime = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
                    if (ticket.save()) {
                        promptTone("mp_yes");
                        ToastUtil.showSuccess("刷卡成功");
                    }
                    addsPersonNum();
                    addsCardNum();
                } else {
                    // A matching ticket that is already checked counts as a repeat: repeat tone
                    // and one more swipe, but no passenger. With no local match at all the code
                    // goes to the server.
                    CUserDataListbean usedTicket = LitePal.where("MemberID= ?  and VerifyCode = ?  and CheckTicketStatus = ?", memberID, verifyCode, "1").findFirst(CUserDataListbean.class );
                    if (usedTicket!= null) {
                        promptTone("mp_crepeat");
                        ToastUtil.showWarning("此卡已刷");
                        addsCardNum();
                        return;
                    }else {
                        realtimeUploadCardByBus(strings);
                    }

                }
            } else {
                realtimeUploadCardByBus(strings);
            }
        }
    }

    /**
     * Asks the server to check a member code for this trip, adding the device details and, when
     * known, the last position. Status 0 counts a swipe and a passenger, 101 counts a swipe as a
     * repeat, 20 or 9 sends the driver to login, and any other status counts a swipe with the
     * failure tone.
     */
    private void realtimeUploadCardByBus(String[] strings) {
        Map<String, String> params = new HashMap<>(16);
        params.put("memberID", "" + strings[0]);
        params.put("verifyCode", "" + strings[2]);
        params.put("busLineTimeID", mBusLineTimeID);
        params.put("osType", "Android");
        params.put("osVersion", "" + AppUtil.getOsVersion());
        params.put("deviceID", AppUtil.getDeviceId());
        params.put("deviceType", "android");
        params.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
        if (TrackApplication.getInstance().mLatLng != null) {
            params.put("Longitude", "" + TrackApplication.getInstance().mLatLng.longitude);
            params.put("Latitude", "" + TrackApplication.getInstance().mLatLng.latitude);
        }
        MyHttp.getInstance().post(AppUrlConfig.CHECKTICKETSTATUS)
                .putParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BarCodeCardByBusEntity mCreditCardByBus = JsonUtils.gsonToBean(response.body(), BarCodeCardByBusEntity.class);
                        if (mCreditCardByBus.status == 0) {
                            // The returned TicketNumber feeds the reservation label, which the
                            // timer refreshes every 5 s for member-code trips.
                            AppConfig.TicketNumber = mCreditCardByBus.TicketNumber;
                            promptTone("mp_yes");
                            //有网验证
                            List<CUserDataListbean> listbeans = LitePal.where("CheckTicketStatus = 1 and CheckNetTicketStatus = 0").find(CUserDataListbean.class);

                            addsCardNum();
                            addsPersonNum();
                            //刷卡数
                            mTvCheckCreditCardNumber.setText(SPUtils.getSharedIntData(mBusLineTimeScheduleID + "data", 0) + "");
                            //实到人数
                            mTvCheckReality.setText(SPUtils.getSharedIntData(mBusLineTimeScheduleID + "datatwo", 0) + "");
                        } else if (mCreditCardByBus.status == 20 || mCreditCardByBus.status == 9) {
                            LoginActivity.launch(mActivity, 0);
                            ToastUtil.showError(mCreditCardByBus.result);
                            finish();
                        } else if ((mCreditCardByBus.status == 101)) {
                            promptTone("mp_crepeat");
                            addsCardNum();
                        } else {
                            promptTone("mp_cno");
                            ToastUtil.showSuccess(mCreditCardByBus.result);
                            addsCardNum();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError(response.getException().toString());

                    }
                });

    }

    //实时刷卡
    private void networkCreditCardByBus(boolean checkLocally, String cardNum) {
        // Company-card counterpart of checkClientCodeStr: a local lookup in the downloaded card
        // table when checkLocally is true, otherwise straight to realtimeRecount.
        LogUtil.i("刷卡卡号为:" + cardNum);
        if (checkLocally) {
            //本地验证
            CompanyListBean uncheckedCard = LitePal.where("CardNum = ? and CheckTicketStatus = 0", cardNum).findFirst(CompanyListBean.class );
            // An unchecked downloaded card with this number is marked checked; counting follows
            // the same rule as member tickets, with both counters rising whatever save returns.
            if (uncheckedCard != null) {
                uncheckedCard.CheckTicketStatus = 1;
                uncheckedCard.CheckTicketTime = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
                if (uncheckedCard.save()) {
                    promptTone("mp_yes");
                    ToastUtil.showSuccess("刷卡成功");
                }
                addsCardNum();
                //实到人数
                addsPersonNum();
            }else {
                // An already checked card plays "mp_no", not the repeat tone used for member
                // tickets, and counts only the swipe.
                CompanyListBean usedCard = LitePal.where("CardNum = ? and CheckTicketStatus = 1", cardNum).findFirst(CompanyListBean.class);
                if (usedCard != null) {
                    promptTone("mp_no");
                    ToastUtil.showWarning("此卡已刷");
                    addsCardNum();
                    return;
                } else {
                    realtimeRecount(cardNum);
                }
            }
        } else {
            realtimeRecount(cardNum);

        }
    }

    /**
     * Increments the swipe counter shown on screen and mirrors it into preferences: a label of "4"
     * becomes 5, stored under "<schedule id>data". An empty label counts as 0, so the first swipe
     * shows 1.
     */
    private void addsCardNum() {
        //加1次 刷卡次数
        String cardCountText = mTvCheckCreditCardNumber.getText().toString();
        int cardCount = 0;
        if (TextUtils.isEmpty(cardCountText)) {
            cardCount = 0;
        } else {
            // The label text has to be a plain integer; anything else makes Integer.valueOf throw.
            cardCount = Integer.valueOf(cardCountText);
        }
        cardCount++;
        mTvCheckCreditCardNumber.setText(cardCount + "");
        SPUtils.setSharedIntData(mBusLineTimeScheduleID + "data", cardCount);

    }

    /**
     * Same as addsCardNum for passengers, stored under "<schedule id>datatwo".
     */
    private void addsPersonNum() {
        String personCountText = mTvCheckReality.getText().toString();
        int personCount = 0;
        if (TextUtils.isEmpty(personCountText)) {
            personCount = 0;
        } else {
            personCount = Integer.valueOf(personCountText);
        }
        personCount++;
        mTvCheckReality.setText(personCount + "");
        SPUtils.setSharedIntData(mBusLineTimeScheduleID + "datatwo", personCount);
    }

    /**
     * Returns true as soon as any network reported by the system is CONNECTED, printing each one's
     * state and type as it goes. A missing service or an empty list gives false.
     */
    @Override
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Records a card swipe that got no server answer: one row with the card number, the trip's
     * company id, checked flag 1 and net-checked flag 0, saved asynchronously. The swipe count and
     * success tone follow at once, before the save result is known; no passenger is counted.
     */
    private void saveOfflineCompanyListBean(String cardNum) {
        List<OfflineCompanyListBean> mOfflineCompanyListBeans = new ArrayList<>();
        OfflineCompanyListBean offlineCompanyListBean = new OfflineCompanyListBean();
        offlineCompanyListBean.setStatus(0);
        offlineCompanyListBean.setMemberID(0);
        offlineCompanyListBean.setLoginName("");
        offlineCompanyListBean.setCompanyID(SPUtils.getSharedIntData("setcompaid"));
        offlineCompanyListBean.setJobNo("");
        offlineCompanyListBean.setMembertagmenuid(0);
        offlineCompanyListBean.setMemberComponyID(SPUtils.getSharedIntData("setcompaid"));
        offlineCompanyListBean.setCardNum(cardNum);
        offlineCompanyListBean.setTotalMoney(0);
        offlineCompanyListBean.setUpdatetime("");
        offlineCompanyListBean.setBalance(0);
        offlineCompanyListBean.setCardExpiryTime("");
        offlineCompanyListBean.setCheckTicketStatus(1);
        offlineCompanyListBean.setCheckNetTicketStatus(0);
        offlineCompanyListBean.setCheckTicketTime(TimeUtil.getCurrentDateTime());
        mOfflineCompanyListBeans.add(offlineCompanyListBean);
        LitePal.saveAllAsync(mOfflineCompanyListBeans).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    ToastUtil.showShort("成功");
                } else {
                    ToastUtil.showShort("失败");
                }
            }
        });


        addsCardNum();
        promptTone("mp_yes");
    }

    /**
     * 验票
     **/
    private void realtimeRecount(String cardNum) {
        // Online, the server decides, and every answer counts a swipe; status 0 also counts a
        // passenger. A request error falls back to the offline record, as does having no connected
        // network.
        if (isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>(16);
            params.put("cardNum", cardNum);
            params.put("busInfoID", SPUtils.getSharedStringData("BusInfoID"));
            params.put("companyID", SPUtils.getSharedIntData("setcompaid") + "");
            params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
            params.put("osType", "Android");
            params.put("osVersion", AppUtil.getOsVersion() + "");
            params.put("deviceInfo", AppUtil.getDeviceId());
            params.put("deviceType", "android");
            params.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
            if (TrackApplication.getInstance().mLatLng != null) {
                params.put("Longitude", "" + TrackApplication.getInstance().mLatLng.longitude);
                params.put("Latitude", "" + TrackApplication.getInstance().mLatLng.latitude);
            }
            MyHttp.getInstance().post(AppUrlConfig.SWIPECARDBUYTICKET)
                    .putParams(params)
                    .execute(new DialogCallback(mActivity) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            CreditCardByBusEntity mCreditCardByBus = JsonUtils.gsonToBean(response.body(), CreditCardByBusEntity.class);
                            addsCardNum();
                            if (mCreditCardByBus.status == 0) {
                                //乘车人数
                                addsPersonNum();
                                promptTone("mp_yes");
                            } else if (mCreditCardByBus.status == 20 || mCreditCardByBus.status == 9) {
                                LoginActivity.launch(mActivity, 0);
                                ToastUtil.showError(mCreditCardByBus.result);
                                finish();
                            } else {
                                promptTone("mp_no");
                                ToastUtil.showSuccess(mCreditCardByBus.result);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            //离线验证登记
                            saveOfflineCompanyListBean(cardNum);
                            // Both the offline record and the error toast happen, so the driver
                            // sees the failure while the swipe is still kept.
                            ToastUtil.showError(response.getException().toString());

                        }
                    });
        } else {
            //离线验证登记
            saveOfflineCompanyListBean(cardNum);
        }
    }

    /**
     * 验票
     **/
    private void realtimeRecounthuaxia(String cardNum) {
        // Same request as realtimeRecount, but without the network check or the offline fallback;
        // failures are spoken instead of shown as toasts.
        Map<String, String> params = new HashMap<>(16);
        params.put("cardNum", cardNum);
        params.put("busInfoID", SPUtils.getSharedStringData("BusInfoID"));
        params.put("companyID", SPUtils.getSharedIntData("setcompaid") + "");
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("osType", "Android");
        params.put("osVersion", AppUtil.getOsVersion() + "");
        params.put("deviceInfo", AppUtil.getDeviceId());
        params.put("deviceType", "android");
        params.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
        if (TrackApplication.getInstance().mLatLng != null) {
            params.put("Longitude", "" + TrackApplication.getInstance().mLatLng.longitude);
            params.put("Latitude", "" + TrackApplication.getInstance().mLatLng.latitude);
        }
        MyHttp.getInstance().post(AppUrlConfig.SWIPECARDBUYTICKET)
                .putParams(params)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CreditCardByBusEntity mCreditCardByBus = JsonUtils.gsonToBean(response.body(), CreditCardByBusEntity.class);
                        if (mCreditCardByBus.status == 0) {
                            //刷卡数
                            addsCardNum();
                            //实到人数
                            addsPersonNum();
                            promptTone("mp_yes");
                        } else if (mCreditCardByBus.status == 20 || mCreditCardByBus.status == 9) {
                            LoginActivity.launch(mActivity, 0);
                            ToastUtil.showError(mCreditCardByBus.result);
                            finish();
                        } else {
                            // Each known failure status counts a swipe and speaks its own message.
                            // 10 and 94 both speak the repeat message, and any other status speaks
                            // the generic failure.
                            if (mCreditCardByBus.status == 47) {
                                addsCardNum();
                                speak("该卡不可用");
                            } else if (mCreditCardByBus.status == 155) {
                                addsCardNum();
                                speak("绑定该卡用户不存在");
                            } else if (mCreditCardByBus.status == 54) {
                                addsCardNum();
                                speak("余额不足");
                            } else if (mCreditCardByBus.status == 80) {
                                addsCardNum();
                                speak("车票不存在");
                            } else if (mCreditCardByBus.status == 10) {
                                addsCardNum();
                                speak("重复刷卡");
                            } else if (mCreditCardByBus.status == 94) {
                                addsCardNum();
                                speak("重复刷卡");

                            } else {
                                addsCardNum();
                                speak("刷卡失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError(response.getException().toString());
                    }
                });

    }

    /**
     * 上传定位
     */
    private void upLoadLocationInfo() {
        // Posts the latest stored position for this trip. locTime is formatted with dateFormat,
        // which initView creates, so this must not run before initView.
        Map<String, String> params = new HashMap<>(16);
        params.put("busLineTimeID", mBusLineTimeID + "");
        params.put("busLineID", mBusLineID + "");
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID + "");
        params.put("companyID", SPUtils.getSharedStringData("CompanyID"));
        params.put("locTime", dateFormat.format(CurrentLocation.locTime));
        params.put("latitude", CurrentLocation.latitude + "");
        params.put("longitude", CurrentLocation.longitude + "");
        MyHttp.getInstance().post(AppUrlConfig.UPLOADBUSINFO)
                .putParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError(response.getException().toString());
                    }
                });

    }

    @SuppressLint("InvalidWakeLockTag")
    private void registerReceiver() {
        // trackApp.isRegisterReceiver is application-wide, so the receiver is registered at most
        // once per process, even across new instances of this screen. It is registered on the
        // application context, and onDestroy here does not unregister it.
        if (trackApp.isRegisterReceiver) {
            return;
        }
        if (wakeLock == null) {
            //创建PowerManager.WakeLock对象,Tag可自定义
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
        }
        // The receiver is built with the wake lock created just above, so the lock has to exist
        // first.
        if (trackReceiver == null) {
            trackReceiver = new TrackReceiver(wakeLock);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        trackApp.registerReceiver(trackReceiver, filter);
        trackApp.isRegisterReceiver = true;
    }

    @Override
    protected void loadData() {
        // Fetches the trip details. On success, the adapter, the stored company id and BusInfoID
        // are updated before processShowData, which reads setcompaid, and before
        // processMapListData draws the stations.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("busLineTimeID", mBusLineTimeID);
        params.put("busLineID", mBusLineID);
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("BusInfoID", BusInfoID);
        params.put("BusDriverID", BusDriverID);
        MyHttp.getInstance().post(AppUrlConfig.GETBUSLINETIMEDATEIL)
                .putParams(params)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LineDetailsEntity lineDetailsEntity = JsonUtils.gsonToBean(response.body(), LineDetailsEntity.class);
                        if (lineDetailsEntity.status == 0) {
                            mAdapter.setLineInfo(lineDetailsEntity.stationList, lineDetailsEntity.detail.DepartTime);
                            // setcompaid switches the whole ticket flow: 0 means member codes are
                            // checked, any other value means company cards.
                            SPUtils.setSharedIntData("setcompaid", lineDetailsEntity.detail.CompanyID);
                            SPUtils.setSharedStringData("BusInfoID", BusInfoID + "");
                            processShowData(lineDetailsEntity.detail);
                            processMapListData(lineDetailsEntity.stationList, lineDetailsEntity.driverIsHideLine);

                        } else if (lineDetailsEntity.status == 20 || lineDetailsEntity.status == 9) {
                            LoginActivity.launch(mActivity, 0);
                            ToastUtil.showError(lineDetailsEntity.result);
                            finish();
                        } else {
                            ToastUtil.showError(lineDetailsEntity.result);

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError(response.getException().toString());
                    }
                });
    }

    /**
     * Builds everything that depends on the station list: the next-station labels, one geofence
     * and circle per station, and then either named markers with a fitted camera (isHidden 1) or a
     * driving route through all points.
     */
    private void processMapListData(List<LineDetailsEntity.StationListBean> datas, int isHidden) {
        mStationList = new ArrayList<>();
        mStationEntityList = datas;
        stationname = new ArrayList<>();
        stationtime = new ArrayList<>();
        // Expects at least one entry; the first entry's name and local time fill the next-station
        // labels before any fence fires.
        stationnametx.setText(mStationEntityList.get(0).StationName);
        stationtimetx.setText(mStationEntityList.get(0).StationTimeLocal);
        for (LineDetailsEntity.StationListBean model : datas) {
            LatLng stationPoint = new LatLng(model.Latitude, model.Longitude);
            mStationList.add(stationPoint);
            // Only entries flagged IsStation get fences, circles and places in stationname and
            // stationtime; each fence uses the entry's railarea as its radius and the station name
            // as its custom id.
            if (model.IsStation) {
                DPoint centerPoint = new DPoint();
                centerPoint.setLatitude(stationPoint.latitude);
                centerPoint.setLongitude(stationPoint.longitude);
                //参数依次是：中心点坐标，半径，围栏自定义的 tag 标识
                mGeoFenceClient.addGeoFence(centerPoint, model.railarea, model.StationName);
                stationname.add(model.StationName);
                stationtime.add(model.StationTimeLocal);
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.fillColor(0x66F8963F);
                circleOptions.strokeWidth(3);
                circleOptions.center(stationPoint);
                circleOptions.strokeColor(0xEEF8963F);
                circleOptions.radius(model.railarea);
                mAMap.addCircle(circleOptions);
            }
        }
        // 设置回调监听
        mGeoFenceClient.setGeoFenceListener(fenceListener);
        // Converted once here so the route query below can take the ends and the waypoints from
        // one list.
        mNodeList = new ArrayList<>();
        for (LatLng latLngs : mStationList) {
            mNodeList.add(new LatLonPoint(latLngs.latitude, latLngs.longitude));
        }
        //按站点显示整个地图的区域
        if (isHidden == 1) {
            //构建Marker图标
            LatLngBounds.Builder builders = new LatLngBounds.Builder();
            // A marker from an earlier load means the map already has content, so it is cleared
            // before new markers are added.
            if (stationMarker != null) {
                if (mAMap != null) {
                    stationMarker.removeFromMap();
                    stationMarker.hideInfoWindow();
                    // clear removes every overlay on the map, including the fence circles drawn
                    // earlier in this method.
                    mAMap.clear();
                }
            }
            // Entries with an empty name get no marker and are not part of the camera bounds.
            for (int i = 0; i < datas.size(); i++) {
                if (!"".equals(datas.get(i).StationName)) {
                    stationLatLng = new LatLng(datas.get(i).Latitude, datas.get(i).Longitude);
                    stationMarker = new PointMarkerView.Builder<>(getApplicationContext(),
                            mAMap).setPosition(stationLatLng)
                            .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.stationiconmain))
                            .create();
                    //创建info window
                    stationMarker.bindInfoWindowView(new BaseMarkerView.BaseInfoWindowView<String>(R.layout.info_window, "start") {
                        @Override
                        public void bindData(MapInfoWindowViewHolder viewHolder, String data) {
                            //传入数据，更换infoWindow里面的title
                            viewHolder.setText(R.id.tvInfoWindow, data);
                        }
                    });
                    stationMarker.addToMap();
                    //传入数据，显示infoWindow
                    stationMarker.showInfoWindow(datas.get(i).StationName);
                    builders.include(stationLatLng);
                }
            }
            // Fits the camera to all named stations with 250 px of padding.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builders.build(), 250));
        } else {
            //站点数至少为2时规划路线
            if (mStationList != null && mStationList.size() >= 2) {
                // With five points the route runs from point 0 to point 4 through waypoints 1, 2
                // and 3; with exactly two points the waypoint list is empty.
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                        mNodeList.get(0), mNodeList.get(mNodeList.size() - 1));
                // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数
                // 表示避让区域，第五个参数表示避让道路
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                        fromAndTo, drivingMode, mNodeList.subList(1, mNodeList.size() - 1), null, "");
                // 异步路径规划驾车模式查询
                mSearch.calculateDriveRouteAsyn(query);

            }
        }
    }

    //测试数据
    private void Testzhandian() {
        //测试站点
        DPoint centerPoint = new DPoint();
        // Adds two fixed fences with matching circles of radius radiusnew (30 m) next to the
        // trip's own fences.
        centerPoint.setLatitude(39.841638);
        centerPoint.setLongitude(116.423173);
        //参数依次是：中心点坐标，半径，围栏自定义的 tag 标识
        mGeoFenceClient.addGeoFence(centerPoint, (float) radiusnew, "石榴中心");
        //添加标记
        LatLng latLng = new LatLng(39.841638, 116.423173);
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.fillColor(0x66F8963F);
        circleOptions.strokeWidth(3);
        circleOptions.center(latLng);
        circleOptions.strokeColor(0xEEF8963F);
        circleOptions.radius((int) radiusnew);
        mAMap.addCircle(circleOptions);


        //测试站点
        DPoint centerPoint1 = new DPoint();
        centerPoint1.setLatitude(39.841075);
        centerPoint1.setLongitude(116.423202);
        //参数依次是：中心点坐标，半径，围栏自定义的 tag 标识
        mGeoFenceClient.addGeoFence(centerPoint1, (float) radiusnew, "吉祥混沌");
        //添加标记
        LatLng latLng1 = new LatLng(39.841075, 116.423202);
        CircleOptions circleOptions1 = new CircleOptions();
        circleOptions1.fillColor(0x66F8963F);
        circleOptions1.strokeWidth(3);
        circleOptions1.center(latLng1);
        circleOptions1.strokeColor(0xEEF8963F);
        circleOptions1.radius((int) radiusnew);
        mAMap.addCircle(circleOptions1);

    }

    /**
     * Only driving routes are requested, so the bus, walk and ride route callbacks have nothing to
     * do.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    @Override
    public void onMapLoaded() {
    }

    /**
     * 开始驾驶
     */
    private void startDriver(final int flag) {

        // Flag 0 is the confirmed manual start and uses a callback that shows a progress dialog.
        // Flag 4 is the automatic start and uses a plain callback that also writes failures to the
        // swipe log. Both hand a success to processData.
        Map<String, String> params = new HashMap<>(16);
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("Longitude", CurrentLocation.longitude + "");
        params.put("Latitude", CurrentLocation.latitude + "");
        params.put("deviceID", AppUtil.getDeviceId());
        params.put("BusLineTimeID", mBusLineTimeID);
        params.put("BusLineID", mBusLineID);
        params.put("BusInfoID", BusInfoID);
        MyHttp.getInstance()
                .post(AppUrlConfig.STARTDRIVER)
                .putParams(params)
                .execute(flag == 4 ? new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        processData(response, flag);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError(response.getException().toString());
                        if (AppConfig.IsSwitchLog.equals("1")) {
                            FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----开始驾驶失败===》" + response.getException().toString() + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
                        }
                    }
                } : new DialogCallback(mActivity) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        processData(response, flag);
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError(response.getException().toString());
                    }
                });
    }

    private void processData(Response<String> response, int flag) {
        // The server message is toasted before the status is checked, so it also appears for
        // failures, alongside the later warning or error toast.
        StartDriverEntity entity = JsonUtils.gsonToBean(response.body(), StartDriverEntity.class);
        ToastUtil.showSuccess(entity.result);
        if (entity.status == 0) {
            //验票判断
            AppConfig.isLocalVerifyTicket = entity.isLocalVerifyTicket + "";
            // Member-code trips (setcompaid 0) wipe local member tickets and offline card rows and
            // download the member list again. Company trips continue the paged card download; when
            // the last page came from another company, the member id cursor restarts at 0 first.
            if (SPUtils.getSharedIntData("setcompaid") == 0) {
                LitePal.deleteAll(CUserDataListbean.class);
                LitePal.deleteAll(OfflineCompanyListBean.class);
                getuserdata();
            } else {
                //判断上次保存的公司ID与本次公司ID相同
                if (SPUtils.getSharedIntData("downloadCompanyUserListNew2019companyid", 0) == SPUtils.getSharedIntData("setcompaid")) {
                    downloadCompanyUserList();
                } else {
                    SPUtils.setSharedIntData("downloadCompanyUserListNew2019memberid", 0);
                    downloadCompanyUserList();
                }
            }
            if (AppConfig.IsSwitchLog.equals("1")) {
                FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----开始驾驶成功===》" + entity.result + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
            }
            // Replaces all stored member tickets with the ones in the start reply, each marked not
            // yet uploaded.
            if (entity.memberTicketList != null) {
                LitePal.deleteAll(MemberTicketList.class);
                for (MemberTicketList memberTicketList : entity.memberTicketList) {
                    memberTicketList.isUpload = 0;
                }
                LitePal.saveAll(entity.memberTicketList);
            }
            // The entity name combines BusLineTimeID and the stored BusInfoID, for example line
            // time 12 and bus 7 give "12_7".
            TrackApplication.getInstance().setEntityName(mBusLineTimeID + "_" + SPUtils.getSharedStringData("BusInfoID"));
            TrackApplication.getInstance().mLineName = mLineName;
            // Flags 0 and 4 move the UI to the running state in the same way, and setting mStatus
            // to "1" enables the automatic end check in MyLocationListener; flag 4 adds a toast in
            // debug builds.
            if (flag == 0) {
                setIntervalCollect();
                showDriverStatus(1);
                mBtnStartDriving.setText(btnEndDriving);
                mBtnStartDriving.setVisibility(View.GONE);
                //结束驾驶
                btn_stop_driving.setVisibility(View.VISIBLE);
                mStatus = "1";
            }
            if (flag == 4) {
                setIntervalCollect();
                showDriverStatus(1);
                mBtnStartDriving.setText(btnEndDriving);
                mBtnStartDriving.setVisibility(View.GONE);
                btn_stop_driving.setVisibility(View.VISIBLE);
                mStatus = "1";

                if (AppUtil.isDebuggable()) {
                    ToastUtil.showSuccess("自动驾驶成功");
                }
            }

        } else if (entity.status == 20 || entity.status == 9) {
            LoginActivity.launch(mActivity, 0);
            ToastUtil.showError(entity.result);
            finish();
        } else {
            ToastUtil.showWarning(entity.result);
        }

    }

    /**
     * Stores the returned member tickets only when the list is not empty, then records the verify
     * code and line ids beside them; setcompaid is set to 0 again here.
     */
    protected void getuserdata() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("BusLineTimeID", mBusLineTimeID);
        params.put("BusLineID", mBusLineID);
        MyHttp.getInstance().post(AppUrlConfig.GETMEMBERDATE)
                .putParams(params)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CUserData userData = JsonUtils.gsonToBean(response.body(), CUserData.class);
                        if (userData.status == 0) {
                            if (userData.list.size() > 0) {
                                LitePal.saveAll(userData.list);
                                SPUtils.setSharedIntData("setcompaid", 0);
                                SPUtils.setSharedStringData("getuserdataVerifyCode", userData.VerifyCode);
                                SPUtils.setSharedStringData("getuserdataBusLineID", userData.BusLineID);
                                SPUtils.setSharedStringData("getuserdataBusLineTimeID", userData.BusLineTimeID);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //获取离线数据到本地
    private void downloadCompanyUserList() {
        // Downloads company cards page by page. memberID is the cursor, the id of the last member
        // saved so far, starting at 0. The method calls itself after each stored page until the
        // server returns no list or an empty one.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        mMap.put("memberID", "" + SPUtils.getSharedIntData("downloadCompanyUserListNew2019memberid", 0));
        String getCompanyUpdateTime = SPUtils.getSharedStringData("ComponyUpdateTime");
        // updateTime is sent only when a previous download time exists and the card table already
        // has rows, so a wiped table gets a full download.
        if (!TextUtils.isEmpty(getCompanyUpdateTime)) {
            boolean mExist = LitePal.isExist(CompanyListBean.class);
            if (mExist) {
                mMap.put("updateTime", getCompanyUpdateTime);
            }
        }
        MyHttp.getInstance().post(AppUrlConfig.DOWNLOADCOMPANYUSERLISTNEW2019)
                .putParams(mMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //离线车票数据
                        CompanyListEntity mCompanyListEntity = JsonUtils.gsonToBean(response.body(), CompanyListEntity.class);
                        // A null or empty memberlist ends the paging chain; nothing is stored and
                        // no further request is made.
                        if (mCompanyListEntity.memberlist != null) {
                            if (!mCompanyListEntity.memberlist.isEmpty()) {
                                //记录最后一条数据，用于下次分页请求
                                SPUtils.setSharedIntData("downloadCompanyUserListNew2019memberid", mCompanyListEntity.memberlist.get(mCompanyListEntity.memberlist.size() - 1).MemberID);
                                // The cursor and company id come from the last row of the page, so
                                // the next request resumes after it, and processData can detect a
                                // change of company.
                                SPUtils.setSharedIntData("downloadCompanyUserListNew2019companyid", mCompanyListEntity.memberlist.get(mCompanyListEntity.memberlist.size() - 1).CompanyID);
                                // The next page is requested only from the save callback, so pages
                                // are stored one at a time.
                                LitePal.saveAllAsync(mCompanyListEntity.memberlist)
                                        .listen(new SaveCallback() {
                                            @Override
                                            public void onFinish(boolean success) {
                                                // On success the server's update time is saved and
                                                // the next page requested.
                                                if (success) {
                                                    SPUtils.setSharedStringData("ComponyUpdateTime", mCompanyListEntity.updateTime);
                                                    if (mCompanyListEntity.memberlist != null) {
                                                        downloadCompanyUserList();
                                                    }
                                                } else {
                                                    // When the bulk save fails, rows with the same
                                                    // member ids are deleted, the page is saved again
                                                    // synchronously and paging continues.
                                                    for (int i = 0; i < mCompanyListEntity.memberlist.size(); i++) {
                                                        DataSupport.deleteAll(CompanyListBean.class, "MemberID =?", mCompanyListEntity.memberlist.get(i).MemberID + "");
                                                    }
                                                    LitePal.saveAll(mCompanyListEntity.memberlist);
                                                    if (mCompanyListEntity.memberlist != null) {
                                                        downloadCompanyUserList();
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void setIntervalCollect() {
        int interval = AppConfig.LOC_INTERVAL;
    }

    /**
     * Sends the report with the given text and the last stored position; on success a dialog asks
     * the driver to contact the fleet leader.
     */
    private void accidentReport(String content) {
        Map<String, String> params = new HashMap<>(16);
        params.put("busLineTimeID", mBusLineTimeID);
        params.put("busLineID", mBusLineID);
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("Doc", content);

        params.put("longitude", CurrentLocation.longitude + "");
        params.put("latitude", CurrentLocation.latitude + "");
        MyHttp.getInstance().post(AppUrlConfig.COMMITACCIDENT)
                .putParams(params)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BasicInformationEntity entity = JsonUtils.gsonToBean(response.body(), BasicInformationEntity.class);
                        if (entity.status == 0) {
                            new AlertDialog.Builder(mActivity)
                                    .setTitle("提示").setMessage("请及时联系车队长上报事故").setNegativeButton("确定", null)
                                    .show();

                        } else {
                            ToastUtil.showWarning(entity.result);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showError(response.getException().toString());
                    }
                });
    }

    /**
     * 设置刷卡实到人数和预约人数
     *
     * @param mData 班次详情数据
     */
    private void processShowData(LineDetailsEntity.DetailBean detail) {
        // Shows capacity, the swipe counts restored from preferences for this schedule, and the
        // four characters of the trip's verify code. Member-code trips take the reservation count
        // through AppConfig.TicketNumber and the timer; company trips set the reservation label to
        // the capacity value.
        if (detail != null) {

            //本地验证数据
            List<CUserDataListbean> checkedTickets = LitePal.where("CheckTicketStatus = 1 and CheckNetTicketStatus = 0").find(CUserDataListbean.class);
            List<CompanyListBean> checkedCards = LitePal.where("CheckTicketStatus = 1 and CheckNetTicketStatus = 0").find(CompanyListBean.class);
            if (!detail.CardNums.equals("")) {
                int vCardNumber = Integer.valueOf(detail.CardNums) + checkedCards.size() + checkedTickets.size();//已经刷卡的数量
            } else {
                int vCardNumber = checkedCards.size() + checkedTickets.size();//已经刷卡的数量
            }
            int vPersonNumber = checkedTickets.size() + checkedCards.size() + detail.CardNumber;//总人数
            //核载数量
            mCheckinTxthezaiNum.setText(detail.Busload + "");
            if (SPUtils.getSharedIntData("setcompaid") == 0) {
                AppConfig.TicketNumber = detail.TicketNumber;
            } else {
                //预约数量
                mTvCheckReservationNumber.setText(detail.Busload + "");
            }
            mTvCheckCreditCardNumber.setText(SPUtils.getSharedIntData(mBusLineTimeScheduleID + "data", 0) + "");
            mTvCheckReality.setText(SPUtils.getSharedIntData(mBusLineTimeScheduleID + "datatwo", 0) + "");
            // A non-empty VerifyCode must have at least four characters, otherwise charAt throws.
            if (!TextUtils.isEmpty(detail.VerifyCode)) {
                mTvCheckNumber1.setText(detail.VerifyCode.charAt(0) + "");
                mTvCheckNumber2.setText(detail.VerifyCode.charAt(1) + "");
                mTvCheckNumber3.setText(detail.VerifyCode.charAt(2) + "");
                mTvCheckNumber4.setText(detail.VerifyCode.charAt(3) + "");
            }
        }
        showDriverStatus(detail.Status);
    }

    /**
     * Maps 0, 1 and 2 to waiting, running and finished text and colour; any other value leaves the
     * label unchanged, and a missing view returns early.
     */
    private void showDriverStatus(int status) {
        if (mTvLineStates == null) {
            return;
        }
        switch (status) {
            case 0:
                mTvLineStates.setText("待发车");
                mTvLineStates.setTextColor(ContextCompat.getColor(mActivity, R.color.text_color_grayf8963f));
                break;
            case 1:
                mTvLineStates.setText("进行中");
                mTvLineStates.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));

                break;
            case 2:
                mTvLineStates.setText("已完成");
                mTvLineStates.setTextColor(ContextCompat.getColor(mActivity, R.color.alpha_50_black));


                break;
        }
    }

    /**
     * 开始实时位置获取程序
     */
    public void startRealTimeLoc(int interval) {
        isRealTimeRunning = AppConfig.isStartLocation;

    }

    /**
     * 停止实时位置获取程序
     */
    public void stopRealTimeLoc() {
        // Clears the flag first so a run already in progress does not repost, then removes any
        // pending post and drops the task.
        isRealTimeRunning = false;
        if (realTimeHandler != null && realTimeLocRunnable != null) {
            realTimeHandler.removeCallbacks(realTimeLocRunnable);
        }
        realTimeLocRunnable = null;
    }

    /**
     * 实时位置获取任务类
     */
    class RealTimeLocRunnable implements Runnable {
        /**
         * Interval in seconds: run reposts itself after interval * 1000 ms while isRealTimeRunning
         * is true, so 4 gives a 4000 ms cycle.
         */
        private int interval = 0;

        public RealTimeLocRunnable(int interval) {
            this.interval = interval;

        }

        @Override
        public void run() {
            if (isRealTimeRunning) {
                realTimeHandler.postDelayed(this, interval * 1000);
            }
        }
    }

    /**
     * Passes the station entities through to the base route overlay, which draws the path in
     * onDriveRouteSearched.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(AMap amap,
                                     DrivePath drivePath, LatLonPoint latLonPoint,
                                     LatLonPoint latLonPoint2, List<LineDetailsEntity.StationListBean> StationList) {
            super(amap, drivePath, latLonPoint, latLonPoint2, StationList);
        }


    }

    /**
     * 启动班次详情
     */
    public static void launcher(BaseActivity activity, String lineName, String status, String busLineTimeID, String busLineID, String busLineTimeScheduleID, String name, boolean isLine, boolean isAuto, String busInfoID, String busDriverID, String carno) {
        // The keys written here are the ones initView reads. Request code 1 returns the
        // stopDriving(1) result to the caller.
        Bundle bundle = new Bundle();
        bundle.putString("lineName", lineName);
        bundle.putString("status", status);
        bundle.putString("busLineTimeID", busLineTimeID);
        bundle.putString("busLineID", busLineID);
        bundle.putString("busLineTimeScheduleID", busLineTimeScheduleID);
        bundle.putString("name", name);
        bundle.putBoolean("isLine", isLine);
        bundle.putBoolean("isAuto", isAuto);
        bundle.putString("BusInfoID", busInfoID);
        bundle.putString("BusDriverID", busDriverID);
        bundle.putString("carno", carno);
        activity.startActivityForResult(ShiftDetailsActivity.class, bundle, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapUtil.onResume();
        mLocationService.start();
        mapUtil.registerSensorListener();
        // Counts are reloaded from preferences, so values saved on another visit to this schedule
        // appear on resume.
        mTvCheckCreditCardNumber.setText(SPUtils.getSharedIntData(mBusLineTimeScheduleID + "data", 0) + "");
        //                        实乘人数
        mTvCheckReality.setText(SPUtils.getSharedIntData(mBusLineTimeScheduleID + "datatwo", 0) + "");
        // On Android M and later, if the app is not exempt from battery optimisation, the system
        // dialog asking for the exemption opens on every resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = trackApp.getPackageName();
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
            if (!isIgnoring) {
                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                // The request intent may have no handler on some devices; the catch keeps the
                // resume going.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //开始实时位置获取程序
        startRealTimeLoc(packInterval);
    }

    @Override
    protected void onPause() {
        // The map utility may be null if initMap never ran, so it is checked before pausing the
        // map and the sensor listener.
        super.onPause();
        if (mapUtil != null) {
            mapUtil.onPause();
            mapUtil.unRegisterSensorListener();
        }
    }

    @Override
    protected void onStop() {
        // The real-time task stops in the background only for a trip that has not started; a
        // running trip keeps it.
        super.onStop();
        if (TextUtils.equals("0", mStatus)) {
            //停止实时位置获取程序
            stopRealTimeLoc();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases what initView and initMap set up: the map, location updates, fences, the
        // geofence receiver, the speech engine and the reservation timer.
        if (mapUtil != null) {
            mapUtil.clear();
        }
        if (mLocationService != null) {
            mLocationService.stop();
            mLocationService.unregisterListener(mLocationListener); //注销掉监听
        }
        mGeoFenceClient.removeGeoFence();
        unregisterReceiver(mGeoFenceReceiver);
        mTts.destroy();
        timer.cancel();
        super.onDestroy();
        if (TextUtils.equals("0", mStatus)) {
            //停止实时位置获取程序
            stopRealTimeLoc();
        }
    }


    /**
     * Maps a tag to one of the application's tones; an unknown tag plays nothing.
     */
    private void promptTone(String tag) {
        TrackApplication trackApp = TrackApplication.getInstance();
        if ("mp_yes".equals(tag)) {
            trackApp.promptTone(trackApp.mp_yes);
        } else if ("mp_no".equals(tag)) {
            trackApp.promptTone(trackApp.mp_no);
        } else if ("mp_cno".equals(tag)) {
            trackApp.promptTone(trackApp.mp_cno);
        } else if ("mp_crepeat".equals(tag)) {
            trackApp.promptTone(trackApp.mp_crepeat);
        }
    }

    /**
     * Writes a log entry for every key press, not only for back, before the normal key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击销毁当前界面，存入日志
        if (AppConfig.IsSwitchLog.equals("1")) {
            FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----销毁当前界面\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
    }

    /**
     * Keeps the shared position current and performs the automatic start and end checks against
     * the first and last entries of mStationList.
     */
    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null) {
                return;
            }
            // Updates at 0,0 are dropped, so the stored position and the station checks only use
            // real locations.
            if (CommonUtil.isZeroPoint(location.getLatitude(), location.getLongitude())) {
                return;
            }
            final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            Log.e("TAG", "TraceLocation ==> getLatitude:" + location.getLatitude() + " ,getLongitude:" + location.getLongitude());
            // The shared values are what every request in this screen sends as the current
            // position, and TrackApplication.mLatLng what the ticket checks send.
            CurrentLocation.locTime = location.getTime();
            CurrentLocation.latitude = location.getLatitude();
            CurrentLocation.longitude = location.getLongitude();
            Log.i("TAG", "----------++111+" + location.getBearing());
            TrackApplication.getInstance().mLatLng = new LatLng(CurrentLocation.latitude, CurrentLocation.longitude);
            //***********************************判断开始/结束位置的点是否在区域内*************************************************

            if (mStationList != null && mStationList.size() >= 2) {
                // Distances are straight-line metres. With radius 100, an update 80 m from the
                // first station counts as inside and arms the start flag; a later one at 120 m is
                // outside.
                boolean circleContainsPointStart = AMapUtils.calculateLineDistance(mStationList.get(0), latLng) <= radius;
                Log.e("TAG", "circleContainsPointStart ==> " + circleContainsPointStart);
                if (circleContainsPointStart) {
                    mIsStartCircleContainsPoint = true;
                }
                //离开起点范围后自动开始驾驶
                if (mIsStartCircleContainsPoint && !circleContainsPointStart && TextUtils.equals("0", mStatus)) {
                    // Arming and then leaving the start circle while the trip is "0" starts it
                    // automatically once. The flag is reset so a new arming is needed for another
                    // attempt.
                    mIsStartCircleContainsPoint = false;
                    requestUploadAutoStartEnd(true, "" + mBusLineTimeScheduleID);
                }
                // Any update within range of the last entry while running asks for an automatic
                // end; isAutoStartEnd keeps those calls from overlapping.
                boolean circleContainsPointEnd = AMapUtils.calculateLineDistance(mStationList.get(mStationList.size() - 1), latLng) <= (int) radius;
                Log.e("TAG", "circleContainsPointEnd ==> " + circleContainsPointEnd);
                if (circleContainsPointEnd && TextUtils.equals("1", mStatus)) {
                    requestUploadAutoStartEnd(false, "" + mBusLineTimeScheduleID);
                }
            }
            // The map utility also receives every accepted location update.
            if (mapUtil != null) {
                mapUtil.updateStatus(latLng, true);
            }

        }
    }
}
