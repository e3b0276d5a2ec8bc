/*
 * Builds every server endpoint by string concatenation when the class loads. HOST may be
 * overridden by the api.host system property. Most endpoints hang off BASEURL, while the accident,
 * schedule log, captcha, mobile check and announcement endpoints go straight off HOST.
 */
package com.prinodex.diyibusdriver.welcome.config;

public class AppUrlConfig {

    /**
     * The path parts below are appended with no separator, so HOST must end in a slash: a host of
     * X/ gives BASEURL X/driver/busdriver/ and AUTOLOGIN X/driver/busdriver/autoLogin.
     */
    public static String HOST = System.getProperty("api.host", "http://api.transit.example/"); // 主要API，可由系统属性 api.host 改写
    public static final String API_PRE = "";
    /**
     * BASEURL and every URL are fixed at class load. Assigning HOST or BASEURL afterwards does not
     * change the URLs already built, so each of those would need reassigning too.
     */
    public static String BASEURL = HOST + "driver/busdriver/";


    public static String AUTOLOGIN = BASEURL + "autoLogin";// 自动登录接口
    public static final String AUTOLOGINNEW = BASEURL + "autoLoginNew";// 自动登录接口
    public static String REGIST = BASEURL + "regist";// 注册接口
    public static final String REGISTNEW20190425 = BASEURL + "registNew20190425";// 注册接口
    public static String GETBUSLINETIME = BASEURL + "getBusLineTimeNew20190426";// 获取线路排序
    public static String GETBUSLINETIMEDATEIL = BASEURL + "getBusLineTimeDateilNew2019";// 获取发车时间销售单
    public static String COMMITACCIDENT = HOST + "driver/accident/commitAccident";// 提交异常
    public static String STARTDRIVER = BASEURL + "startDriverNew2019";// 发车接口
    public static String SWIPECARDBUYTICKET = BASEURL + "swipeCardBuyTicketOne";// 车上刷身份证购票
    public static String CLICKDRIVE = BASEURL + "clickDriveNew2019";// 一键行驶
    public static String SCHEDULELOG = HOST + "driver/busLineTimeScheduleLog/scheduleLog";// 上传排班日志
    public static String UPLOADBUSINFO = BASEURL + "uploadBusInfo";// 上传司机经纬度
    public static String UPDATEUSERTICKETSTATUS = BASEURL + "updateUserTicketStatus"; // 修改用户用票信息
    public static String CHECKTICKETSTATUS = BASEURL + "checkTicketStatus"; // 检查票状态
    public static String AUTOSTARTEND = BASEURL + "autoStartEnd"; // 定时检测开行，结束行接口
    /**
     * Even the final fields depend on a runtime system property, so they are not compile-time
     * constants and are read from this class rather than copied into callers.
     */
    public static final String CRASHURL = BASEURL + "androidException"; // 上传异常日志
    public static final String COMPANYMEMBERLIST = BASEURL + "downloadCompanyUserList"; //下载公司的名单
    public static final String DOWNLOADCOMPANYUSERLISTNEW2019 = BASEURL + "downloadCompanyUserListNew2019"; //下载公司的名单
    public static final String GETMEMBERDATE = BASEURL + "getMemberDate"; // 查询乘客详情
    public static final String SWIPECARDBUYTICKETNEW = BASEURL + "uploadCompanyCardVerifyBatch"; // 自主乘车刷卡验票
    public static final String SWIPECHECKTICKETSTATUS = BASEURL + "swipecheckTicketStatus"; // 自主乘车刷卡验票
    public static final String GENERATECODE = HOST + "member/generateCode"; // 验证码获取
    public static final String LOGINNEW = BASEURL + "loginNew"; // 企业登录(身份证或电话)
    public static final String VERIFYBUSDRIVERMOBILE = BASEURL + "verifyBusDriverMobile"; // 查询司机手机号是否已更改
    public static final String UPDATEBUSDRIVERMOBILE = BASEURL + "updateBusDriverMobile"; // 修改司机手机号
    public static final String CHECKMOBILE = HOST + "member/checkMobileNew"; // 验证码登录和修改手机号手机号是否存在
    public static final String UPDATEBUSDRVIER = BASEURL + "updateBusDrvier"; // 修改司机信息
    public static final String ANNOUNCEMENT = HOST + "aurora/Announcement";

}
