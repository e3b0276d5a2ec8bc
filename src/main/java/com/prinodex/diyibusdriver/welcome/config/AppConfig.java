/*
 * Holds app-wide settings as static fields: storage key names, tracking and timing constants,
 * request codes, file paths and an FTP endpoint. The non-final fields are shared mutable state
 * that any class may change at runtime.
 */
package com.prinodex.diyibusdriver.welcome.config;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    public static final String CompanyID = "CompanyID"; // 公司的ID
    public static final String BusInfoID = "BusInfoID"; // 车辆ID
    public static final String DriverName = "DriverName"; // 司机姓名
    public static final String idCard = "idCard"; // 身份证号码
    /**
     * Used as the SPUtils key under which ChangePhoneActivity stores the new mobile number after a
     * successful change.
     */
    public static final String Mobile = "Mobile"; // 司机电话
    public static final String ComponyUpdateTime = "ComponyUpdateTime"; //公司更新时间

    public static String EnterStation;

    /***
     * 判断是否在拦截距离内
     */
    public static final String STATIONBLOCKRANGE = "station_block_range";

    public static final String LAST_LOCATION = "last_location";

    public static long serviceId = 0L;

    public static String entityName = "myTrace2";

    /** 最小轨迹点间距 */
    public static final int DEFAULT_PACK_INTERVAL = 4;

    /** 纠偏半径阈值 */
    public static final int DEFAULT_RADIUS_THRESHOLD = 0;
    /** 采集周期 */
    public static final int DEFAULT_GATHER_INTERVAL = 10;
    public static int UPDATELOCAL = 3;

    public static int LOC_INTERVAL = 1;

    /** 停留时间 */
    public static final int STAY_TIME = 30;

    public static final int REQUEST_CODE = 1;

    public static final int RESULT_CODE = 1;

    public static final int RefreshUpLoad = 400;
    /** 轨迹分析查询周期间隔 */
    public static final int ANALYSIS_QUERY_INTERVAL = 30;
    public static final int PAGE_SIZE = 5000;
    /** 开屏等待时间 */
    public static final int SPLASH_TIME = 3000;

    public static boolean isStartLocation = false;

    public static String isLocalVerifyTicket = "1";// 是否开启本地验票

    public static String locationType = "3";

    /**
     * Computed once, when the class loads, from the external storage root. logDir below is built
     * from it at that moment, so reassigning rootFileDir later leaves logDir unchanged.
     */
    public static String rootFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "diyidriver";

    public static String logDir = rootFileDir + File.separator + "log" + File.separator;

    public static String BusLineTimeScheduleID;

    public static int TicketNumber = 0;

    public static String IsSwitchLog = "1"; // 是否开启日志

    /** 刷卡记录上传的FTP服务器，可由系统属性 ftp.host / ftp.port 改写 */
    public static String FTP_HOST = System.getProperty("ftp.host", "203.0.113.10");
    /**
     * Integer.getInteger falls back to 21 when the property is missing or not a number.
     */
    public static int FTP_PORT = Integer.getInteger("ftp.port", 21);


}
