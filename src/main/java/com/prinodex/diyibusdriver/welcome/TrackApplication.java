/*
 * Sets up app-wide services when the process starts and holds state that the bus-driver screens
 * share through getInstance. onCreate prepares the local database, the OkGo HTTP client with
 * common parameters and a database cookie store, skinning, the crash handler, speech, the sound
 * players, a foreground service and the location client. It then starts two repeating timers: a
 * ticket-status upload cycle every three minutes, and a gate reset every AppConfig.UPDATELOCAL
 * seconds that lets one more location upload through. Each location fix updates CurrentLocation
 * and, once a line-time ID is set and driving has started, may post the position; a successful
 * post closes the gate until the next reset. Swiped cards are uploaded by networkClientCardByBus
 * with the last uploaded position, and alarm tones are chained by startSound through a Handler.
 */
package com.prinodex.diyibusdriver.welcome;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.prinodex.diyibusdriver.welcome.bean.MemberTicketList;
import com.prinodex.diyibusdriver.welcome.bean.UploadMemberTicketBean;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.config.CurrentLocation;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.service.LocationForegoundService;
import com.prinodex.diyibusdriver.welcome.service.LocationService;
import com.prinodex.diyibusdriver.welcome.utils.AppUtil;
import com.prinodex.diyibusdriver.welcome.utils.JsonUtils;
import com.prinodex.diyibusdriver.welcome.utils.MemberCodeSalt;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;
import com.prinodex.diyibusdriver.welcome.utils.ToastUtil;
import com.prinodex.diyibusdriver.welcome.utils.crash.CrashHandler;
import com.prinodex.diyibusdriver.welcome.widget.skinauto.SkinHookAutoLayoutViewInflater;
import com.prinodex.diyibusdriver.welcome.work.UploadTicketInfo;
import com.prinodex.diyibusdriver.welcome.work.UploadTicketInfo_C;
import com.prinodex.diyibusdriver.welcome.work.UploadTicketInfo_Offline;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.iflytek.cloud.SpeechUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

import skin.support.SkinCompatManager;

/**
 * Registered as the process Application; onCreate stores this instance in mTrackApplication, so
 * getInstance returns null until onCreate has run.
 */
public class TrackApplication extends Application {

    /**
     * Context，全局Context
     */
    public Context mContext = null;


    /**
     * Opened as the private "track_conf" preferences in onCreate; it is null before that, so
     * clearTraceStatus must run only after it is assigned.
     */
    public SharedPreferences trackConf = null;

    /**
     * 轨迹服务实体名称
     */
    private String entityName = "";

    /**
     * Overwrites the value onCreate sets, which is "0_" followed by the device ID.
     */
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * Static, so its value is shared by the whole process; onCreate sets it to false after
     * scheduling the first immediate ticket upload, so a later onCreate in the same process does
     * not queue another immediate run.
     */
    static boolean IS_MAIN_PROCESS = true;


    /**
     * Sent as deviceIsLock with each location upload.
     */
    public static String screenFlag = "0";        //屏幕状态，默认是0，开0关1

    public boolean isRegisterReceiver = false;

    /**
     * Each line ID is copied as a string into every location upload; an empty mBusLineTimeID makes
     * onLocationChanged skip uploading entirely.
     */
    public String mBusLineID = "";

    public String mBusLineTimeID = "";

    public String mBusLineTimeScheduleID = "";

    public String mLineName = "";


    /**
     * Assigned once in onCreate and returned by getInstance.
     */
    private static TrackApplication mTrackApplication;

    /**
     * Created in initOkGo and handed to OkHttp's cookie jar, so cookies are kept in a database
     * between requests.
     */
    public DBCookieStore mDbCookieStore;


    public String errorInfo;

    //---------声音
    public MediaPlayer mp_yes, mp_no, mp_cno, mp_crepeat;
    /**
     * Index order is fixed by initSound: 0 a01, 1 a02ambulance, 2 a03brakes, 3 a04screaming;
     * startSound steps through these indices and promptTone(String) maps names onto them.
     */
    private List<MediaPlayer> warningTone = new ArrayList<>();

