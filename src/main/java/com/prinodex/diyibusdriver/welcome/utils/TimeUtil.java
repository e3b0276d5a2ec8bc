package com.prinodex.diyibusdriver.welcome.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting. A new SimpleDateFormat is made for every call, so the methods can be
 * used from any thread.
 */
public class TimeUtil {

    public static final String dateFormatYMD = "yyyy-MM-dd";

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static final String dateFormatYMDofChinese = "yyyy年MM月dd日";

    /** 日志文件名中的日期 */
    private static final String dateFormatFileName = "yyyyMMdd";

    private static final String dateFormatHM = "HH:mm";

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 当前时间，按 format 格式化
     */
    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * 当前日期，"yyyy-MM-dd"
     */
    public static String getCurrentDay() {
        return getCurrentDate(dateFormatYMD);
    }

    /**
     * 当前时间，"yyyy-MM-dd HH:mm:ss"，used as the time stamp of a log line.
     */
    public static String getCurrentDateTime() {
        return getCurrentDate(dateFormatYMDHMS);
    }

    /**
     * 当前日期，"yyyyMMdd"，used in the name of a log file.
     */
    public static String getCurrentFileDate() {
        return getCurrentDate(dateFormatFileName);
    }

    /**
     * The date days from today in the form of getCurrentFileDate, so getNextDay(-1) names yesterday's
     * log files.
     */
    public static String getNextDay(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(dateFormatFileName, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 星期几，such as "星期一", for a date given in format; "" when it cannot be parsed.
     */
    public static String getWeekdayName(String date, String format) {
        Date d = getDateByFormat(date, format);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "HH:mm" from a server time: "08:05" and "08:05:00" give "08:05", and the four-digit form
     * "0805" of the trip list gives "08:05" too. Anything else is returned unchanged.
     */
    public static String formatDate(String time) {
        try {
            String pattern = time.contains(":") ? dateFormatHM : "HHmm";
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(dateFormatHM, Locale.CHINA).format(date);
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * Parses strDate in format; null when it cannot be parsed.
     */
    public static Date getDateByFormat(String strDate, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Re-formats a "yyyy-MM-dd HH:mm:ss" time in format, such as its date part with dateFormatYMD;
     * null when it cannot be parsed.
     */
    public static String getStringByFormat(String strDate, String format) {
        Date date = getDateByFormat(strDate, dateFormatYMDHMS);
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }
}
