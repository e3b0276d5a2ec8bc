/*
 * Installed once as the process-wide default handler, it writes a crash's stack trace to a dated
 * crash file, sends the same text through the application, waits briefly for pending HTTP calls,
 * then hands the crash to the handler found at init. init must run first, since uncaughtException
 * reads the context it stores.
 */
package com.prinodex.diyibusdriver.welcome.utils.crash;

import android.content.Context;
import android.os.Build;

import com.lzy.okgo.OkGo;
import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.utils.FileUtils;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import okhttp3.Dispatcher;

/**
 * 未捕获异常处理：把异常信息写入日志文件并上传，然后交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // The instance is shared, so a second init must not keep itself as the previous handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String errorInfo = "model:" + Build.MODEL + "\r\n" + writer.toString();
        FileUtils.writeTxtToFile(TimeUtil.getCurrentDateTime() + "\r\n" + errorInfo + "\r\n", AppConfig.logDir,
                "crash-" + TimeUtil.getCurrentFileDate() + ".txt");
        ((TrackApplication) mContext.getApplicationContext()).sendErrorInfo(errorInfo);
        // The report goes out on OkHttp's threads; give it a few seconds before the previous
        // handler ends the process.
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 3000;
        // Polls every 50 ms until OkHttp has no running or queued calls or 3000 ms have passed; an
        // interrupt ends the wait early.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // mDefaultHandler is null when no handler was set before init, and then nothing more is
        // done here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