    /**
     * Set only when a location upload is built, not on every fix; networkClientCardByBus reads it
     * to attach coordinates.
     */
    public LatLng mLatLng;

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load
     * during application startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * 3 * 60 * 1000 = 180000 ms between ticket upload cycles.
     */
    private static int REFRESH_TIME = 3 * 60 * 1000;  //刷新间隔

    // 定时上传车票信息，每次上传后按 REFRESH_TIME 再次排期
    private Handler updateTicketInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs the three uploaders in order and then queues the next cycle, so the loop
            // repeats every REFRESH_TIME for as long as the process lives.
            if (msg.what == AppConfig.RefreshUpLoad) {
                UploadTicketInfo.uploadTicketStatus(mContext);
                UploadTicketInfo_C.uploadTicketStatus();
                UploadTicketInfo_Offline.uploadTicketStatus(mContext);
                scheduleTicketUpload(REFRESH_TIME);
            }
        }
    };

    private void scheduleTicketUpload(int delay) {
        Message message = updateTicketInfoHandler.obtainMessage();
        message.what = AppConfig.RefreshUpLoad;
        // Removing pending RefreshUpLoad messages first keeps only one upload cycle queued, so a call with
        // delay 0 replaces a pending three-minute run instead of adding a second one.
        updateTicketInfoHandler.removeMessages(AppConfig.RefreshUpLoad);
        updateTicketInfoHandler.sendMessageDelayed(message, delay);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept for the uploaders and anything reached through
        // getInstance.
        mContext = getApplicationContext();
        mTrackApplication = this;
        entityName = "0_" + AppUtil.getDeviceId();

        // LitePal must be initialized before any database call, such as the updateAll in
        // networkClientCardByBus.
        LitePal.initialize(this);
        MemberCodeSalt.getBeanCodeNumSolidNumber("94497701186307330870");

        initStetho();
        initOkGo();
        SkinCompatManager.init(this)
                .addHookInflater(new SkinHookAutoLayoutViewInflater())
                .loadSkin();

        // Installs the app's crash handler early, so failures in later startup steps are handled
        // by it.
        CrashHandler.getInstance().init(this);

        // 设置你申请的应用appid
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        // Created before the location service starts, because onLocationChanged formats locTime
        // with it.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The first gate reset runs after 100 ms; from then on the runnable reposts itself.
        mHandler.postDelayed(allowLocationUpload, 100);


        //-------播放音频初始化
        initSound();

        //后台程序，增加通知栏，在后台运行时上传记录
        serviceIntent = new Intent();
        // Starts the foreground service that keeps uploads running while the app is in the
        // background.
        serviceIntent.setClass(this, LocationForegoundService.class);
        //--------------start service
        startService(serviceIntent);

        // The null check registers the listener only once, so a repeated call does not add a
        // second listener.
        if (null == mLocationListener) {
            locationService = new LocationService(this);
            mLocationListener = new MyLocationListener();
            locationService.registerListener(mLocationListener);
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
            locationService.start();

        }

        // Must be assigned before clearTraceStatus, which reads it on the next line.
        trackConf = getSharedPreferences("track_conf", MODE_PRIVATE);
        clearTraceStatus();


        // A delay of 0 runs the first upload cycle at once; later cycles follow every
        // REFRESH_TIME.
        if (IS_MAIN_PROCESS) {
            scheduleTicketUpload(0);
            IS_MAIN_PROCESS = false;
        }

    }


    @Override
    public void onTerminate() {
        // Stops the location client if it is running, then detaches the listener registered in
        // onCreate.
        if (locationService != null && null != mLocationListener) {
            if (locationService.isStart()) {
                locationService.stop();
            }
            locationService.unregisterListener(mLocationListener);
        }
        super.onTerminate();
    }

    /**
     * MediaPlayer.create returns null when a player cannot be created; voicePlay and
     * promptTone(MediaPlayer) ignore null players.
     */
    private void initSound() {
        mp_yes = MediaPlayer.create(this, R.raw.getonthebus);
        mp_no = MediaPlayer.create(this, R.raw.failure);
        mp_cno = MediaPlayer.create(this, R.raw.cfailmusic);
        mp_crepeat = MediaPlayer.create(this, R.raw.repeatmusic);

        // The list is cleared first, so calling initSound again replaces the four tones instead of
        // adding more.
        if (null == warningTone) {
            warningTone = new ArrayList<>();
        } else {
            warningTone.clear();
        }

        warningTone.add(MediaPlayer.create(this, R.raw.a01));
        warningTone.add(MediaPlayer.create(this, R.raw.a02ambulance));
        warningTone.add(MediaPlayer.create(this, R.raw.a03brakes));
        warningTone.add(MediaPlayer.create(this, R.raw.a04screaming));
    }

    /**
     * 开始报警
     *
     * @param durations 每段提示音之后等待的秒数；首项为 -1 时只播放第一段
     */
    public void startSound(int... durations) {

        // Example with durations {5, 10, 3}: tone 0 starts now and the handler fires after 5 s. It
        // plays tone 1 and, since 1 < 2, schedules itself after 10 s to play tone 2, then stops.
        // The last entry is never used as a delay. With {-1} only tone 0 plays.
        if (null == durations || durations.length <= 0) return;
        Message message = new Message();
        message.arg1 = 0;
        message.obj = durations;

        voicePlay(warningTone.get(message.arg1));
        if (durations[message.arg1] == -1) return;
        handler.sendMessageDelayed(message, durations[message.arg1] * 1000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new Message is built because the delivered one is recycled by the Looper after
            // handleMessage returns and cannot be sent again.
            Message temp = new Message();

            // step
            temp.arg1 = ++msg.arg1;
            int[] durations = (int[]) msg.obj;
            temp.obj = durations;


            voicePlay(warningTone.get(msg.arg1));
            Log.e("TAG", msg.arg1 + "");
            if (temp.arg1 < durations.length - 1) {
                handler.sendMessageDelayed(temp, durations[msg.arg1] * 1000);
            }

        }
    };

    /**
     * Every tone is stopped and then prepared again, because a stopped MediaPlayer must be
     * prepared before it can start again; the looping flag set by voicePlay stays on.
     */
    public void stopAllSound() {

        if (null == warningTone || warningTone.size() <= 0) return;

        for (int i = 0; i < warningTone.size(); i++) {
            warningTone.get(i).stop();
            // A stopped player plays again only after prepare.
            try {
                warningTone.get(i).prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a tone name to its index in warningTone; any name not listed plays nothing.
     */
    private void promptTone(String ttsString) {

        switch (ttsString) {

            case "a01":
                voicePlay(warningTone.get(0));
                break;
            case "a02ambulance":
                voicePlay(warningTone.get(1));
                break;
            case "a03brakes":
                voicePlay(warningTone.get(2));
                break;
            case "a04screaming":
                voicePlay(warningTone.get(3));
                break;
        }
    }

    /**
     * These parameters are added to every OkGo request as common parameters, alongside the client
     * built below.
     */
    private void initOkGo() {

        HttpParams params = new HttpParams();
        params.put("deviceID", AppUtil.getDeviceId());
        params.put("dVersion", AppUtil.getAppVersionName(this));        //当前应用版本
        params.put("dVersionCode", AppUtil.getAppVersionCode(this) + "");           //当前应用版本号
        params.put("loginType", "driverapp");            //公交公司多人同时登录同一账号标识
        params.put("osType", "android");   //设备系统类型


        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //log信息监听拦截器
        //打印请求log
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("PrinoDex_Driver");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        // The interceptor logs full request and response bodies under the "PrinoDex_Driver" tag.
        builder.addInterceptor(loggingInterceptor);

        builder.addNetworkInterceptor(new StethoInterceptor());

        //超时时间设置（默认60秒）
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);     //全局的读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);    //全局的写入超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);  //全局的连接超时时间
        //使用数据库提供的cookie存储功能
        mDbCookieStore = new DBCookieStore(this);
        // Cookies from server responses are stored through mDbCookieStore and sent back on later
        // requests.
        builder.cookieJar(new CookieJarImpl(mDbCookieStore));


        //使用构造者模式
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())        //设置OkHttpClient，如果不设置会提供一个默认的
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)                        //全局统一缓存过期事件，默认不过期
                .setRetryCount(3)                        //全局统一超时重连次数，默认为三次
                .addCommonParams(params);
    }

    private void initStetho() {
        // The Stetho inspector and dump tools are set up only in debuggable builds.
        if (AppUtil.isDebuggable()) {
            Stetho.initialize(Stetho.newInitializerBuilder(this)
                    .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                    .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                    .build());
        }
    }

    public static TrackApplication getInstance() {
        return mTrackApplication;
    }

    /**
     * Removes both trace flags at each start, so a new process never begins with tracing or
     * gathering marked as started; apply writes the change asynchronously.
     */
    private void clearTraceStatus() {
        if (trackConf.contains("is_trace_started") || trackConf.contains("is_gather_started")) {
            SharedPreferences.Editor editor = trackConf.edit();
            editor.remove("is_trace_started");
            editor.remove("is_gather_started");
            editor.apply();
        }
    }

    /**
     * Waits on the calling thread until the player is no longer playing, then starts it once;
     * unlike voicePlay it leaves looping unchanged.
     */
    public void promptTone(MediaPlayer mp) {
        if (null == mp) return;
        try {
            while (mp.isPlaying()) {
                ;
            }
            mp.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After starting, looping is switched on, so a tone played here keeps repeating until
     * stopAllSound stops it.
     */
    public void voicePlay(MediaPlayer player) {
        if (null == player) return;
        try {
            // A looping player never ends, so only a one-off tone is waited for.
            while (player.isPlaying() && !player.isLooping()) {
                ;
            }
            player.start();
            player.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LocationService locationService;
    private MyLocationListener mLocationListener;
    private SimpleDateFormat dateFormat;


    //上传刷了的卡信息
    public void networkClientCardByBus(final List<MemberTicketList> memberTicketLists) {
        // A null or empty list returns at once without a request.
        if (memberTicketLists == null || memberTicketLists.isEmpty())
            return;
        List<UploadMemberTicketBean> uploadMemberTicketBeans = new ArrayList<>();
        for (MemberTicketList bean : memberTicketLists) {
            UploadMemberTicketBean member = new UploadMemberTicketBean(bean.MemberID, bean.MemberTicketID, bean.Status);
            uploadMemberTicketBeans.add(member);
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("ticketStatus", JsonUtils.gsonToString(uploadMemberTicketBeans));
        // Only the first entry's MemberTicketID is sent in this field; every entry's status
        // travels in ticketStatus.
        map.put("MemberTicketID", memberTicketLists.get(0).MemberTicketID + "");
        map.put("osType", "Android");//设备系统类型
        map.put("osVersion", AppUtil.getOsVersion() + "");//设备版本
        map.put("deviceID", AppUtil.getDeviceId());//设备的唯一标识
        map.put("deviceType", "android");//设备类型
        map.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));

        // Coordinates are added only after a location upload has set mLatLng.
        if (TrackApplication.getInstance().mLatLng != null) {
            map.put("Longitude", TrackApplication.getInstance().mLatLng.longitude + "");//坐标
            map.put("Latitude", TrackApplication.getInstance().mLatLng.latitude + "");
        }

        MyHttp.getInstance().post(AppUrlConfig.UPDATEUSERTICKETSTATUS)
                .putParams(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // updateAll matches on memberid, so every stored row for that member is
                        // flagged as uploaded, not only the row for this ticket.
                        for (MemberTicketList info : memberTicketLists) {
                            ContentValues cv = new ContentValues();
                            cv.put("isupload", "1");
                            LitePal.updateAll(MemberTicketList.class, cv, "memberid = ?", info.MemberID + "");
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The exception text from the failed request is shown to the user.
                        ToastUtil.showError(response.getException().toString());
                    }
                });
    }

    /**
     * @Title: Exception App 错误信息处理
     */
    public void sendErrorInfo(String msg) {
        // Posts the message together with the device model; the response is not used.
        Map<String, String> map = new HashMap<>();
        map.put("exceptions", msg);
        map.put("model", Build.MODEL);
        MyHttp.getInstance().post(AppUrlConfig.CRASHURL)
                .putParams(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }
    /**
     * Opened by allowLocationUpload and closed only by a successful location post.
     */
    private boolean locationUploadAllowed = true;
    // 每隔 UPDATELOCAL 秒允许再次上传一次定位
    Runnable allowLocationUpload = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself before opening the gate, so it keeps running every
            // UPDATELOCAL seconds.
            mHandler.postDelayed(this, AppConfig.UPDATELOCAL * 1000);
            locationUploadAllowed = true;

        }
    };
    Intent serviceIntent = null;
    Handler mHandler = new Handler();

    private class MyLocationListener implements AMapLocationListener {
        /**
         * 定位请求回调函数
         *
         * @param location 定位结果
         */

        @Override
        public void onLocationChanged(AMapLocation location) {

            // The shared current position is updated on every fix, before any of the upload checks
            // below.
            CurrentLocation.latitude = location.getLatitude();
            CurrentLocation.longitude = location.getLongitude();


            // With no line-time ID set, nothing else happens for this fix.
            if (TextUtils.isEmpty(mBusLineTimeID)) return;

            if (locationUploadAllowed) {
                Log.e("TAG", "bdLocation ==> " + (location == null ? "" : location.toString()));

                Map<String, String> map = new HashMap<>(16);

                map.put("busLineTimeID", "" + mBusLineTimeID);
                map.put("busLineID", "" + mBusLineID);
                map.put("busLineTimeScheduleID", "" + mBusLineTimeScheduleID);

                // Company and bus IDs come from shared preferences on every upload, so later
                // changes there are picked up.
                String companyid = SPUtils.getSharedStringData("CompanyID");
                String busid = SPUtils.getSharedStringData("BusInfoID");

                map.put("companyID", companyid);
                map.put("busInfoID", busid);
                // 收到定位SDK发来的回调请求
                if (location != null) {
                    // The fix time, in epoch milliseconds, is formatted as "yyyy-MM-dd HH:mm:ss"
                    // with the formatter from onCreate.
                    map.put("locTime", dateFormat.format(location.getTime()));
                    map.put("longitude", "" + location.getLongitude());//经度
                    map.put("latitude", "" + location.getLatitude());//纬度

                    mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
                Log.i("TAG","----------+++"+location.getBearing());

                map.put("speed", "" + location.getSpeed());
                map.put("direction", "" + location.getBearing());

                //海拔高度
                map.put("height", "" + location.getAltitude());
                //定位精度
                map.put("radius", "" + location.getAccuracy());
                //设备是否在后台 1是0否
                map.put("deviceIsBackground", AppUtil.isApplicationInBackground(TrackApplication.getInstance()) ? "1" : "0");
                //屏幕状态，默认是0，开0关1
                map.put("deviceIsLock", screenFlag);

                // The map is sent only while driving has started. Otherwise nothing is posted and
                // locationUploadAllowed stays true.
                if (AppConfig.isStartLocation) {/*开始行车*/


                    // The map is sent only while driving has started; otherwise nothing is posted
                    // and locationUploadAllowed stays true.
                    MyHttp.getInstance().post(AppUrlConfig.UPLOADBUSINFO)
                            .putParams(map)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                    Log.i("TAG","-------回传");
                                    // After a success, fixes are skipped until the next
                                    // allowLocationUpload run; an error leaves the gate open, so
                                    // the next fix tries again.
                                    locationUploadAllowed=false;
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);

                                }
                            });
                }
            }
        }
    }


}
