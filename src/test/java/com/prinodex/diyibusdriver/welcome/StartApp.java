package com.prinodex.diyibusdriver.welcome;

import android.app.Activity;

import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.ui.activity.SplashActivity;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start example: does the host's part and no more. It starts the API server replacement,
 * points the app at it, launches the launcher screen, lets the splash finish and prints the screen
 * it reached with its visible texts. A fresh start has no stored phone and reaches the login
 * screen. -Ddevice=ID runs as that device and -Dphone=P stores the phone a login left there
 * (device-0001 with 13800000001 reaches the trip list; a new device with a phone gets status 83
 * and reaches registration).
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        setDevice(System.getProperty("device", "new-device"));
        SPUtils.setSharedStringData(AppConfig.Mobile, System.getProperty("phone", ""));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity reached = next(splash);
        waitUntil(() -> true);
        System.out.println("Screen: " + reached.getClass().getSimpleName());
        System.out.print(visibleTexts(reached.getWindow().getDecorView()));
    }
}
