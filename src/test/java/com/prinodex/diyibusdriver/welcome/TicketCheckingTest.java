/*
 * Opens ShiftDetailsActivity directly with the extras the trip list passes, starts driving through
 * its confirmation dialog, and swipes cards or member codes into its card field. After the start,
 * the screen downloads member and company card lists into LitePal tables. Each test waits for the
 * expected row count, then checks whether a swipe is settled from those rows, sent to the server,
 * or stored in OfflineCompanyListBean when the network is down or the request fails. Toasts, the
 * swipe and rider counters, and the server's recorded requests show which path was taken.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.prinodex.diyibusdriver.welcome.bean.CUserDataListbean;
import com.prinodex.diyibusdriver.welcome.bean.CompanyListBean;
import com.prinodex.diyibusdriver.welcome.bean.OfflineCompanyListBean;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.server.ApiServer;
import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

/** Ticket checking on the trip screen: the card field, ended by Enter, while driving. */
public class TicketCheckingTest extends AppTestBase {
    /**
     * Prefix of the endpoints whose recorded requests the tests read.
     */
    private static final String DRIVER_API = "driver/busdriver/";
    private Activity screen;

    @Before
    public void pointFtpHere() throws IOException {
        // The trip screen connects to the FTP server when it opens: a closed port on this machine.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.FTP_HOST = "localhost";
            AppConfig.FTP_PORT = closed.getLocalPort();
        }
        setDevice("device-0001");
    }

    /** Types the text into the field key by key, as the card reader does; "\n" is its Enter. */
    static void type(TextView field, String text) {
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
        // Called with a condition that already holds, so callers that read toasts without waiting
        // see the screen after the typed keys were handled.
        waitUntil(() -> true);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void swipe(String card) {
        // Enter is appended, so each swipe is one complete input.
        type(screen.findViewById(R.id.et_card_number), card + "\n");
    }

    /** Opens the trip screen of the driver's trip as the trip list does. */
    private void open(int scheduleId) {
        // The ids come from the server's own trip record, so every request the screen sends
        // matches what the server holds.
        ApiServer.Trip t = server.trip(scheduleId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiftDetailsActivity.class)
                .putExtra("lineName", "line").putExtra("status", "0").putExtra("busLineTimeID", "" + t.BusLineTimeID)
                .putExtra("busLineID", "" + t.BusLineID).putExtra("busLineTimeScheduleID", "" + scheduleId)
                .putExtra("name", "").putExtra("isLine", true).putExtra("isAuto", false)
                .putExtra("BusInfoID", "" + t.BusInfoID).putExtra("BusDriverID", "" + t.BusDriverID).putExtra("carno", t.CarNo);
        screen = Robolectric.buildActivity(ShiftDetailsActivity.class, intent).setup().get();
        // Capacity 45 appearing marks the trip details as loaded; opening the screen does not
        // start the trip.
        waitUntil(() -> "45".equals(text(R.id.checkin_txthezai_num)));
    }

    private void startDriving(int scheduleId) {
        screen.findViewById(R.id.btn_start_driving).performClick();
        // Pressing the positive button confirms the start; without it the server's status stays
        // unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on both the server's status and the visible stop button, so later swipes meet a
        // started screen.
        waitUntil(() -> server.trip(scheduleId).Status == 1 && screen.findViewById(R.id.btn_stop_driving).isShown());
    }

    private static int rows(Class<?> model, String... conditions) {
        // With no conditions, where() counts every row. conditions[0] is the clause, and the
        // remaining entries fill its '?' marks in order.
        return LitePal.where(conditions).find(model).size();
    }

    @Test
    public void memberCodeIsCheckedInTheLocalStoreThenRefusedAsRepeated() {
        // Turns on local ticket checking for the second line the server lists.
        server.lines.get(1).isLocalVerifyTicket = 1;
        open(20002);
        startDriving(20002);
        // The two downloaded member rows are what the local check searches.
        waitUntil(() -> rows(CUserDataListbean.class) == 2);

        swipe("10003000158020214821");
        assertEquals("刷卡成功", ShadowToast.getTextOfLatestToast());
        // The local row records the check: its CheckTicketStatus becomes 1.
        assertEquals(1, rows(CUserDataListbean.class, "MemberID = 30001 and CheckTicketStatus = 1"));
        assertEquals("1", text(R.id.tv_check_credit_card_number));
        assertEquals("1", text(R.id.tv_check_reality));

        // The same code again counts as a swipe (now 2) but not as a rider (still 1).
        swipe("10003000158020214821");
        assertEquals("此卡已刷", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(R.id.tv_check_credit_card_number));
        assertEquals("1", text(R.id.tv_check_reality));
        assertTrue(server.received(DRIVER_API + "checkTicketStatus").isEmpty());

        // A code the local store does not hold goes to the server, which has no such ticket.
        swipe("10003000358020211111");
        waitUntil(() -> "车票不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A code missing from the local rows falls back to checkTicketStatus. This is the only
        // request so far, which the count check at the end relies on.
        assertEquals("00030003", server.received(DRIVER_API + "checkTicketStatus").get(0).get("memberID"));
        assertEquals("3", text(R.id.tv_check_credit_card_number));
        assertEquals("1", text(R.id.tv_check_reality));

        // A code that decodes to no member id asks for another scan.
        swipe("00000000000000000000");
        assertEquals("识别错误请重试", ShadowToast.getTextOfLatestToast());
        // Still 1: the undecodable code is refused before any request is made.
        assertEquals(1, server.received(DRIVER_API + "checkTicketStatus").size());
    }

    @Test
    public void companyCardsAreCheckedLocallyOnTheServerOrSavedOffline() {
        open(20003);
        // Before the start, the swipe is refused with a toast asking the driver to start first.
        swipe("3001000002");
        assertEquals("请先点击开始驾驶", ShadowToast.getTextOfLatestToast());
        startDriving(20003);
        // Four company card rows are downloaded after the start.
        waitUntil(() -> rows(CompanyListBean.class) == 4);

        swipe("3001000002");
        assertEquals("刷卡成功", ShadowToast.getTextOfLatestToast());
        // A card found in the local rows is checked there, and nothing is posted.
        assertEquals(1, rows(CompanyListBean.class, "CardNum = ? and CheckTicketStatus = 1", "3001000002"));
        assertTrue(server.received(DRIVER_API + "swipeCardBuyTicketOne").isEmpty());

        swipe("3009999999");
        waitUntil(() -> "绑定该卡用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> sent = server.received(DRIVER_API + "swipeCardBuyTicketOne");
        assertEquals("3009999999", sent.get(0).get("cardNum"));
        // A card the local rows lack is posted together with company id 7.
        assertEquals("7", sent.get(0).get("companyID"));
        // The refused card is counted as swiped, not as a rider.
        assertEquals("2", text(R.id.tv_check_credit_card_number));
        assertEquals("1", text(R.id.tv_check_reality));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the card is saved offline with CheckNetTicketStatus 0 and is not
        // posted, so the request count stays at 1.
        shadowOf(cm).setDefaultNetworkActive(false);
        swipe("3008888888");
        waitUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(OfflineCompanyListBean.class, "CardNum = ? and CheckTicketStatus = 1 and CheckNetTicketStatus = 0", "3008888888"));
        assertEquals(1, server.received(DRIVER_API + "swipeCardBuyTicketOne").size());
        assertEquals("3", text(R.id.tv_check_credit_card_number));
        assertEquals("1", text(R.id.tv_check_reality));
    }

    /** The download keeps every card of a member and replaces a stored row of the same card record. */
    @Test
    public void downloadKeepsEachCardAndReplacesARowWhoseIdIsTaken() {
        // Member 20002 holds a second card.
        ApiServer.Member second = new ApiServer.Member();
        // Card record 2505 gives member 20002 a second card, so the download must keep both of one
        // member's rows.
        second.ID = 2505;
        second.MemberID = 20002;
        second.CompanyID = 7;
        second.CardNum = "3001000005";
        server.company.members.add(second);
        // Card record 2501 (member 20001), checked on an earlier trip.
        CompanyListBean stale = new CompanyListBean();
        // This row shares card record id 2501 with one the download brings. Afterwards member
        // 20001 has one row, and the card passes even though this row was marked as checked.
        stale.memberComponyID = 2501;
        stale.MemberID = 20001;
        stale.CardNum = "3001000001";
        stale.CheckTicketStatus = 1;
        assertTrue(stale.save());

        open(20003);
        startDriving(20003);
        // Five rows: the four from the earlier test plus card 3001000005. The stale row was
        // replaced, not added to.
        waitUntil(() -> rows(CompanyListBean.class) == 5);
        assertEquals(1, rows(CompanyListBean.class, "MemberID = 20001"));
        assertEquals(2, rows(CompanyListBean.class, "MemberID = 20002"));
        swipe("3001000001");
        // Success shows the replacing row no longer carries the earlier trip's check.
        assertEquals("刷卡成功", ShadowToast.getTextOfLatestToast());
        swipe("3001000005");
        assertEquals("刷卡成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCardCheckIsToastedAndSavedOffline() {
        open(20003);
        startDriving(20003);
        waitUntil(() -> rows(CompanyListBean.class) == 4);
        // From here on every request fails with this IOException.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    throw new IOException("connection reset");
                }).build());
        swipe("3009999999");
        // The card of the failed request is stored offline, and the toast is the exception's text.
        waitUntil(() -> rows(OfflineCompanyListBean.class, "CardNum = ?", "3009999999") == 1);
        assertTrue(ShadowToast.showedToast("java.io.IOException: connection reset"));
        // The failed swipe is still counted as a swipe.
        assertEquals("1", text(R.id.tv_check_credit_card_number));
    }
}
