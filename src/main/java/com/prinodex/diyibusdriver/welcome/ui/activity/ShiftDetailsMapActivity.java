/*
 * Runs the screen for one bus shift: it loads the shift's line details from the server, draws the
 * stations on an AMap map with a circular geofence per station, and lets the driver start and end
 * driving. Location fixes from LocationService update the shared CurrentLocation values, start the
 * shift automatically when the bus leaves the first point's circle, and end it when the bus
 * reaches the last one. Ticket checks arrive as scanner text in a card-number field and are routed
 * by length to member-code, card or long-card checks. These checks run against LitePal tables or
 * the server, and the results are counted in views that are saved to SharedPreferences per
 * schedule. Geofence broadcasts update the current-station labels and are announced both by speech
 * synthesis and by a server post. When AppConfig.IsSwitchLog is "1", many UI steps append a line
 * to a per-schedule record file, and matching record files are uploaded by FTP when the screen
 * opens.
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
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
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
import org.litepal.crud.callback.SaveCallback;

/**
 * Acts as its own route-search listener, but only onDriveRouteSearched does any work; the ride,
 * bus and walk callbacks and onMapLoaded are empty. The shift state lives in mStatus, which
 * showDriverStatus labels as "0" waiting to depart, "1" in progress and "2" finished, together
 * with the label shown on mBtnStartDriving.
 */
