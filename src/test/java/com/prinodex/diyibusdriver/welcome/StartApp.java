package com.prinodex.diyibusdriver.welcome;

import android.app.Activity;

import com.prinodex.diyibusdriver.welcome.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start example: does the host's part and no more. It starts the API server replacement,
 * points the app at it, launches the launcher screen, lets the splash finish and prints the screen
 * it reached with its visible texts. -Ddevice=ID runs as that device (device-0001 has logged in
 * before, so it reaches the trip list; the server answers 83 for a new device, which reaches
 * registration).
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        setDevice(System.getProperty("device", "new-device"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity reached = next(splash);
        waitUntil(() -> true);
        System.out.println("Screen: " + reached.getClass().getSimpleName());
        System.out.print(visibleTexts(reached.getWindow().getDecorView()));
    }
}
