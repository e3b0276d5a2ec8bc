/*
 * Covers the modes RegisteredActivity opens in, chosen by the "status" extra. Mode "2" shows a
 * register button that opens the driver form, "3" an audit screen with the device ID, and "4" the
 * driver-info screen. Each test seeds the stored phone and device ID before building the screen,
 * then checks both the test server's records and the shared preferences. The driver-info path goes
 * on through VerifyPhoneActivity and ChangePhoneActivity, using LoginActivityTest's SMS and typing
 * helpers.
 */
package com.prinodex.diyibusdriver.welcome;

import static com.prinodex.diyibusdriver.welcome.LoginActivityTest.requestSms;
import static com.prinodex.diyibusdriver.welcome.LoginActivityTest.text;
import static com.prinodex.diyibusdriver.welcome.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.server.ApiServer;
import com.prinodex.diyibusdriver.welcome.ui.activity.ChangePhoneActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.MainActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.RegisteredActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.VerifyPhoneActivity;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class RegisteredActivityTest extends AppTestBase {
    /**
     * This is the path of the form post; the empty-name case checks that nothing was sent to it.
     */
    private static final String UPDATE_DRIVER = "driver/busdriver/updateBusDrvier";

    /** RegisteredActivity with the extras its launcher puts. */
    private static RegisteredActivity registered(String status, boolean isReturn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisteredActivity.class)
                .putExtra("status", status).putExtra("isReturn", isReturn);
        RegisteredActivity activity = Robolectric.buildActivity(RegisteredActivity.class, intent).setup().get();
        // Runs the main-looper work posted during setup, so the views show the chosen mode before
        // the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the form from the register button, as a device that tried to log in with the phone. */
    private static RegisteredActivity form(String device, String phone) {
        // The device ID set here is sent with the form and becomes the driver's DeviceID on the
        // server.
        setDevice(device);
        SPUtils.setSharedStringData(AppConfig.Mobile, phone);
        RegisteredActivity activity = registered("2", false);
        // In mode "2" the form stays hidden until this button is pressed.
        activity.findViewById(R.id.btn_login_registered).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The register button shows the form; an empty name is refused; a filled form is sent and opens the trip list. */
    @Test
    public void registrationSendsFormAndOpensTripList() {
        RegisteredActivity activity = form("new-device", "13900000001");
        // The phone shown comes from the stored AppConfig.Mobile, not from an extra.
        assertEquals("13900000001", text(activity, R.id.tv_user_phone));
        activity.findViewById(R.id.btn_user_info_submit).performClick();
        assertEquals("司机姓名不能为空", ShadowToast.getTextOfLatestToast());
        // The empty name is refused on the device, so the server has recorded no post.
        assertTrue(server.received(UPDATE_DRIVER).isEmpty());

        type(activity, R.id.et_user_name, "钱师傅");
        type(activity, R.id.et_user_cardid, "330102199001010022");
        activity.findViewById(R.id.btn_user_info_submit).performClick();
        assertTrue(next(activity) instanceof MainActivity);
        // The server now holds a driver for this phone with the typed name and the device ID. The
        // app has stored the name, and the phone under "loginMobile".
        ApiServer.Driver driver = server.driverByPhone("13900000001");
        assertEquals("钱师傅", driver.Name);
        assertEquals("new-device", driver.DeviceID);
        assertEquals("钱师傅", SPUtils.getSharedStringData(AppConfig.DriverName));
        assertEquals("13900000001", SPUtils.getSharedStringData("loginMobile"));
    }

    /** A refused form (the phone is another driver's) shows the server's message and stays. */
    @Test
    public void refusedRegistrationStaysWithMessage() {
        // 13800000002 already belongs to another driver on the test server, so the server refuses
        // the form.
        RegisteredActivity activity = form("device-0001", "13800000002");
        type(activity, R.id.et_user_name, "王师傅");
        activity.findViewById(R.id.btn_user_info_submit).performClick();
        waitUntil(() -> "该手机号已被其他司机使用".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started and the driver name stays unset: a refusal leaves no stored state.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", SPUtils.getSharedStringData(AppConfig.DriverName));
    }

    /** The audit screen shows the device id and copies it. */
    @Test
    public void auditScreenShowsAndCopiesDeviceId() {
        setDevice("device-0042");
        RegisteredActivity activity = registered("3", false);
        assertEquals("device-0042", text(activity, R.id.tv_device_id));
        // The copy button puts the device ID in the first item of the primary clip.
        activity.findViewById(R.id.btn_device_id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("device-0042", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * On top of driverLoggedIn, stores the name, ID card number and phone that the driver-info
     * screen and the phone check read.
     */
    private static void loggedIn() {
        driverLoggedIn();
        SPUtils.setSharedStringData(AppConfig.DriverName, "王师傅");
        SPUtils.setSharedStringData(AppConfig.idCard, "330102198001010011");
        SPUtils.setSharedStringData("loginMobile", "13800000001");
    }

    /** Driver info leads to verifying the current phone, then to setting a new one, which is stored. */
    @Test
    public void driverInfoVerifiesAndChangesPhone() {
        loggedIn();
        RegisteredActivity info = registered("4", true);
        // With mode "4" and isReturn true, the form is filled from stored data and the name field
        // is disabled. The submit button then goes on to phone verification instead of sending the
        // form.
        assertTrue(visibleTexts(info.getWindow().getDecorView()).contains("王师傅"));
        assertFalse(info.findViewById(R.id.et_user_name).isEnabled());
        info.findViewById(R.id.btn_user_info_submit).performClick();

        Activity verify = next(info);
        assertTrue(verify instanceof VerifyPhoneActivity);
        assertEquals("13800000001", text(verify, R.id.login_et_ema));
        // requestSms asks for a code for the given device and returns it for typing. The verify
        // step passes no new phone; the change step below passes 13900000004.
        type(verify, R.id.my_verificationcodeedit, requestSms(verify, "device-0001", null));
        verify.findViewById(R.id.my_btnloginingll).performClick();

        Activity change = next(verify);
        assertTrue(change instanceof ChangePhoneActivity);
        type(change, R.id.my_verificationcodeedit, requestSms(change, "device-0001", "13900000004"));
        change.findViewById(R.id.my_btnloginingll).performClick();
        // A successful change finishes ChangePhoneActivity, and only then are the stored values
        // checked.
        waitUntil(change::isFinishing);
        assertEquals("13900000004", SPUtils.getSharedStringData("loginMobile"));
        assertEquals("13900000004", SPUtils.getSharedStringData(AppConfig.Mobile));
        // The new phone belongs to driver 101, so the existing record was changed rather than a
        // new one created.
        assertEquals(101, server.driverByPhone("13900000004").ID);
    }

    /** A wrong SMS code does not pass the phone check; a new phone of another driver is refused. */
    @Test
    public void refusedPhoneChecks() {
        loggedIn();
        Activity verify = Robolectric.buildActivity(VerifyPhoneActivity.class).setup().get();
        requestSms(verify, "device-0001", null);
        // This code differs from the one requested, so the server answers with its error text and
        // no screen follows.
        type(verify, R.id.my_verificationcodeedit, "000000");
        verify.findViewById(R.id.my_btnloginingll).performClick();
        waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());

        // Opens the change screen straight from the verify screen, as happens after a passed
        // check.
        ChangePhoneActivity.launch(verify, 0);
        Activity change = next(verify);
        type(change, R.id.my_verificationcodeedit, requestSms(change, "device-0001", "13800000002"));
        change.findViewById(R.id.my_btnloginingll).performClick();
        waitUntil(() -> "该手机号已被其他司机使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        // After the refusal, the loading spinner is hidden and its animation stopped. The screen
        // stays open and the stored phone is unchanged.
        ImageView spinner = change.findViewById(R.id.my_btnloginingimg);
        assertEquals(View.GONE, spinner.getVisibility());
        assertFalse(((AnimationDrawable) spinner.getDrawable()).isRunning());
        assertEquals("13800000001", SPUtils.getSharedStringData("loginMobile"));

        // A network error while sending the code keeps the phone to verify.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    throw new IOException("no network");
                }).build());
        verify.findViewById(R.id.my_resendverificationcode).performClick();
        // The spinner hides again once the failure returns, and the field still shows the phone to
        // verify.
        waitUntil(() -> verify.findViewById(R.id.my_btnloginingimg).getVisibility() == View.GONE);
        assertEquals("13800000001", text(verify, R.id.login_et_ema));
    }
}
