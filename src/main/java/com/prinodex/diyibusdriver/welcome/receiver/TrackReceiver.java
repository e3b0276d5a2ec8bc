package com.prinodex.diyibusdriver.welcome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.prinodex.diyibusdriver.welcome.TrackApplication;

/**
 * 锁屏时持有 WakeLock，保证后台定位上传继续运行；亮屏或解锁时释放
 */
public class TrackReceiver extends BroadcastReceiver {

    private PowerManager.WakeLock wakeLock;

    public TrackReceiver(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // The lock counts acquires, so it is taken only once per screen-off.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            TrackApplication.screenFlag = "1";
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            // Screen on and user present both arrive after one screen-off; releasing a lock that
            // is not held throws.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            TrackApplication.screenFlag = "0";
        }
    }
}
