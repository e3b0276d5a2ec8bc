/*
 * Turns the system's screen-on, screen-off and unlock broadcasts into calls on one
 * ScreenStateListener. begin stores the listener and then registers the inner receiver on the
 * given context. From then on, that receiver maps each broadcast action to the matching callback.
 */
package com.prinodex.diyibusdriver.welcome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕的打开、关闭和解锁
 */
public class ScreenListener {
    private Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;

    public ScreenListener(Context context) {
        mContext = context;
        // One receiver object is made per ScreenListener, and begin registers that same object.
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    /**
     * Registers for the screen broadcasts and reports each one to listener.
     */
    public void begin(ScreenStateListener listener) {
        // The listener is stored before the receiver is registered, so the first broadcast already
        // finds it set.
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored, though the filter in begin lets only these three
            // through.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                mScreenStateListener.onUserPresent();
            }
        }
    }

    /**
     * 返回给调用者屏幕状态信息
     */
    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
