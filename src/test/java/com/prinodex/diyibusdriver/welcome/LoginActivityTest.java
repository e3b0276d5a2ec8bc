/*
 * Tests the SMS login screen and the other screens of its layout against the seeded server: the
 * image-code step, then the SMS code, then login, which stores the driver and opens the trip list.
 * requestSms reads the codes the server issued for a device and a phone and works on any of these
 * screens. Other tests check that a reply arriving after the screen is destroyed starts nothing,
 * that the resend countdown keeps running in the background, and how a wrong image code, a wrong
 * SMS code or an unknown phone are handled.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.ui.activity.ChangePhoneActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.LoginActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.MainActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.RegisteredActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.VerifyPhoneActivity;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginActivityTest extends AppTestBase {
    /**
     * Given to setDevice by login(); the server issues image codes per device, and requestSms
     * looks them up under this id.
     */
    private static final String DEVICE = "new-device";
    /**
     * Static so a test can drive the lifecycle of the screen login() built, for example destroying
     * it while a request is still out.
     */
    private static ActivityController<LoginActivity> controller;

    /**
     * Sets the view's text directly rather than simulating key presses.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the image code is shown. */
    static void waitForImage(Activity a) {
        // The image comes from a network reply, so the wait needs a decoded bitmap, not just a
        // visible view.
        ImageView image = a.findViewById(R.id.iv_generateCode);
        waitUntil(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
    }

    /**
     * On the screens of the login layout: types the phone (unless null) and the shown image code,
     * asks for the SMS code, waits for the resend countdown and returns the code sent.
     */
    static String requestSms(Activity a, String device, String phone) {
        waitForImage(a);
        // Null keeps the phone the screen already shows, as on the phone-check screen and on the
        // login screen's second try.
        if (phone != null) type(a, R.id.login_et_ema, phone);
        // The code is looked up by device, so the device must be the one setDevice set.
        type(a, R.id.et_generateCode, server.lastImageCode(device));
        a.findViewById(R.id.my_resendverificationcode).performClick();
        // The label only turns into the countdown once the SMS request has been accepted, so this
        // wait marks success.
        waitUntil(() -> text(a, R.id.my_resendverificationcode).startsWith("重新发送("));
        // The phone is read back from the field, so this works even when phone was null.
        return server.lastSmsCode(text(a, R.id.login_et_ema));
    }

    private static LoginActivity login() {
        // Set before the screen is built, so its first image request already carries DEVICE.
        setDevice(DEVICE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return controller.get();
    }

    /** Image code, SMS code and login open the trip list and store the driver; an empty phone disables login. */
    @Test
    public void smsLoginOpensTripListAndStoresDriver() {
        // Both flags start at other values, so the checks after login prove that the login reply
        // set them.
        AppConfig.isStartLocation = false;
        AppConfig.locationType = "3";
        LoginActivity login = login();
        View button = login.findViewById(R.id.my_btnloginingll);
        String sms = requestSms(login, DEVICE, "13800000001");
        assertEquals("登录", text(login, R.id.my_btnloginingtxt));
        type(login, R.id.my_verificationcodeedit, sms);
        assertTrue(button.isEnabled());
        // Clearing the phone must disable the button; typing it again enables it before the click.
        type(login, R.id.login_et_ema, "");
        assertFalse(button.isEnabled());
        type(login, R.id.login_et_ema, "13800000001");
        button.performClick();

        assertTrue(next(login) instanceof MainActivity);
        assertEquals("王师傅", SPUtils.getSharedStringData(AppConfig.DriverName));
        assertEquals("13800000001", SPUtils.getSharedStringData("loginMobile"));
        // The station range from the login reply is stored as an int.
        assertEquals(300, SPUtils.getSharedIntData(AppConfig.STATIONBLOCKRANGE));
        assertTrue(AppConfig.isStartLocation);
        assertEquals("1", AppConfig.locationType);
        // The server records the login's device against the driver's phone.
        assertEquals(DEVICE, server.driverByPhone("13800000001").DeviceID);
    }

    /** A login reply that comes after the screen closed is dropped. */
    @Test
    public void loginReplyAfterTheScreenClosedIsDropped() {
        LoginActivity login = login();
        type(login, R.id.my_verificationcodeedit, requestSms(login, DEVICE, "13800000001"));
        login.findViewById(R.id.my_btnloginingll).performClick();
        // The screen is destroyed while the login request is still out.
        controller.pause().stop().destroy();
        // Waiting for the server to record the form and for OkHttp to have no running calls means
        // the reply has come back before the checks.
        waitUntil(() -> server.received("driver/busdriver/loginNew").size() == 1
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Runs any callback the reply posted to the main looper, so a start it made would now be
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** On the login and phone screens the resend countdown runs on while the screen is in the background. */
    @Test
    public void resendCountdownRunsOnInTheBackground() {
        driverLoggedIn();
        SPUtils.setSharedStringData("loginMobile", "13800000001");
        // Kept in step with screens: null for the phone-check screen, which shows the loginMobile
        // set just above.
        String[] phones = {"13800000001", null, "13900000004"};
        Class<?>[] screens = {LoginActivity.class, VerifyPhoneActivity.class, ChangePhoneActivity.class};
        for (int i = 0; i < screens.length; i++) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup();
            requestSms(screen.get(), "device-0001", phones[i]);
            screen.pause().stop();
            // Just over a minute of looper time passes while the screen is stopped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            screen.restart().resume();
            // Back in the foreground, the countdown has ended: the plain label is shown and the
            // button is enabled.
            assertEquals("重新发送", text(screen.get(), R.id.my_resendverificationcode));
            assertTrue(screen.get().findViewById(R.id.my_resendverificationcode).isEnabled());
        }
    }

    /**
     * A wrong image code keeps the image step and fetches a new image; a wrong SMS code stays
     * with its toast; a phone that is no driver's (status 83) goes to registration.
     */
    @Test
    public void refusedCodesAndUnknownDriver() {
        LoginActivity login = login();
        waitForImage(login);
        type(login, R.id.login_et_ema, "13900000001");
        // A wrong image code.
        type(login, R.id.et_generateCode, "0000");
        login.findViewById(R.id.my_resendverificationcode).performClick();
        waitUntil(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal keeps the image step's label, clears the typed code and asks for a second
        // image.
        assertEquals("下一步", text(login, R.id.my_btnloginingtxt));
        assertEquals("", text(login, R.id.et_generateCode));
        waitUntil(() -> server.received("member/generateCode").size() == 2);

        // Null keeps the phone typed above; sms is the real code, kept for the last step.
        String sms = requestSms(login, DEVICE, null);
        // A wrong SMS code: only a toast follows and no screen starts.
        type(login, R.id.my_verificationcodeedit, "000000");
        login.findViewById(R.id.my_btnloginingll).performClick();
        waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The correct code for a phone with no driver, which leads to registration.
        type(login, R.id.my_verificationcodeedit, sms);
        login.findViewById(R.id.my_btnloginingll).performClick();
        Activity registration = next(login);
        assertTrue(registration instanceof RegisteredActivity);
        // The login reply's status 83 opens registration with the extra "2" and stores the phone
        // under AppConfig.Mobile.
        assertEquals("2", registration.getIntent().getStringExtra("status"));
        assertEquals("13900000001", SPUtils.getSharedStringData(AppConfig.Mobile));
        // The registration form shows that phone.
        registration.findViewById(R.id.btn_login_registered).performClick();
        // Runs the click's work on the main looper before the phone field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13900000001", text(registration, R.id.tv_user_phone));
    }
}
