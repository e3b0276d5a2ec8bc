package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.prinodex.diyibusdriver.welcome.bean.CUserDataListbean;
import com.prinodex.diyibusdriver.welcome.bean.CompanyListBean;
import com.prinodex.diyibusdriver.welcome.bean.MemberTicketList;
import com.prinodex.diyibusdriver.welcome.bean.OfflineCompanyListBean;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.config.CurrentLocation;
import com.prinodex.diyibusdriver.welcome.server.ApiServer;
import com.prinodex.diyibusdriver.welcome.service.LocationForegoundService;
import com.prinodex.diyibusdriver.welcome.ui.activity.SplashActivity;
import com.prinodex.diyibusdriver.welcome.ui.service.UploadLocationIntentService;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BackgroundUploadTest extends PositionTestBase {
    private static final String DRIVER_API = "driver/busdriver/";

    /**
     * TrackApplication starts its upload cycle only at a process's first start (IS_MAIN_PROCESS is
     * static); one JVM holds many application starts here, so each test of this class begins as a
     * first start, and the classes after it find the cycle started, as they would without it.
     */
    @BeforeClass
    public static void asFirstStart() {
        TrackApplication.IS_MAIN_PROCESS = true;
    }

    @After
    public void nextAsFirstStart() {
        asFirstStart();
    }

    @AfterClass
    public static void cycleStarted() {
        TrackApplication.IS_MAIN_PROCESS = false;
    }

    private static void open80203() {
        TrackApplication app = TrackApplication.getInstance();
        // As the trip list's row tap does.
        app.mBusLineID = "24";
        app.mBusLineTimeID = "80203";
        app.mBusLineTimeScheduleID = "20003";
    }

    @Test
    public void threeMinuteCycleUploadsPendingRowsAndMarksThem() {
        // Started at onCreate with no delay: nothing is pending, so nothing goes out.
        shadowOf(Looper.getMainLooper()).idle();
        open80203();
        SPUtils.setSharedStringData(AppConfig.BusInfoID, "10340");
        SPUtils.setSharedIntData("setcompaid", 7);
        // Start driving stores the trip's member tickets with isUpload 0.
        MemberTicketList ticket = new MemberTicketList();
        ticket.MemberTicketID = 50001;
        ticket.MemberID = 30001;
        ticket.Status = 1;
        ticket.VerifyCode = "4821";
        LitePal.saveAll(Collections.singletonList(ticket));
        // A downloaded ticket of trip 80202 checked on the bus (getuserdata keeps the trip's ids).
        SPUtils.setSharedStringData("getuserdataBusLineTimeID", "80202");
        SPUtils.setSharedStringData("getuserdataBusLineID", "25");
        CUserDataListbean local = new CUserDataListbean();
        local.ID = 50002;
        local.MemberID = 30002;
        local.VerifyCode = "7356";
        local.CheckTicketStatus = 1;
        local.CheckTicketTime = "2024-05-06 17:31:00";
        local.save();
        // A downloaded company card checked on the bus, and a card saved offline when the server
        // could not be reached (saveOfflineCompanyListBean leaves its MemberID 0).
        CompanyListBean card = new CompanyListBean();
        card.CompanyID = 7;
        card.MemberID = 20004;
        card.CardNum = "3001000004";
        card.CheckTicketStatus = 1;
        card.save();
        OfflineCompanyListBean offline = new OfflineCompanyListBean();
        offline.setCompanyID(7);
        offline.setCardNum("3001000003");
        offline.setCheckTicketStatus(1);
        LitePal.saveAll(Collections.singletonList(offline));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        waitUntil(() -> LitePal.where("isUpload = 1").find(MemberTicketList.class).size() == 1
                && LitePal.where("CheckNetTicketStatus = 1").find(CUserDataListbean.class).size() == 1
                && LitePal.where("CheckNetTicketStatus = 1").find(CompanyListBean.class).size() == 1
                && LitePal.where("CheckNetTicketStatus = 1").find(OfflineCompanyListBean.class).size() == 1);

        List<Map<String, String>> tickets = server.received(DRIVER_API + "updateUserTicketStatus");
        assertEquals(1, tickets.size());
        assertEquals("50001", tickets.get(0).get("MemberTicketID"));
        assertTrue(tickets.get(0).get("ticketStatus").contains("\"ticketID\":50001"));
        assertEquals(1, server.received(DRIVER_API + "swipecheckTicketStatus").size());
        assertEquals(1, server.received(DRIVER_API + "uploadCompanyCardVerifyBatch").size());
        ApiServer.Trip trip80202 = server.trip(20002);
        assertEquals(1, trip80202.tickets.get(0).Status);
        assertEquals(1, trip80202.tickets.get(1).Status);
        assertTrue(server.trip(20003).riders.containsAll(Arrays.asList(20003, 20004)));
    }

    @Test
    public void positionWhileDrivingCarriesTheScreenFlag() {
        // The trip screen registers TrackReceiver on the application; the splash turned
        // AppConfig.isStartLocation on from the server's isOpenLocation.
        openTrip("1");
        open80203();
        assertTrue(AppConfig.isStartLocation);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        moveTo(FIRST - KM);
        waitUntil(() -> positions().size() == 1);
        Map<String, String> sent = positions().get(0);
        assertEquals("1", sent.get("deviceIsLock"));
        assertEquals("80203", sent.get("busLineTimeID"));
        assertEquals(String.valueOf(FIRST - KM), sent.get("latitude"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Screen on again: the next upload, once the UPDATELOCAL gate reopens, says so.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppConfig.UPDATELOCAL));
            moveTo(FIRST - 2 * KM);
            return positions().size() > 1;
        });
        assertEquals("0", positions().get(positions().size() - 1).get("deviceIsLock"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** The uploads of TrackApplication's location listener (the only ones with the screen flag). */
    private static List<Map<String, String>> positions() {
        List<Map<String, String>> forms = server.received(DRIVER_API + "uploadBusInfo");
        forms.removeIf(f -> !f.containsKey("deviceIsBackground"));
        return forms;
    }

    @Test
    public void servicesStartAndTheUploadServicePostsWhileATripIsOpen() {
        driverLoggedIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LocationForegoundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadLocationIntentService.class.getName(), upload.getComponent().getClassName());

        ServiceController<UploadLocationIntentService> service = Robolectric.buildService(UploadLocationIntentService.class, upload).create();
        // No trip open yet: nothing is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppConfig.UPDATELOCAL));
        open80203();
        CurrentLocation.latitude = FIRST;
        CurrentLocation.longitude = LNG;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2 * AppConfig.UPDATELOCAL));
        waitUntil(() -> server.received(DRIVER_API + "uploadBusInfo").size() == 2);
        for (Map<String, String> sent : server.received(DRIVER_API + "uploadBusInfo")) {
            assertEquals("80203", sent.get("busLineTimeID"));
            assertEquals(String.valueOf(FIRST), sent.get("latitude"));
        }
        service.destroy();
    }
}
