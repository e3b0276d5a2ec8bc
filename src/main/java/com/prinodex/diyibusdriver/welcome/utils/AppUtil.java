package com.prinodex.diyibusdriver.welcome.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.prinodex.diyibusdriver.welcome.TrackApplication;

import java.util.List;

/**
 * Device and application information.
 */
public class AppUtil {

    /**
     * 设备唯一标识。Reading the IMEI needs a phone permission that an ordinary app no longer gets,
     * so the ANDROID_ID of the device is used as its id.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(TrackApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 当前应用的版本名称，"" when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 当前应用的版本号，0 when the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 操作系统版本，such as "9", sent as osVersion.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True for a debuggable (debug) build of the app.
     */
    public static boolean isDebuggable() {
        return (TrackApplication.getInstance().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 判断服务是否在运行。The running services are compared by the simple name of their class.
     */
    public static boolean isServiceRunning(String simpleName) {
        ActivityManager manager = (ActivityManager) TrackApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            String className = info.service.getClassName();
            if (className.substring(className.lastIndexOf('.') + 1).equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 应用是否在后台。The app counts as in the foreground only while its process has the
     * foreground importance, that is while one of its screens is shown.
     */
    public static boolean isApplicationInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