public class ShiftDetailsMapActivity extends BaseActivity implements
        RouteSearch.OnRouteSearchListener, AMap.OnMapLoadedListener {

    /**
     * The button's text doubles as the driving state. The click handler switches on the label, so
     * setting one of the three label constants below changes what a tap does.
     */
    @BindView(R.id.btn_start_driving)
    AppCompatButton mBtnStartDriving;
    @BindView(R.id.btn_stop_driving)
    TextView btn_stop_driving;

    @BindView(R.id.rv_line_location)
    RecyclerView mRvLineLocation;

    @BindView(R.id.tv_home_title)
    AppCompatTextView mTvHomeTitle;

    @BindView(R.id.tv_home_title_right)
    AppCompatTextView mTvHomeTitleRight;
    @BindView(R.id.tracing_mapView)
    MapView mTracingMapView;

    @BindView(R.id.tv_home_title_left)
    AppCompatTextView mTvHomeTitleLeft;
    @BindView(R.id.checkin_txthezai_num)
    AppCompatTextView mCheckinTxthezaiNum;
    @BindView(R.id.tv_check_reservation_number)
    AppCompatTextView mTvCheckReservationNumber;
    @BindView(R.id.tv_check_credit_card_number)
    AppCompatTextView mTvCheckCreditCardNumber;
    @BindView(R.id.tv_check_reality)
    AppCompatTextView mTvCheckReality;
    @BindView(R.id.tv_check_number1)
    AppCompatTextView mTvCheckNumber1;
    @BindView(R.id.tv_check_number2)
    AppCompatTextView mTvCheckNumber2;
    @BindView(R.id.tv_check_number3)
    AppCompatTextView mTvCheckNumber3;
    @BindView(R.id.tv_check_number4)
    AppCompatTextView mTvCheckNumber4;
    @BindView(R.id.tv_home_device_info)
    AppCompatTextView mTvHomeDeviceInfo;
    @BindView(R.id.tv_home_version)
    AppCompatTextView mTvHomeVersion;
    @BindView(R.id.tv_icon_content_down)
    ImageView mTvIconContentDown;
    @BindView(R.id.tv_line_title)
    AppCompatTextView mTvLineTitle;
    @BindView(R.id.tv_line_states)
    AppCompatTextView mTvLineStates;
    @BindView(R.id.btn_start_collect)
    AppCompatButton mBtnStartCollect;
    @BindView(R.id.btn_start_service)
    AppCompatButton mBtnStartService;
    @BindView(R.id.hv_max_view)
    MaxHeightView mHvMaxView;
    @BindView(R.id.et_card_number)
    AppCompatEditText mEtCardNumber;
    @BindView(R.id.btn_start_url)
    AppCompatButton mBtnStartUrl;
    @BindView(R.id.btn_start_url2)
    AppCompatButton mBtnStartUrl2;
    /**
     * Static and public, so any class can read whether the screen is on ("0") or off ("1"). The
     * ScreenListener callbacks in initView keep it current.
     */
    public static String screenFlag = "0";
    @BindView(R.id.et_card_vnum)
    AppCompatEditText mEtCardVnum;
    @BindView(R.id.rl_ticketfragmentmain)
    RelativeLayout mRlTicketfragmentmain;
    @BindView(R.id.stationnametx)
    TextView stationnametx;
    @BindView(R.id.stationtimetx)
    TextView stationtimetx;
    @BindView(R.id.stationlist)
    TextView stationlist;

    /**
     * These constants are both the displayed labels and the case labels of the start-button
     * switch, so the shown text and the matched text must stay identical; editing one changes how
     * the button behaves.
     */
    private static final String btnStartDriving = "开始驾驶";
    private static final String btnEndDriving = "结束驾驶";
    private static final String btnCheckNumberPassengers = "查看乘车人数";
    /**
     * Runs on the Timer's own thread, so it touches no views. It posts what=1 to handler, which
     * refreshes the reservation count on handler's thread. It is scheduled only for shifts whose
     * stored setcompaid is 0.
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
     * Read from the launch extras and handed back unchanged in the result Intent when the shift
     * ends through stopDriving(1).
     */
    private boolean isLine;
    private boolean isAuto;
    private String mBusLineTimeID;
    private String mBusLineID;
    private String mBusLineTimeScheduleID;
    private String mName;
    private String mLineName;
    private ShiftDetailsAdapter mAdapter;
    private String mStatus;
    private TrackApplication trackApp;
    private AMap mAMap;
    private MapView mMapView;
    private String BusInfoID;
    private String BusDriverID;
    private String carno;
    private SimpleDateFormat dateFormat;  //日期格式
    private ShiftDetailsMapActivity mActivity;

    /**
     * Passed as the strategy argument of the DriveRouteQuery built in processMapListData.
     */
    private int drivingMode = 2;
    /**
     * Every point of the line in server order, stations and non-stations alike. Index 0 is the
     * centre of the start circle and the last index the centre of the end circle used by
     * MyLocationListener.
     */
    private List<LatLng> mStationList;//路线坐标点集合
    private List<LineDetailsEntity.StationListBean> mStationEntityList;
    private List<LatLonPoint> mNodeList;
    private LatLng stationLatLng;

    /**
     * Holds only the most recently created station marker. processMapListData uses it to tell
     * whether markers were drawn before and the map has to be cleared.
     */
    private PointMarkerView<String> stationMarker;  //站点标记

    private PowerManager powerManager; // 电源管理
    private FTPUtils ftpUtils;
    private MapUtil mapUtil;
    private PowerManager.WakeLock wakeLock;
    private TrackReceiver trackReceiver;
    private RouteSearch mSearch;
    private LocationService mLocationService;
    private MyLocationListener mLocationListener;
    /**
     * Only posts RealTimeLocRunnable back to itself with a delay; it handles no messages of its
     * own.
     */
    private RealTimeHandler realTimeHandler = new RealTimeHandler();
    private RealTimeLocRunnable realTimeLocRunnable = null;
    /**
     * Loop flag for RealTimeLocRunnable, which reposts itself only while this is true, so clearing
     * it stops the cycle at its next run.
     */
    private boolean isRealTimeRunning = true;
    /**
     * Seconds between runs of the real-time loop. The places that restart the loop compare it with
     * 4 and do nothing while it still holds that value.
     */
    public int packInterval = 4;
    private ScreenListener mScreenListener;

    /**
     * Distance in metres around the first and last line points that counts as inside for the
     * automatic start and end. initView replaces this default with the stored station_block_range
     * value.
     */
    private double radius = 100;
    private double radiusnew = 30;
    private int denoise = 10;
    /**
     * Gate for requestUploadAutoStartEnd. While it is true a request can go out; it is set false
     * right after sending and set true again in either callback, so at most one automatic start or
     * end request is outstanding.
     */
    private boolean isAutoStartEnd = true;
    /**
     * Latches true once a fix falls inside the start circle, so that leaving the circle later can
     * be recognised as a departure.
     */
    private boolean mIsStartCircleContainsPoint = false;

    //围栏功能
    GeoFenceClient mGeoFenceClient;
    /**
     * Action of the PendingIntent handed to GeoFenceClient. mGeoFenceReceiver filters on this same
     * string, so the two must stay equal.
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    /**
     * Filled together in processMapListData, for station points only, so the same index gives a
     * station's name and its scheduled time. The geofence receiver relies on this pairing.
     */
    private List<String> stationname;
    private List<String> stationtime;
    /**
     * Registers on the activity context, so onDestroy has to unregister it. Connectivity
     * broadcasts are also delivered here, but the receiver only acts on the geofence action.
     */
    private void registerGeoFenceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GEOFENCE_BROADCAST_ACTION);
        registerReceiver(mGeoFenceReceiver, filter);
    }

    /**
     * Receives GeoFenceClient broadcasts. A fence's custom id is the station name given to
     * addGeoFence, so it is matched against stationname to find the index whose name and time go
     * into the header labels.
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                int status = bundle.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS);
                String customId = bundle.getString(GeoFence.BUNDLE_KEY_CUSTOMID);
                String fenceId = bundle.getString(GeoFence.BUNDLE_KEY_FENCEID);
                GeoFence fence = bundle.getParcelable(GeoFence.BUNDLE_KEY_FENCE);
                // 接收广播的通知
                Log.i("TAG", "=======状态行为=" + status+"标识="+customId);
                // Only entry and exit change the labels. Status 4 is logged, and any other status
                // passes through the switch with no effect.
                switch (status) {
                    case GeoFence.STATUS_IN:
                        Log.i(TAG, "=======进入围栏"+customId);
                        // A name that already contains the character 站 is announced as it is. Any
                        // other name gets 站 appended in both the server post and the spoken text,
                        // so a fence named X is announced as X站.
                        if (customId.indexOf("站")!=-1){
                            for (int i = 0; i < stationname.size(); i++) {
                                if (customId.equals(stationname.get(i).toString())){
                                    if ((i+1)==stationname.size()){
                                        stationnametx.setText( stationname.get(i).toString());
                                        stationtimetx.setText( stationtime.get(i).toString());
                                    }else {
                                        stationnametx.setText( stationname.get(i).toString());
                                        stationtimetx.setText( stationtime.get(i).toString());
                                    }
                                }
                            }
                            // Remembers the last fence entered. The exit case below moves the
                            // labels on only when the fence being left is this one.
                            AppConfig.EnterStation=customId;
                            submit("车辆已到"+customId);
                            speak("车辆已到 "+customId);
                        }else {
                            for (int i = 0; i < stationname.size(); i++) {
                                if (customId.equals(stationname.get(i).toString())){
                                    if ((i+1)==stationname.size()){
                                        stationnametx.setText( stationname.get(i).toString());
                                        stationtimetx.setText( stationtime.get(i).toString());
                                    }else {
                                        stationnametx.setText( stationname.get(i).toString());
                                        stationtimetx.setText( stationtime.get(i).toString());
                                    }
                                }
                            }
                            AppConfig.EnterStation=customId;
                            submit("车辆已到"+customId+"站");
                            speak("车辆已到 "+customId+" 站");
                        }
                        break;
                    // On leaving the last entered station, the labels advance to the next
                    // station's name and time, or stay on the station itself when it is the final
                    // entry. Example: leaving index 2 of 5 shows index 3; leaving index 4 keeps
                    // index 4.
                    case GeoFence.STATUS_OUT:
                        Log.i(TAG, "=======离开围栏"+customId);
                        for (int i = 0; i < stationname.size(); i++) {
                            if (customId.equals(AppConfig.EnterStation) &&AppConfig.EnterStation!=null) {
                                if (customId.equals(stationname.get(i).toString())){
                                    if ((i+1)==stationname.size()){
                                        stationnametx.setText( stationname.get(i).toString());
                                        stationtimetx.setText( stationtime.get(i).toString());
                                    }else {
                                        stationnametx.setText( stationname.get(i+1).toString());
                                        stationtimetx.setText( stationtime.get(i+1).toString());
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        Log.i(TAG, "=======定位失败");
                        break;
                }
            }
        }
    };
    /**
     * A non-zero init code is only reported by a toast; mTts is still created and speak will still
     * try to use it.
     */
    private final InitListener mTtsInitListener = code -> {
        Log.d(TAG, "InitListener init() code = " + code);
        if (code != 0) {
            ToastUtil.showShort("初始化失败,错误码：" + code);
        }};
    private SpeechSynthesizer mTts;
    /**
     * 开始合成
     */
    private void speak(String content) {
        // Parameters are reset and applied before every utterance, so each call speaks with the
        // same settings whatever was set before.
        setParam();
        int code = mTts.startSpeaking(content, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
                Log.i("TAG","开始播放");
            }
            @Override
            public void onSpeakPaused() {
                Log.i("TAG","暂停播放");
            }
            @Override
            public void onSpeakResumed() {
                Log.i("TAG","继续播放");
            }
            @Override
            public void onSpeakProgress(int i, int i1, int i2) {
            }
            @Override
            public void onCompleted(SpeechError speechError) {
                Log.i("TAG","播放完成");
            }
            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
            }
            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {
            }
        });
        // startSpeaking returns a code at once. A non-zero value is shown as a toast, and the
        // listener callbacks above only log.
        if (code != 0) {
            ToastUtil.showShort("语音合成失败,错误码：" + code);
        }

    }
    /**
     * 参数设置
     */
    private void setParam(){
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // The parameter map was cleared just above, so every setting the engine needs has to be
        // set again in this method.
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        // 设置在线合成发音人
        mTts.setParameter(SpeechConstant.VOICE_NAME,"xiaoyan");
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


        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
        // Each utterance's audio is also saved as PCM under the external storage root, at one
        // fixed path.
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/msc/tts.pcm");
    }
    /**
     * Created without a Looper argument while the activity is being constructed, so it belongs to
     * the main thread. That lets timerTask update views through it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // AppConfig.TicketNumber is written by processShowData for member shifts and
                    // by successful member-code checks; this case copies it into the view on every
                    // timer tick.
                    mTvCheckReservationNumber.setText(AppConfig.TicketNumber+"");
                    break;


                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    //围栏
    GeoFenceListener fenceListener =new GeoFenceListener(){
        @Override
        public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {

            // Only the outcome is logged. A failed fence is not retried here, so its station gives
            // no entry or exit broadcasts.
            if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {

                Log.i("TAG", "添加围栏成功");
            } else {
                    Log.i("TAG", "添加围栏失败");
                }
        }
    };
    String txtname, txtPath;
    private String txtname1, txtname2;
    @Override
    public void initToolBar() {
        mTvHomeTitle.setText("班次详情");
        mTvHomeTitleRight.setVisibility(View.VISIBLE);
        mTvHomeTitleRight.setText("事故\n上报");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All launch extras are read once here. getExtras() must not be null, so the screen has to
        // be started through launcher or with the same keys.
        mLineName = getIntent().getExtras().getString("lineName");
        mStatus = getIntent().getExtras().getString("status");
        mBusLineTimeID = getIntent().getExtras().getString("busLineTimeID");
        mBusLineID = getIntent().getExtras().getString("busLineID");
        mBusLineTimeScheduleID = getIntent().getExtras().getString("busLineTimeScheduleID");
        BusInfoID = getIntent().getExtras().getString("BusInfoID");
        BusDriverID = getIntent().getExtras().getString("BusDriverID");
        carno = getIntent().getExtras().getString("carno");
        // Copies the schedule id into the shared AppConfig field, where any other class can read
        // it.
        AppConfig.BusLineTimeScheduleID = mBusLineTimeScheduleID;
        mName = getIntent().getExtras().getString("name");
        isLine = getIntent().getExtras().getBoolean("isLine", false);
        isAuto = getIntent().getExtras().getBoolean("isAuto", false);
        mActivity = this;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        initRecyclerView();
        // A stored setcompaid of 0 marks a member-ticket shift. Only then is the reservation count
        // refreshed from AppConfig.TicketNumber, every 5 s after a 1 s delay.
        int companyId=SPUtils.getSharedIntData("setcompaid");
        if (companyId==0) {
            timer.schedule(timerTask, 1000,5000);
        }

        // 创建GeoFenceClient实例
       mGeoFenceClient = new GeoFenceClient(getApplicationContext());
        // 设置要触发的围栏行为：进入、离开、停留
        mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);
        // Fence events are delivered as broadcasts with GEOFENCE_BROADCAST_ACTION, which the
        // receiver registered on the next line listens for.
        mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        registerGeoFenceReceiver();
        mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
        // The stored int replaces the default radius; 100 is used when nothing was saved.
        radius = SPUtils.getSharedIntData("station_block_range", 100);

        mTvHomeVersion.setText(String.format("(V %s)", AppUtil.getAppVersionName(this)));
        mTvHomeDeviceInfo.setText(AppUtil.getDeviceId());
        MainActivity.isRefresh = true;
        initListener();

        trackApp = (TrackApplication) getApplicationContext();
        mTvLineTitle.setText(mLineName);
        //电源管理
        powerManager = (PowerManager) trackApp.getSystemService(Context.POWER_SERVICE);
        // initMap has to run before initAction, because initAction installs the map click listener
        // on mAMap. registerReceiver uses the powerManager obtained on the line above.
        initMap(savedInstanceState);
        initAction();
        setTraceBtnStyle();
        setGatherBtnStyle();
        registerReceiver();
        // mStatus comes from the caller as "0", "1" or "2". Each case sets the state label and the
        // button label that the click handler switches on; any other value leaves the labels from
        // the layout.
        switch (mStatus) {
            case "0":
                showDriverStatus(0);
                mBtnStartDriving.setText(btnStartDriving);
                btn_stop_driving.setVisibility(View.GONE);
                break;
            case "1":
                // A shift that is already driving registers its track entity name again as
                // lineTimeID_BusInfoID, the same format processData uses after a fresh start.
                TrackApplication.getInstance().setEntityName(mBusLineTimeID + "_" + SPUtils.getSharedStringData("BusInfoID"));
                TrackApplication.getInstance().mLineName = mLineName;
                showDriverStatus(1);
                mBtnStartDriving.setText(btnEndDriving);
                setIntervalCollect();
                mBtnStartDriving.setVisibility(View.GONE);
                break;
            case "2":
                showDriverStatus(2);
                mBtnStartDriving.setText(btnCheckNumberPassengers);
                setIntervalCollect();
                btn_stop_driving.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Requests the soft keyboard for the card-number field half a second after setup; this
        // field is where scanned codes arrive.
        mEtCardNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出键盘
                KeyboardUtil.popSoftKeyboard(ShiftDetailsMapActivity.this, mEtCardNumber, false);
            }
        }, 500);

        // Folder scanned for record files to upload by FTP.
        txtPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gyt/";
        final List<String> logFilePaths = new ArrayList<>();
        final List<String> logFileNames = new ArrayList<>();
        File dir = new File(txtPath);

        File[] files = dir.listFiles();
        // Three target names are built from TimeUtil.getNextDay with offsets -1, -2 and -3 plus
        // the record-file suffix. A file is picked if its name contains any of them.
        txtname = TimeUtil.getNextDay(-1) + "刷卡记录.txt";
        txtname1 = TimeUtil.getNextDay(-2) + "刷卡记录.txt";
        txtname2 = TimeUtil.getNextDay(-3) + "刷卡记录.txt";

        if (files != null) {
            for (File file : files) {

                // The index must be above 0, so the target has to follow at least one character. A
                // name like car-schedule-<date>刷卡记录.txt matches, but a file named exactly the
                // target does not. The else-if chain adds each file at most once.
                if (file.getName().indexOf(txtname) > 0) {
                    logFilePaths.add(txtPath+file.getName());
                    logFileNames.add(file.getName());
                } else if (file.getName().indexOf(txtname1) > 0) {
                    logFilePaths.add(txtPath+file.getName());
                    logFileNames.add(file.getName());
                } else if (file.getName().indexOf(txtname2) > 0) {
                    logFilePaths.add(txtPath+file.getName());
                    logFileNames.add(file.getName());
                }

            }
        }
        // Each screen change updates screenFlag and, when logging is on, appends a line to this
        // schedule's record file.
        mScreenListener = new ScreenListener(this);

        mScreenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                screenFlag = "0";
                Log.i("TAG", "屏幕打开了");
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----屏幕打开了" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                }

            }
            @Override
            public void onScreenOff() {
                screenFlag = "1";
                Log.i("TAG", "屏幕关闭了");
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----屏幕关闭了" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                }
            }

            @Override
            public void onUserPresent() {
                screenFlag = "0";
                Log.i("TAG", "屏幕解锁了");
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----屏幕解锁了" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                }
            }

        });

        // Sets a permit-all StrictMode thread policy on the main thread, so disk and network calls
        // made there are not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Connects, uploads every collected file in turn and logs out, all on a worker thread
        // rather than the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----班次详情进入" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                }
                // 创建 FTP 连接
                ftpUtils = FTPUtils.getInstance();
                ftpUtils.initFTPSetting(AppConfig.FTP_HOST, AppConfig.FTP_PORT, "FTP_USER", "FTP_PASSWORD");
                ftpUtils.connect();

                //上传
                for (int i = 0; i < logFilePaths.size(); i++) {
                    // The two lists were filled in step, so index i pairs a local path with the
                    // remote name, which is the file's own name.
                    uploadLogFile(logFilePaths.get(i), logFileNames.get(i));
                }
                ftpUtils.logout();

            }
        }).start();
    }
    /**
     * 上传记录文件到FTP服务器
     */
    private void uploadLogFile(String localPath, String remoteName) {


        // The local copy is deleted only after a successful upload. A failed file stays in place
        // and is picked up again the next time this screen opens, as long as its name still
        // matches.
        boolean isSuccess = ftpUtils.uploadFile(localPath, remoteName);
        if (isSuccess) {
            Log.i("TAG", "--------成功");

            File file=new File(localPath);
            file.delete();  //删除原始文件
        } else {
            Log.i("TAG", "--------失败");
        }

    }

    private void initListener() {

    }
    /**
     * Posts a station announcement for this shift, with the line-time id sent as ClusterName. The
     * parsed reply is not acted on, and errors show the exception text.
     */
    private void submit(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("BusLineID",""+mBusLineID);
        params.put("BusLineTimeID",""+mBusLineTimeID);
        params.put("BusDriverID",""+BusDriverID);
        params.put("ClusterName",""+mBusLineTimeID);
        params.put("Content",content);
        params.put("PowerID","6");



        MyHttp.getInstance()
                .post(AppUrlConfig.ANNOUNCEMENT)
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
    private void sendErrorInfo(String errorInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("exceptions",errorInfo);
        params.put("model",Build.MODEL);
        MyHttp.getInstance()
                .post(AppUrlConfig.CRASHURL)
                .putParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * Asks the server to confirm an automatic start (isStart true) or an automatic end, with the
     * current position. On status 0 it starts driving through startDriver(4), or ends through
     * stopDriving(1) unless the shift is still waiting. A call made while the gate is closed sends
     * nothing.
     */
    private void requestUploadAutoStartEnd(final boolean isStart, String busLineTimeScheduleID) {

        if (isAutoStartEnd) {
            HashMap<String, String> params = new HashMap<>(16);
            params.put("isstart",isStart?"1":"0");
            params.put("busLineTimeScheduleID",busLineTimeScheduleID);
            params.put("longitude",""+CurrentLocation.longitude);
            params.put("latitude", "" + CurrentLocation.latitude);
            MyHttp.getInstance()
                    .post(AppUrlConfig.AUTOSTARTEND)
                    .putParams(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            isAutoStartEnd=true;
                            AutoStartDriverEntity autoStartDriverEntity = JsonUtils.gsonToBean(response.body().toString(), AutoStartDriverEntity.class);
                            if (autoStartDriverEntity.status == 0) {
                               if (isStart){
                                   startDriver(4);
                               }else {
                                   if (!TextUtils.equals("0", mStatus)){
                                       stopDriving(1);
                                   }

                               }
                            } else {
                                ToastUtil.showError(autoStartDriverEntity.result);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            isAutoStartEnd=true;
                        }
                    });
        }
        // This runs right after the request is queued and before any callback, so the gate stays
        // closed until onSuccess or onError opens it again. If the gate was already closed, it
        // stays closed.
        isAutoStartEnd=false;

    }

    /**
     * Reports a station event for this schedule with the current coordinates. Numbers is always
     * sent as 0, and the reply is not used.
     */
    private void requestUploadStation(String busLineStationID, String status) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("BusLineStationID", busLineStationID);
        params.put("BusLineScheduleID", mBusLineTimeScheduleID);
        params.put("status", status);
        params.put("Numbers", "0");
        params.put("Longitude", "" + CurrentLocation.longitude);
        params.put("Latitude", "" + CurrentLocation.latitude);
        MyHttp.getInstance()
                .post(AppUrlConfig.SCHEDULELOG)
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
     */
    private void stopDriving(final int status) {
        // Ends the shift on the server. With status 0 (the driver's tap) a successful reply closes
        // this screen; with status 1 (automatic end) it returns RESULT_OK with result "0" and
        // isLine to the launcher. A reply status of 20 or 9 sends the driver to login.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("BusInfoID", BusInfoID);
        params.put("Longitude", "" + CurrentLocation.longitude);
        params.put("Latitude", "" + CurrentLocation.latitude);
        MyHttp.getInstance()
                .post(AppUrlConfig.CLICKDRIVE)
                .putParams(params)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("TAG", "response");
                        BasicInformationEntity entity = JsonUtils.gsonToBean(response.body(), BasicInformationEntity.class);
                        if (entity.status == 0) {
                            if (status == 0) {
                                ActivityStackManager.getInstance().finishActivity(ShiftDetailsMapActivity.class);
                                finish();
                            } else if (status == 1) {
                                Intent intent = new Intent();
                                intent.putExtra("result", "0");
                                intent.putExtra("isLine", isLine);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        } else if (entity.status == 20 || entity.status == 9) {
                            LoginActivity.launch(mActivity, 0);
                            ToastUtil.showError(entity.result);
                            finish();
                        }

                        // The steps from here run for every parsed reply, not only success.
                        // Pending ticket checks are handed to the three uploaders, checked flags
                        // on company cards are reset to 0 and the member list is emptied, so local
                        // ticket state starts over.
                        ToastUtil.showSuccess(entity.result);
                        UploadTicketInfo.uploadTicketStatus(ShiftDetailsMapActivity.this);
                        UploadTicketInfo_C.uploadTicketStatus();
                        UploadTicketInfo_Offline.uploadTicketStatus(ShiftDetailsMapActivity.this);
                        if (AppConfig.IsSwitchLog.equals("1")) {
                            FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----结束驾驶成功===》" + entity.result + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                        }
                        ContentValues values = new ContentValues();
                        values.put("CheckTicketStatus", 0);
                        values.put("CheckNetTicketStatus", 0);
                        LitePal.updateAll(CompanyListBean.class,values);
                        LitePal.deleteAll(CUserDataListbean.class);
                    }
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

    //采集
    private void setGatherBtnStyle() {
        // The label follows the is_gather_started flag kept in the application's trackConf
        // preferences; an unbound button is skipped.
        boolean isGatherStarted = trackApp.trackConf.getBoolean("is_gather_started", false);
        if (mBtnStartCollect != null) {
            if (isGatherStarted) {
                mBtnStartCollect.setText("停止采集");
            } else {
                mBtnStartCollect.setText("开启采集");
            }
        }
    }

    //服务
    private void setTraceBtnStyle() {
        boolean isTraceStarted = trackApp.trackConf.getBoolean("is_trace_started", false);
        if (mBtnStartService != null) {
            if (isTraceStarted) {
                mBtnStartService.setText("停止服务");
            } else {
                mBtnStartService.setText("开启服务");
            }
        }
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        // MapUtil is initialised with the MapView and saved state before setCenter or aMap are
        // used. The location listener is registered here, before onResume starts the service.
        mapUtil = MapUtil.getInstance();
        mMapView = findViewById(R.id.tracing_mapView);
        mapUtil.init(mMapView, savedInstanceState);
        mapUtil.setCenter(TrackApplication.getInstance());
        startRealTimeLoc(AppConfig.LOC_INTERVAL);

        mLocationService = new LocationService(getApplicationContext());
        mLocationListener = new MyLocationListener();
        mLocationService.registerListener(mLocationListener);
        mAMap = mMapView.getMap();
        mapUtil.aMap.setOnMapLoadedListener(this);
        // With the default packInterval of 4, this restart is skipped.
        if (4 != packInterval) {
            stopRealTimeLoc();
            startRealTimeLoc(packInterval);
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Lets MapUtil store the map state in the same bundle that initMap later passes to
        // mapUtil.init.
        super.onSaveInstanceState(bundle);
        //在activity执行onSaveInstanceState时保存地图当前的状态
        mapUtil.onSaveInstanceState(bundle);
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // On failure only a toast is shown. With two or more paths the second one (index 1) is
        // drawn, and with exactly one path the first. Drawing adds the overlay with the station
        // list and zooms the camera to fit it.
        if (driveRouteResult == null || errorCode != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtil.showError("抱歉，未找到结果");
        }
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult.getPaths().size() > 1) {
                DrivePath drivePath = driveRouteResult.getPaths().get(1);
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mAMap, drivePath,
                        driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), mStationEntityList);
                overlay.addToMap();
                overlay.zoomToSpan();
            } else if (driveRouteResult.getPaths().size() == 1) {
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mAMap, drivePath,
                        driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), mStationEntityList);
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                Log.d("route result", "结果数<0");
                return;
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shiftmap_details;
    }

    /**
     * The adapter starts empty; loadData fills it with the station list and the departure time.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRvLineLocation.setLayoutManager(layoutManager);
        mAdapter = new ShiftDetailsAdapter(mActivity);
        mRvLineLocation.setAdapter(mAdapter);
    }

    /**
     * Runs timerTask. onDestroy cancels it, so its background thread stops posting to handler.
     */
    Timer timer=new Timer();

    private void initAction() {
        // A View holds a single click listener, so this one is replaced later in initAction by the
        // listener that writes the leave line.
        mTvHomeTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.isRefresh = false;
                finish();
            }
        });

        // Shows or hides the station list and its title together, using whether the list is shown
        // as the current state.
        mTvIconContentDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRvLineLocation.isShown()) {
                    mRvLineLocation.setVisibility(View.GONE);
                    stationlist.setVisibility(View.GONE);
                } else {
                    mRvLineLocation.setVisibility(View.VISIBLE);
                    stationlist.setVisibility(View.VISIBLE);
                }
            }
        });
        // Asks for confirmation before calling stopDriving(0), which closes the screen on success.
        // Each step is logged when logging is on.
        btn_stop_driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----点击结束驾驶" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                }
                new AlertDialog.Builder(mActivity)
                        .setTitle("提示")
                        .setMessage("是否结束驾驶")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (AppConfig.IsSwitchLog.equals("1")) {
                                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----确认结束驾驶" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                                }
                                stopDriving(0);
                            }
                        }).setNegativeButton("取消", null)
                        .show();
            }
        });
        //开启驾驶
        mBtnStartDriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // What a tap does depends on the current label. The start label asks for
                // confirmation and calls startDriver(0), the end label does nothing here because
                // ending goes through btn_stop_driving, and the finished label only shows a toast.
                String currentBtnText = mBtnStartDriving.getText().toString();
                switch (currentBtnText) {
                    //开启驾驶
                    case btnStartDriving:
                        if (AppConfig.IsSwitchLog.equals("1")) {
                            FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----点击开始驾驶" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                        }
                        new AlertDialog.Builder(mActivity)
                                .setTitle("提示")
                                .setMessage("是否开始驾驶")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (AppConfig.IsSwitchLog.equals("1")) {
                                            FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----确认开始驾驶" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                                        }
                                        startDriver(0);
                                    }
                                }).setNegativeButton("取消", null)
                                .show();
                        break;
                    //结束驾驶
                    case btnEndDriving:
                        break;
                    //查看乘车人数
                    case btnCheckNumberPassengers:
                        ToastUtil.showSuccess("乘车人数已在手机屏幕中显示");
                        break;
                }
            }
        });

        //事故上报
        mTvHomeTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mActivity)
                        .setTitle("提示")
                        .setMessage("是否要事故上报")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reports with an empty description; the request also carries the
                                // current coordinates.
                                accidentReport("");
                            }
                        }).setNegativeButton("取消", null)
                        .show();
            }
        });


        mBtnStartService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the real-time loop only when packInterval is not 4.
                if (4 != packInterval) {
                    stopRealTimeLoc();
                    startRealTimeLoc(packInterval);
                }
            }
        });

        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map closes every open info window on the screen's markers.
                List<Marker> markerList = mAMap.getMapScreenMarkers();
                for (Marker marker : markerList) {
                    marker.hideInfoWindow();
                }
            }
        });

        // Route results come back to this activity through onDriveRouteSearched.
        mSearch = new RouteSearch(this);
        mSearch.setRouteSearchListener(this);


        // The extra controls for manual automatic start, automatic end and typed codes are visible
        // only in debuggable builds.
        mBtnStartUrl.setVisibility(AppUtil.isDebuggable() ? View.VISIBLE : View.GONE);
        mBtnStartUrl2.setVisibility(AppUtil.isDebuggable() ? View.VISIBLE : View.GONE);
        mEtCardVnum.setVisibility(AppUtil.isDebuggable() ? View.VISIBLE : View.GONE);
        //下车
        mBtnStartUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestUploadAutoStartEnd(false, mBusLineTimeScheduleID);
            }
        });

        //上车
        mBtnStartUrl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestUploadAutoStartEnd(true, mBusLineTimeScheduleID);
            }
        });

        // Accepts only digits plus CR and LF. A scanner that ends each code with Enter therefore
        // leaves a newline in the text, which the watcher below looks for.
        mEtCardNumber.setKeyListener(new DigitsKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                return "1234567890\r\n".toCharArray();
            }
        });

        //退出当前界面
        mTvHomeTitleLeft.setOnClickListener(new View.OnClickListener() {
            // This listener is the back action that takes effect: it writes the leave line and
            // finishes, without touching MainActivity.isRefresh.
            @Override
            public void onClick(View v) {
                if (AppConfig.IsSwitchLog.equals("1")) {
                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----销毁当前界面" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                }
                Log.i("TAG", "=========================================");
                finish();
            }
        });
        // Replaces the automatic-start listener set above. In debug builds this button checks the
        // number typed into mEtCardVnum as a card, checking locally first.
        mBtnStartUrl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtCardVnum.setFocusable(false);
                mEtCardVnum.setClickable(false);
                networkCreditCardByBus(true, mEtCardVnum.getText().toString());
            }
        });



        mEtCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //硬件扫码作为键盘输入的
                String text = s.toString();
                // Nothing happens until a newline arrives; digits scanned before it simply collect
                // in the field.
                char[] chars = text.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if (chars[i] == '\n') {
                        // \s* matches the empty string and any run of whitespace, so replaceAll
                        // removes every space, CR and LF. Example: "0123\r\n" becomes "0123".
                        Pattern p = Pattern.compile("\\s*|\r|\n");
                        Matcher m = p.matcher(text);
                        text = m.replaceAll("");
                        // Clearing the field calls afterTextChanged again with empty text. That
                        // call finds no newline and returns, leaving the field ready for the next
                        // scan.
                        mEtCardNumber.setText("");
                        if (mBtnStartDriving.getText().toString() == btnEndDriving) {
                            if (!TextUtils.isEmpty(text)) {
                                if (AppConfig.IsSwitchLog.equals("1")) {
                                    FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----" + text + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                                }
                              //20位二维码
                                int companyId=SPUtils.getSharedIntData("setcompaid");
                                // Length picks the path: exactly 20 characters is a member code,
                                // more goes to realtimeRecounthuaxia, and fewer is a card number
                                // or phone. A member code is refused when setcompaid is non-zero,
                                // a short number is refused when it is 0, and each refusal still
                                // counts as a swipe.
                                if (text.length() == 20) {
                                    if (companyId != 0) {
                                        promptTone("mp_cno");
                                        ToastUtil.showShort("验票失败");
                                        addsCardNum();
                                    } else {
                                    // isLocalVerifyTicket is set from the start-driving reply, and
                                    // "1" means the local table is checked first. Example: 20
                                    // characters, setcompaid 0 and flag "1" lead to
                                    // checkClientCodeStr(true, text).
                                    if (AppConfig.isLocalVerifyTicket.equals("1")) {
                                        checkClientCodeStr(true, text);
                                    } else {
                                        checkClientCodeStr(false, text);
                                    }
                                }
                                } else if (text.length() > 20) {
                                    realtimeRecounthuaxia(text);
                                 ///IC卡或者手机号
                                } else {
                                    if (companyId == 0) {
                                        promptTone("mp_cno");
                                        ToastUtil.showShort("验票失败");
                                        addsCardNum();
                                    } else {
                                    if (AppConfig.isLocalVerifyTicket.equals("1")) {
                                        networkCreditCardByBus(true, text);
                                    } else {
                                        networkCreditCardByBus(false, text);
                                    }
                                }
                                }
                            }
                        } else if (mBtnStartDriving.getText().toString() == btnStartDriving) {
                            ToastUtil.showShort("请先点击开始驾驶");
                        } else if (mBtnStartDriving.getText().toString() == btnCheckNumberPassengers) {

                            ToastUtil.showShort("已经结束的班次");

                        }
                        // The whole field went up at the first newline.
                        break;
                    }
                }
            }
        });
    }
    /**
     * 会员二维码
     *
     * @param cardNum
     */
    private void checkClientCodeStr(boolean checkLocally, String cardNum) {
        // Decodes a member code into parts and rejects it unless there are exactly three and the
        // first is all digits. In local mode it looks for an unused row matching the member id and
        // verify code, then a used one, and asks the server only when neither exists. Server mode
        // goes straight to the server.
        String[] split = MemberCodeSalt.getBeanCodeNumSolidNumber(cardNum);
        if (split == null || split.length != 3 || !split[0].matches("\\d+")) {
            ToastUtil.showError("识别错误请重试");
            return;
        }
        // Shows the decoded parts in the debug field, which is visible only in debuggable builds.
        mEtCardVnum.setText("---" + split[0] + "---" + split[1] + "---" + split[2]);
        // Parsing and printing the id again drops leading zeros before the local lookup, so
        // "000123" becomes "123". The server request still sends split[0] as decoded.
        String memberId = String.valueOf(Long.parseLong(split[0]));
        String verifyCode = split[2];
        if (checkLocally) {
            // The first unused match is marked used with the current time. The success tone plays
            // only if the save succeeds, but both counters go up either way.
            CUserDataListbean listbean = LitePal.where("MemberID= ?  and VerifyCode = ?  and CheckTicketStatus = ?", memberId, verifyCode, "0").findFirst(CUserDataListbean.class);
            if (listbean != null) {
                listbean.CheckTicketStatus = 1;
                listbean.CheckTicketTime = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
                if (listbean.save()) {
                    promptTone("mp_yes");
                    ToastUtil.showSuccess("刷卡成功");
                }
                //显示卡人头
                addsPersonNum();
                addsCardNum();
            } else {
                // A used match means the code was already checked on this device. It gets the
                // repeat tone and one more swipe, but no extra passenger.
                CUserDataListbean listbean1 = LitePal.where("MemberID= ?  and VerifyCode = ?  and CheckTicketStatus = ?", memberId, verifyCode, "1").findFirst(CUserDataListbean.class);
                if (listbean1 != null) {
                    promptTone("mp_crepeat");
                    ToastUtil.showWarning("此卡已刷");
                    addsCardNum();
                } else {
                    realtimeUploadCardByBus(split);
                }
            }

        } else {
            realtimeUploadCardByBus(split);
        }
    }


    /**
     * 会员二维码判断  是否能登车
     */
    private void realtimeUploadCardByBus(String[] split) {
        // Asks the server whether a member code may board. Coordinates are added only once a fix
        // has been stored in TrackApplication.mLatLng. Status 0 updates the ticket count the timer
        // shows and raises both counters, 101 plays the repeat tone, and other statuses play the
        // refusal tone; each of these counts a swipe.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("memberID", split[0] + "");
        params.put("verifyCode", split[2] + "");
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
        MyHttp.getInstance()
                .post(AppUrlConfig.CHECKTICKETSTATUS)
                .putParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BarCodeCardByBusEntity codeCardByBusEntity = JsonUtils.gsonToBean(response.body(), BarCodeCardByBusEntity.class);
                        if (codeCardByBusEntity.status == 0) {
                            AppConfig.TicketNumber=codeCardByBusEntity.TicketNumber;
                            promptTone("mp_yes");
                            List<CUserDataListbean> list = LitePal.where("CheckTicketStatus = 1 and CheckNetTicketStatus = 0").find(CUserDataListbean.class);
                            addsCardNum();
                            addsPersonNum();
                            // Re-reads the counters from preferences, where the two adds calls
                            // just above stored them.
                            mTvCheckCreditCardNumber.setText("" +SPUtils.getSharedIntData(mBusLineTimeScheduleID + "data", 0));
                            mTvCheckReality.setText("" + SPUtils.getSharedIntData(mBusLineTimeScheduleID + "datatwo", 0));
                        } else if (codeCardByBusEntity.status == 20 || codeCardByBusEntity.status == 9) {
                            LoginActivity.launch(mActivity, 0);
                            ToastUtil.showError(codeCardByBusEntity.result);
                            finish();
                        } else if (codeCardByBusEntity.status == 101) {
                            promptTone("mp_crepeat");
                            addsCardNum();
                        } else {
                            promptTone("mp_cno");
                            ToastUtil.showSuccess(codeCardByBusEntity.result);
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


    /**
     * 刷卡
     */
    private void networkCreditCardByBus(boolean checkLocally, String cardNum) {
        // Same order as the member path, but for company cards. An unused CompanyListBean row is
        // used up locally, a used one is refused as a repeat, and unknown cards or server mode go
        // to realtimeRecount.
        LogUtil.i("刷卡卡号为:"+cardNum);
        if (checkLocally) {
            CompanyListBean uncheckedCard = LitePal.where("CardNum = ? and CheckTicketStatus = 0", cardNum).findFirst(CompanyListBean.class);
            if (uncheckedCard != null) {
                uncheckedCard.CheckTicketStatus = 1;
                uncheckedCard.CheckTicketTime = TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS);
                if (uncheckedCard.save()) {
                    promptTone("mp_yes");
                    ToastUtil.showSuccess("刷卡成功");
                }
                addsCardNum();
                addsPersonNum();
            } else {
                CompanyListBean usedCard = LitePal.where("CardNum = ? and CheckTicketStatus = 1", cardNum).findFirst(CompanyListBean.class);
                if (usedCard != null) {
                    promptTone("mp_no");
                    ToastUtil.showWarning("此卡已刷");
                    addsCardNum();
                } else {
                    realtimeRecount(cardNum);
                }
            }
        } else {
            realtimeRecount(cardNum);
        }
    }

    /**
     * 刷卡次数  保存到本地
     */
    private void addsCardNum() {
        // The counter is the text in the view: it is read, raised by one, shown and stored under
        // the schedule id plus "data". Example: the view shows "7", so 8 is shown and saved; empty
        // text counts as 0 and gives 1. processShowData restores the value on the next load.
        String credit = mTvCheckCreditCardNumber.getText().toString();
        int cardCount = TextUtils.isEmpty(credit) ? 0 : Integer.valueOf(credit);
        cardCount++;
        mTvCheckCreditCardNumber.setText("" + cardCount);
        SPUtils.setSharedIntData(mBusLineTimeScheduleID + "data", cardCount);

    }

    /**
     * 实际人数   保存到本地
     */
    private void addsPersonNum() {
        // Same pattern for passengers actually boarded, stored under the schedule id plus
        // "datatwo". A swipe can raise the card count without raising this one.
        String real = mTvCheckReality.getText().toString();
        int personCount = TextUtils.isEmpty(real) ? 0 : Integer.valueOf(real);
        personCount++;
        mTvCheckReality.setText("" + personCount);
        SPUtils.setSharedIntData(mBusLineTimeScheduleID + "datatwo", personCount);
    }

    /**
     * 验证手机是否联网
     */
    @Override
    public boolean isNetworkAvailable(Activity activity) {
        // Returns true as soon as any network reported by ConnectivityManager is CONNECTED. A
        // missing service or an empty network list gives false.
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
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 离线保存到本地
     */
    private void saveOfflineCompanyListBean(String cardNumber) {
        // Records a card swipe that could not be checked online as already checked
        // (CheckTicketStatus 1) but not yet sent (CheckNetTicketStatus 0), stamped with the
        // current time. The save runs asynchronously and reports by toast. The card count and
        // success tone happen at once, before the save finishes, and the passenger count is not
        // raised.
        List<OfflineCompanyListBean> list = new ArrayList<>();
        OfflineCompanyListBean bean = new OfflineCompanyListBean();
        bean.setStatus(0);
        bean.setMemberID(0);
        bean.setLoginName("");
        bean.setCompanyID(SPUtils.getSharedIntData("setcompaid"));
        bean.setJobNo("");
        bean.setMembertagmenuid(0);
        bean.setMemberComponyID(SPUtils.getSharedIntData("setcompaid"));
        bean.setCardNum(cardNumber);
        bean.setTotalMoney(0);
        bean.setUpdatetime("");
        bean.setBalance(0);
        bean.setCardExpiryTime("");
        bean.setCheckTicketStatus(1);
        bean.setCheckNetTicketStatus(0);
        bean.setCheckTicketTime(TimeUtil.getCurrentDateTime());
        list.add(bean);
        LitePal.saveAllAsync(list).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean isOK) {
                if (isOK){
                    ToastUtil.showShort("成功");
                }else {
                    ToastUtil.showShort("失败");
                }
            }
        });
        addsCardNum();
        promptTone("mp_yes");

    }

    /**
     * 刷卡判断  是否能登车
     */
    private void realtimeRecount(String cardNumber) {
        // Offline swipes are stored locally. Online, every parsed reply counts a swipe but only
        // status 0 counts a passenger. A failed request falls back to the offline record, which
        // also counts a swipe.
        if (!isNetworkAvailable(this)) {
            saveOfflineCompanyListBean(cardNumber);
        } else {
            HashMap<String, String> params = new HashMap<>(16);
            params.put("cardNum", cardNumber);
            params.put("busInfoID", SPUtils.getSharedStringData("BusInfoID"));
            params.put("companyID", SPUtils.getSharedIntData("setcompaid") + "");
            params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
            params.put("osType", "Android");
            params.put("osVersion", "" + AppUtil.getOsVersion());
            params.put("deviceInfo", AppUtil.getDeviceId());
            params.put("deviceType", "android");
            params.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
            if (TrackApplication.getInstance().mLatLng != null) {
                params.put("Longitude", "" + TrackApplication.getInstance().mLatLng.longitude);
                params.put("Latitude", "" + TrackApplication.getInstance().mLatLng.latitude);
            }
            MyHttp.getInstance()
                    .post(AppUrlConfig.SWIPECARDBUYTICKET)
                    .putParams(params)
                    .execute(new DialogCallback(mActivity) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            CreditCardByBusEntity creditCardByBusEntity = JsonUtils.gsonToBean(response.body(), CreditCardByBusEntity.class);
                            addsCardNum();
                            if (creditCardByBusEntity.status == 0) {
                                addsPersonNum();
                                promptTone("mp_yes");
                            } else if (creditCardByBusEntity.status == 20 || creditCardByBusEntity.status == 9) {
                                LoginActivity.launch(mActivity, 0);
                                ToastUtil.showError(creditCardByBusEntity.result);
                                finish();
                            } else {
                                promptTone("mp_no");
                                ToastUtil.showSuccess(creditCardByBusEntity.result);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            saveOfflineCompanyListBean(cardNumber);
                            ToastUtil.showError(response.getException().toString());
                        }
                    });
        }
    }


    /**
     * 卡号超过20位时的刷卡
     */
    private void realtimeRecounthuaxia(String cardNumber) {
        // Handles codes longer than 20 characters online only, with no local table and no offline
        // fallback. Status 0 counts a swipe and a passenger, and status 20 or 9 goes to login.
        // Listed refusal statuses are spoken, with both 10 and 94 spoken as a repeat swipe, and
        // any other status is spoken as a failed swipe.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("cardNum", cardNumber);
        params.put("busInfoID", SPUtils.getSharedStringData("BusInfoID"));
        params.put("companyID", SPUtils.getSharedIntData("setcompaid") + "");
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("osType", "Android");
        params.put("osVersion", "" + AppUtil.getOsVersion());
        params.put("deviceInfo", AppUtil.getDeviceId());
        params.put("deviceType", "android");
        params.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
        if (TrackApplication.getInstance().mLatLng != null) {
            params.put("Longitude", "" + TrackApplication.getInstance().mLatLng.longitude);
            params.put("Latitude", "" + TrackApplication.getInstance().mLatLng.latitude);
        }
        MyHttp.getInstance()
                .post(AppUrlConfig.SWIPECARDBUYTICKET)
                .putParams(params)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CreditCardByBusEntity creditCardByBusEntity = JsonUtils.gsonToBean(response.body(), CreditCardByBusEntity.class);
                        if (creditCardByBusEntity.status == 0) {
                            addsCardNum();
                            addsPersonNum();
                            promptTone("mp_yes");
                        } else if (creditCardByBusEntity.status == 20 || creditCardByBusEntity.status == 9) {
                            LoginActivity.launch(mActivity, 0);
                            ToastUtil.showError(creditCardByBusEntity.result);
                            finish();
                        } else if (creditCardByBusEntity.status == 47) {
                            addsCardNum();
                            speak("该卡不可用");
                        } else if (creditCardByBusEntity.status == 155) {
                            addsCardNum();
                            speak("绑定该卡用户不存在");
                        } else if (creditCardByBusEntity.status == 54) {
                            addsCardNum();
                            speak("余额不足");
                        } else if (creditCardByBusEntity.status == 80) {
                            addsCardNum();
                            speak("车票不存在");
                        } else if (creditCardByBusEntity.status == 10) {
                            addsCardNum();
                            speak("重复刷卡");
                        } else if (creditCardByBusEntity.status == 94) {
                            addsCardNum();
                            speak("重复刷卡");
                        } else {
                            addsCardNum();
                            speak("刷卡失败");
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
     * 上报当前位置
     */
    private void upLoadLocationInfo() {
        // Posts the last fix from CurrentLocation, with its time formatted by dateFormat, for this
        // line and schedule. The reply is not used, and errors only show a toast.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("busLineTimeID", "" + mBusLineTimeID);
        params.put("busLineID", "" + mBusLineID);
        params.put("busLineTimeScheduleID", "" + mBusLineTimeScheduleID);
        params.put("companyID", SPUtils.getSharedStringData("CompanyID"));
        params.put("locTime", dateFormat.format(CurrentLocation.locTime));
        params.put("latitude", "" + CurrentLocation.latitude);
        params.put("longitude", "" + CurrentLocation.longitude);
        MyHttp.getInstance()
                .post(AppUrlConfig.UPLOADBUSINFO)
                .putParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //不做任何的数据处理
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
        // Skips registration while the application's isRegisterReceiver flag is set. The
        // screen-state receiver is registered on the application rather than this activity, and
        // onDestroy does not unregister it.
        if (trackApp.isRegisterReceiver) {
            return;
        }
        if (wakeLock == null) {
            // The partial wake lock is handed to TrackReceiver; creating it here does not acquire
            // it.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
        }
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

    /**
     * 刷新adapter的数据和地图上的点
     */
    @Override
    protected void loadData() {
        // Fetches line details for this shift. On status 0 the station adapter is filled and the
        // company id and bus id are stored for the ticket checks, then the header values and the
        // map are built. The company id is saved first because processShowData reads it.
        Map<String, String> params = new HashMap<>(16);
        params.put("busLineTimeID", mBusLineTimeID);
        params.put("busLineID", mBusLineID);
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("BusInfoID", BusInfoID);
        params.put("BusDriverID", BusDriverID);
        MyHttp.getInstance()
                .post(AppUrlConfig.GETBUSLINETIMEDATEIL)
                .putParams(params)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LineDetailsEntity lineDetailsEntity = JsonUtils.gsonToBean(
                                response.body(), LineDetailsEntity.class);
                        if (lineDetailsEntity.status == 0) {
                            //赋值 rv的数据
                            mAdapter.setLineInfo(lineDetailsEntity.stationList, lineDetailsEntity.detail.DepartTime);
                            SPUtils.setSharedIntData("setcompaid",lineDetailsEntity.detail.CompanyID);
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
     * 处理地图线路 绘制
     */
    private void processMapListData(List<LineDetailsEntity.StationListBean> list, int driverIsHideLine) {
        // Rebuilds the point, station-name and station-time lists from the server list. The list
        // must not be empty, because the header starts at its first entry. Each station point gets
        // a geofence and a map circle of its own railarea radius; then either named markers are
        // placed or a driving route through all points is requested.
        mStationList = new ArrayList<>();
        mStationEntityList = list;
        stationname = new ArrayList<>();
        stationtime = new ArrayList<>();
          stationnametx.setText(list.get(0).StationName);
         stationtimetx.setText( list.get(0).StationTimeLocal);
        for (LineDetailsEntity.StationListBean entity : list) {
            LatLng latLng = new LatLng(entity.Latitude, entity.Longitude);
            mStationList.add(latLng);
            if (entity.IsStation) {
                DPoint mCenterPoint = new DPoint();
                mCenterPoint.setLatitude(latLng.latitude);
                mCenterPoint.setLongitude(latLng.longitude);

                // The station name is the fence's custom id, which the receiver later compares
                // with stationname.
                mGeoFenceClient.addGeoFence(mCenterPoint,entity.railarea,entity.StationName);
                stationname.add(entity.StationName);
                stationtime.add(entity.StationTimeLocal);
                CircleOptions mCircleOptions = new CircleOptions()
                        .fillColor(0x66F8963F)
                        .strokeWidth(3)
                        .center(latLng)
                        .strokeColor(0xEEF8963F)
                        .radius(entity.railarea);

                mAMap.addCircle(mCircleOptions);

            }
        }

        mGeoFenceClient.setGeoFenceListener(fenceListener);
        mNodeList = new ArrayList<>();
        for (LatLng latLng : mStationList) {
            mNodeList.add(new LatLonPoint(latLng.latitude, latLng.longitude));
        }
        // driverIsHideLine 1 shows only station markers, each with its name in an info window, and
        // fits the camera to them with 250 px padding. Any other value draws the driving route
        // instead.
        if (driverIsHideLine == 1) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            if (stationMarker != null && mAMap != null) {
                stationMarker.removeFromMap();
                stationMarker.hideInfoWindow();
                mAMap.clear();
            }
            for (int i = 0; i < mStationEntityList.size(); i++) {
                if (!"".equals(mStationEntityList.get(i).StationName)) {
                    stationLatLng = new LatLng(mStationEntityList.get(i).Latitude, mStationEntityList.get(i).Longitude);
                    PointMarkerView.Builder pointMarkerViewBuilder = (PointMarkerView.Builder) new PointMarkerView.Builder(getApplicationContext(), mAMap)
                            .setPosition(stationLatLng)
                            .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.stationiconmain));
                    stationMarker = pointMarkerViewBuilder.create();
                    stationMarker.bindInfoWindowView(new BaseMarkerView.BaseInfoWindowView<String>(
                            R.layout.info_window,
                            "start") {
                        @Override
                        public void bindData(MapInfoWindowViewHolder holder, String data) {
                            holder.setText(R.id.tvInfoWindow, data);
                        }
                    });
                    stationMarker.addToMap();
                    stationMarker.showInfoWindow(mStationEntityList.get(i).StationName);
                    boundsBuilder.include(stationLatLng); // Include the marker's
                    // LatLng.
                }
            }
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 250));
        } else {
            // A route needs a start and an end, so fewer than two points draw nothing.
            if (mStationList == null || mStationList.size() < 2) {
                return;
            }
            // The first and last points are the ends and every point between is a waypoint.
            // Example: 5 points give start 0, end 4 and waypoints 1 to 3 from subList(1, 4).
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mNodeList.get(0), mNodeList.get(mNodeList.size() - 1));

            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(
                    fromAndTo, drivingMode, mNodeList.subList(1, mNodeList.size() - 1), null, "");
            mSearch.calculateDriveRouteAsyn(driveRouteQuery);

        }
    }
    private void Testzhandian(){
        // Adds two fixed fences of radiusnew metres, each with a matching circle. Neither name
        // contains 站, so the receiver's second branch announces them.
        DPoint mCenterPoint = new DPoint();
        mCenterPoint.setLatitude(39.841638);
        mCenterPoint.setLongitude(116.423173);

        mGeoFenceClient.addGeoFence(mCenterPoint,(float)radiusnew,"石榴中心");
        LatLng xqlatLng = new LatLng(39.841638, 116.423173);
        CircleOptions xqmCircleOptions = new CircleOptions()
                .fillColor(0x66F8963F)
                .strokeWidth(3)
                .center(xqlatLng)
                .strokeColor(0xEEF8963F)
                .radius((int)radiusnew);

        mAMap.addCircle(xqmCircleOptions);

        DPoint mCenterPoint2 = new DPoint();
        mCenterPoint2.setLatitude(39.841075);
        mCenterPoint2.setLongitude(116.423202);

        mGeoFenceClient.addGeoFence(mCenterPoint2,(float)radiusnew,"吉祥混沌");

        LatLng zzlatLng = new LatLng(39.841075, 116.423202);
        CircleOptions zzmCircleOptions = new CircleOptions()
                .fillColor(0x66F8963F)
                .strokeWidth(3)
                .center(zzlatLng)
                .strokeColor(0xEEF8963F)
                .radius((int)radiusnew);
        mAMap.addCircle(zzmCircleOptions);
    }

    private void startDriver(final int status) {
        // Sends the start request with the current position. Status 4 is the automatic start from
        // requestUploadAutoStartEnd and uses a plain callback, and only its failures are written
        // to the record file; other values use DialogCallback. Both paths hand the reply to
        // processData.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("Longitude", ""+CurrentLocation.longitude);
        params.put("Latitude", "" + CurrentLocation.latitude);
        params.put("deviceID", AppUtil.getDeviceId());
        params.put("BusLineTimeID", mBusLineTimeID);
        params.put("BusLineID", mBusLineID);
        params.put("BusInfoID", BusInfoID);
        MyHttp http = MyHttp.getInstance().post(AppUrlConfig.STARTDRIVER).putParams(params);
        if (status == 4) {
            http.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    processData(response, status);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    ToastUtil.showError(response.getException().toString());
                    if (AppConfig.IsSwitchLog.equals("1")) {
                        FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----开始驾驶失败===》" + response.getException().toString() + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

                    }
                }
            });
        } else {
            http.execute(new DialogCallback(mActivity) {
                @Override
                public void onSuccess(Response<String> response) {
                    processData(response, status);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    ToastUtil.showError(response.getException().toString());
                }
            });
        }


    }

    private void processData(Response<String> response, int status) {
        // Handles the start-driving reply; its result text is shown whatever the status.
        StartDriverEntity startDriverEntity = JsonUtils.gsonToBean(
                response.body(), StartDriverEntity.class);
        ToastUtil.showSuccess(startDriverEntity.result);

        if (startDriverEntity.status == 0) {
            // Sets the local-check mode used by every later ticket check on this screen.
            AppConfig.isLocalVerifyTicket =startDriverEntity.isLocalVerifyTicket+"";
            int companyId=SPUtils.getSharedIntData("setcompaid");
//会员
            if (companyId==0){
                // Member shifts empty both the member table and the offline card table before
                // downloading fresh member data.
                LitePal.deleteAll(CUserDataListbean.class);
                LitePal.deleteAll(OfflineCompanyListBean.class);
                getuserdata();

             }else {
                // Company shifts download the card list in pages. When the stored company differs
                // from the current one, the page cursor starts again at member id 0.
                if ( SPUtils.getSharedIntData("downloadCompanyUserListNew2019companyid",0)==SPUtils.getSharedIntData("setcompaid")){
                    downloadCompanyUserList();
            }else {
                SPUtils.setSharedIntData("downloadCompanyUserListNew2019memberid",0);
                downloadCompanyUserList();
            }

            }

            if (AppConfig.IsSwitchLog.equals("1")) {
                FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----开始驾驶成功===》" + startDriverEntity.result + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

            }
            // The member ticket table is replaced only when the reply carries tickets, each reset
            // to isUpload 0 before saving.
            if (startDriverEntity.memberTicketList != null && !startDriverEntity.memberTicketList.isEmpty()) {
                LitePal.deleteAll(MemberTicketList.class);
                for (MemberTicketList ticket : startDriverEntity.memberTicketList) {
                    ticket.isUpload = 0;
                }
                LitePal.saveAll(startDriverEntity.memberTicketList);
            }
            TrackApplication.getInstance().setEntityName(mBusLineTimeID + "_" + SPUtils.getSharedStringData("BusInfoID"));
            TrackApplication.getInstance().mLineName = mLineName;
            // Manual (0) and automatic (4) starts switch the screen the same way: state "1", the
            // end label on the now hidden start button, and the stop button shown. Setting mStatus
            // to "1" is what lets MyLocationListener trigger the automatic end.
            if (status == 0) {
                setIntervalCollect();
                showDriverStatus(1);
                mBtnStartDriving.setText(btnEndDriving);
                mBtnStartDriving.setVisibility(View.GONE);
                //结束驾驶
                btn_stop_driving.setVisibility(View.VISIBLE);
                mStatus = "1";
            }
            if (status == 4) {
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
        } else if (startDriverEntity.status == 20 || startDriverEntity.status == 9) {
            LoginActivity.launch(mActivity, 0);
            ToastUtil.showError(startDriverEntity.result);
            finish();
        } else {
            ToastUtil.showWarning(startDriverEntity.result);
        }


    }
    protected void getuserdata(){
        // Loads member data for this line time. It saves the list only when it is non-empty, and
        // then also stores setcompaid 0 and the returned verify code and ids.
        HashMap<String, String> param = new HashMap<>(16);
        param.put("BusLineTimeID", mBusLineTimeID);
        param.put("BusLineID", mBusLineID);
        MyHttp.getInstance()
                .post(AppUrlConfig.GETMEMBERDATE)
                .putParams(param)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CUserData userData = JsonUtils.gsonToBean(response.body(), CUserData.class);
                        if (userData.status == 0) {
                            if (userData.list.size()>0){
                                LitePal.saveAll(userData.list);
                                SPUtils.setSharedIntData("setcompaid",0);
                                SPUtils.setSharedStringData("getuserdataVerifyCode",userData.VerifyCode);
                                SPUtils.setSharedStringData("getuserdataBusLineID",userData.BusLineID);
                                SPUtils.setSharedStringData("getuserdataBusLineTimeID",userData.BusLineTimeID);
                            }
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void downloadCompanyUserList(){
        // Pages through company cards. memberID is the last MemberID already saved, and updateTime
        // is sent only when one was stored and the table has rows. Each non-empty page moves the
        // cursor to its last member and, after saving, requests the next page; an empty or missing
        // page ends the chain.
        HashMap<String, String> param = new HashMap<>();
        param.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        param.put("memberID",SPUtils.getSharedIntData("downloadCompanyUserListNew2019memberid",0)+"");
        String lastTime=SPUtils.getSharedStringData("ComponyUpdateTime");
        if (!TextUtils.isEmpty(lastTime)&& LitePal.isExist(CompanyListBean.class)){
            param.put("updateTime",lastTime);
        }
        MyHttp.getInstance()
                .post(AppUrlConfig.DOWNLOADCOMPANYUSERLISTNEW2019)
                .putParams(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CompanyListEntity companyListEntity = JsonUtils.gsonToBean(response.body(), CompanyListEntity.class);
                         if (companyListEntity.memberlist != null && !companyListEntity.memberlist.isEmpty()){
                            // Example: a page ending with MemberID 500 stores 500, so the next
                            // request sends memberID=500.
                            SPUtils.setSharedIntData("downloadCompanyUserListNew2019memberid",companyListEntity.memberlist.get(companyListEntity.memberlist.size()-1).MemberID);
                             SPUtils.setSharedIntData("downloadCompanyUserListNew2019companyid",companyListEntity.memberlist.get(companyListEntity.memberlist.size()-1).CompanyID);
                            LitePal.saveAllAsync(companyListEntity.memberlist).listen(new SaveCallback() {
                                @Override
                                public void onFinish(boolean isSuccess) {
                                    if (isSuccess){
                                        // The update time is stored only after a successful save.
                                        SPUtils.setSharedStringData("ComponyUpdateTime",companyListEntity.updateTime);
                                        if (companyListEntity.memberlist != null ){
                                            downloadCompanyUserList();
                                        }
                                    }else {
                                        // When the bulk save fails, rows with the page's member
                                        // ids are deleted and the page is saved again
                                        // synchronously, and then paging continues.
                                        for (int i = 0; i < companyListEntity.memberlist.size(); i++) {
                                            LitePal.deleteAll(CompanyListBean.class, "MemberID =?" ,companyListEntity.memberlist.get(i).MemberID+"");

                                        }
                                        LitePal.saveAll(companyListEntity.memberlist);
                                        if (companyListEntity.memberlist != null ){
                                            downloadCompanyUserList();
                                        }
                                    }
                                }
                            });
                        }

                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    private void setIntervalCollect() {
        int loc_interval = AppConfig.LOC_INTERVAL;

    }


    private void accidentReport(String des) {
        // Reports an accident for this shift with the current coordinates. On success, a dialog
        // tells the driver to contact the fleet leader promptly.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("busLineTimeID", mBusLineTimeID);
        params.put("busLineID", mBusLineID);
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("Doc", des);
        params.put("longitude",""+CurrentLocation.longitude);
        params.put("latitude", "" + CurrentLocation.latitude);
        MyHttp.getInstance()
                .post(AppUrlConfig.COMMITACCIDENT)
                .putParams(params)
                .execute(new DialogCallback(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BasicInformationEntity basicInformationEntity = JsonUtils.gsonToBean(response.body(), BasicInformationEntity.class);
                        if (basicInformationEntity.status == 0) {
                            new AlertDialog.Builder(mActivity)
                                    .setTitle("提示")
                                    .setMessage("请及时联系车队长上报事故")
                                    .setNegativeButton("确定", null)
                                    .show();
                        } else {
                            ToastUtil.showWarning(basicInformationEntity.result);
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
     * 处理页面赋值
     */
    private void processShowData(final LineDetailsEntity.DetailBean detailBean) {
        // Fills the header from the line details: load and reservation counts, the two
        // per-schedule counters restored from preferences, and the four verify-code digits. Member
        // shifts do not show Busload as reservations; they store TicketNumber for the timer to
        // show.
        if (detailBean != null) {
            List<CUserDataListbean> list = LitePal.where("CheckTicketStatus = 1 and CheckNetTicketStatus = 0").find(CUserDataListbean.class);
            List<CompanyListBean> checkedCards = LitePal.where("CheckTicketStatus = 1 and CheckNetTicketStatus = 0").find(CompanyListBean.class);
            int companyId=SPUtils.getSharedIntData("setcompaid");
            if (!detailBean.CardNums.equals("")) {
                Integer.valueOf(detailBean.CardNums);
            }
            //显示人头
            int realityBalance = detailBean.CardNumber;
            mCheckinTxthezaiNum.setText(""+detailBean.Busload);
            //显示卡人头
            if (companyId!=0) {
                mTvCheckReservationNumber.setText(detailBean.Busload + "");
            }else {
                AppConfig.TicketNumber=detailBean.TicketNumber;
            }
            //显示刷卡次数
            mTvCheckCreditCardNumber.setText("" + SPUtils.getSharedIntData(mBusLineTimeScheduleID + "data", 0));
            //实际  显示实际卡人头
            mTvCheckReality.setText("" + SPUtils.getSharedIntData(mBusLineTimeScheduleID + "datatwo", 0));
            //显示验证码
            if (!TextUtils.isEmpty(detailBean.VerifyCode)) {
                // A non-empty VerifyCode must have at least four characters; one character goes
                // into each box.
                mTvCheckNumber1.setText("" + detailBean.VerifyCode.charAt(0));
                mTvCheckNumber2.setText("" + detailBean.VerifyCode.charAt(1));
                mTvCheckNumber3.setText("" + detailBean.VerifyCode.charAt(2));
                mTvCheckNumber4.setText("" + detailBean.VerifyCode.charAt(3));
            }
        }
        showDriverStatus(detailBean.Status);
    }

    private void showDriverStatus(int status) {
        // Does nothing before the views are bound. Status 0, 1 and 2 set the text and colour;
        // other values leave the label as it was.
        if (mTvLineStates == null) {
            return;
        }
        switch (status) {
            case 0:
                //待发车
                mTvLineStates.setText("待发车");
                mTvLineStates.setTextColor(ContextCompat.getColor(mActivity, R.color.text_color_grayf8963f));
                break;
            case 1:
                //进行中
                mTvLineStates.setText("进行中");
                mTvLineStates.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                break;
            case 2:
                //已完成
                mTvLineStates.setText("已完成");
                mTvLineStates.setTextColor(ContextCompat.getColor(mActivity, R.color.alpha_50_black));
                break;
        }
    }


    // 绘制两个坐标点之间的覆盖物
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        /**
         * Passes the station list to DrivingRouteOverlay along with the path and its two ends.
         */
        public MyDrivingRouteOverlay(AMap amap, DrivePath drivePath,
                                     LatLonPoint latLonPoint, LatLonPoint latLonPoint1, List<LineDetailsEntity.StationListBean> stationEntities) {
            super(amap, drivePath, latLonPoint, latLonPoint1, stationEntities);
        }

    }

    // 定位监听
    private class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Null fixes and the 0,0 point are dropped before anything is stored.
            if (location == null) {
                return;
            }
            if (CommonUtil.isZeroPoint(location.getLatitude(), location.getLongitude())) {
                return;
            }
            Log.e("TAG", "TraceLocation ==> getLatitude:" + location.getLatitude() + " ,getLongitude:" + location.getLongitude());
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

                // Shared position read by every request that reports coordinates.
                // TrackApplication.mLatLng, set below, feeds the ticket-check requests.
                CurrentLocation.locTime = location.getTime();
                CurrentLocation.latitude = location.getLatitude();
                CurrentLocation.longitude = location.getLongitude();
                Log.i("TAG", "----------++111+"+location.getBearing());
            TrackApplication.getInstance().mLatLng = new LatLng(CurrentLocation.latitude, CurrentLocation.longitude);

            // Automatic start and end need both ends of the line, so this part waits until
            // processMapListData has built at least two points.
            if (mStationList != null && mStationList.size() >= 2) {
                boolean circleContainsPointStart = false;
                float startDistance = AMapUtils.calculateLineDistance(mStationList.get(0), latLng);
                if (startDistance <= radius) {
                    circleContainsPointStart = true;
                }
                Log.e("TAG", "circleContainsPointStart ==> " + circleContainsPointStart);
                if (circleContainsPointStart) {
                    mIsStartCircleContainsPoint = true;
                }
                // Fires when the bus was inside the start circle and is now outside it while the
                // shift is still waiting. The latch resets, so the next trigger needs a new entry.
                // Example: with radius 100, a fix at 80 m latches and a later fix at 120 m sends
                // the automatic-start request.
                if (mIsStartCircleContainsPoint && !circleContainsPointStart && TextUtils.equals("0", mStatus)) {
                    mIsStartCircleContainsPoint=false;
                    requestUploadAutoStartEnd(true, mBusLineTimeScheduleID + "");
                }


                boolean circleContainsPointEnd = AMapUtils.calculateLineDistance(mStationList.get(mStationList.size() - 1), latLng) <= (int) radius;
                Log.e("TAG", "circleContainsPointEnd ==> " + circleContainsPointEnd);
                // While driving, every fix inside the end circle asks for an automatic end;
                // isAutoStartEnd keeps these to one request at a time.
                if (AMapUtils.calculateLineDistance(mStationList.get(mStationList.size() - 1), latLng) <= (int) radius && TextUtils.equals("1", mStatus)) {
                    requestUploadAutoStartEnd(false, mBusLineTimeScheduleID + "");
                }
            }

            // Moves MapUtil's position display to the new fix.
            if (mapUtil != null) {
                mapUtil.updateStatus(latLng, true);
            }
        }
    }



    /**
     * Created without a Looper argument, so it belongs to the thread that constructs the activity;
     * it is used only to post RealTimeLocRunnable with a delay.
     */
    static class RealTimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Each run reposts itself interval seconds later while isRealTimeRunning is true, so the loop
     * ends at the first run after the flag clears.
     */
    class RealTimeLocRunnable implements Runnable {
        private int interval = 0;


        public RealTimeLocRunnable(int packInterval) {
            this.interval = packInterval;

        }

        @Override
        public void run() {
            if (isRealTimeRunning) {
                realTimeHandler.postDelayed(this, interval * 1000);
            }

        }

    }

    /**
     * Sets the running flag from AppConfig.isStartLocation.
     */
    public void startRealTimeLoc(int interval) {
        isRealTimeRunning = AppConfig.isStartLocation;
    }

    /**
     * Clears the flag, removes any pending run and drops the runnable reference.
     */
    public void stopRealTimeLoc() {
        isRealTimeRunning = false;
        if (null != realTimeHandler && null != realTimeLocRunnable) {
            realTimeHandler.removeCallbacks(realTimeLocRunnable);
        }

        realTimeLocRunnable = null;
    }

    /**
     * Packs the keys that initView reads and starts the screen for a result with request code 1.
     * The result comes back when an automatic end calls stopDriving(1).
     */
    public static void launcher(BaseActivity activity, String lineName, String status, String busLineTimeID, String busLineID, String busLineTimeScheduleID, String driverName, boolean isLine, boolean isAuto, String BusInfoID, String BusDriverID, String carno) {
        Bundle params = new Bundle();
        params.putString("lineName", lineName);
        params.putString("status", status);
        params.putString("busLineTimeID", busLineTimeID);
        params.putString("busLineID", busLineID);
        params.putString("busLineTimeScheduleID", busLineTimeScheduleID);
        params.putString("name", driverName);
        params.putBoolean("isLine", isLine);
        params.putBoolean("isAuto", isAuto);
        params.putString("BusInfoID", BusInfoID);
        params.putString("BusDriverID", BusDriverID);
        params.putString("carno", carno);
        activity.startActivityForResult(ShiftDetailsMapActivity.class, params, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //mMapView重新绘制地图
        mapUtil.onResume();

        // The location service is started on every resume. onDestroy stops it, while onPause does
        // not.
        mLocationService.start();
        mapUtil.registerSensorListener();
        // From Android 6.0 on, every resume asks the user to exempt the app from battery
        // optimisation until that is granted. A failure to open the settings screen is printed and
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = trackApp.getPackageName();
            boolean ignoring = powerManager.isIgnoringBatteryOptimizations(packageName);
            if (!ignoring) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        startRealTimeLoc(packInterval);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mapUtil != null) {
            mapUtil.onPause();
            mapUtil.unRegisterSensorListener();
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // The real-time loop stops on leaving the screen only while the shift is waiting; a
        // driving shift keeps it running.
        if (TextUtils.equals("0", mStatus)) {
            stopRealTimeLoc();
        }
    }

    @Override
    protected void onDestroy() {
        if (mapUtil != null) {
            mapUtil.clear();
        }
        if (mLocationService != null) {
            mLocationService.stop();
            mLocationService.unregisterListener(mLocationListener);
        }
        // Removes the fences, unregisters the fence receiver (registered on this activity, so it
        // must be released here), frees the synthesizer and cancels the timer.
        mGeoFenceClient.removeGeoFence();
        unregisterReceiver(mGeoFenceReceiver);
        mTts.destroy();
        timer.cancel();
        super.onDestroy();
        if (TextUtils.equals("0", mStatus)) {
            stopRealTimeLoc();
        }
    }

    @Override
    public void onMapLoaded() {
    }

    private void promptTone(String tag) {
        TrackApplication trackApp = TrackApplication.getInstance();
        // Maps a tag to one of TrackApplication's players; an unknown tag plays nothing.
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Writes the leave line for every key that reaches the activity, not only Back, and then
        // keeps the default handling.
        if (AppConfig.IsSwitchLog.equals("1")) {
            FileUtils.writeTxtToFile(mLineName + "-----" + mBusLineTimeScheduleID + "-----" + TimeUtil.getCurrentDateTime() + "-----销毁当前界面" + "\r\n", "/sdcard/Gyt/", carno + "-" + mBusLineTimeScheduleID + "-" + TimeUtil.getCurrentFileDate() + "刷卡记录.txt");

        }
        return super.onKeyDown(keyCode, event);
    }

}
