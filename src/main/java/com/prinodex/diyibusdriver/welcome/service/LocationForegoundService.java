/*
 * Keeps the app running in the foreground while it is in the background, by showing an ongoing
 * notification. onCreate builds the notification and promotes the service with it; on Android O
 * and later it first creates the notification's low-importance channel. onDestroy takes the
 * notification down again. The service cannot be bound, and it asks the system to restart it after
 * it is killed.
 */
package com.prinodex.diyibusdriver.welcome.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.prinodex.diyibusdriver.welcome.R;

/**
 * 前台服务：在通知栏常驻，保持程序在后台运行时继续定位和上传
 */
public class LocationForegoundService extends Service {

    /**
     * The channel and notification IDs are fixed, so each start reuses the same channel and
     * replaces the same notification.
     */
    private static final String CHANNEL_ID = "location_foreground";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is promoted as soon as it is created, before any start command is handled.
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts the service if it kills the process.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification from the status bar.
        stopForeground(true);
        super.onDestroy();
    }

    private Notification buildNotification() {
        // From Android O on, a notification needs a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "后台运行", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        // setOngoing(true) keeps the notification from being swiped away while the service runs.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在后台运行")
                .setOngoing(true)
                .build();
    }
}
