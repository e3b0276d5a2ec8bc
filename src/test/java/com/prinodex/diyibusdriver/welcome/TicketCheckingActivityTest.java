/*
 * Opens TicketCheckingActivity with the intent extras its launcher writes for schedule 20003, and
 * types into its card field key by key, as hardware readers do. A known card is posted to
 * swipeCardBuyTicketOne, a refused card changes only the toast, and a scanned member code is
 * posted to checkTicketStatus, which marks the server's ticket as checked. Each step waits on a
 * toast or on the ticket's status before reading the reservation, swipe and rider counters.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.TextView;

import com.prinodex.diyibusdriver.welcome.bean.StartDriverEntity;
import com.prinodex.diyibusdriver.welcome.server.ApiServer;
import com.prinodex.diyibusdriver.welcome.ui.activity.TicketCheckingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The deprecated ticket screen uploads what is typed into its card field, ended by Enter. */
public class TicketCheckingActivityTest extends AppTestBase {
    /**
     * Set once the activity is built, so text() can read its views.
     */
    private Activity screen;

    /** Types the text key by key, as the card reader and the scanner do; "\n" is their Enter. */
    private static void type(TextView field, String text) {
        // KeyCharacterMap turns each character into down and up key events, and '\n' becomes
        // Enter, which ends the input. The field therefore receives events rather than a setText
        // call.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void uploadsATypedCardAndAScannedCode() {
        setDevice("device-0001");
        // The server-side ticket the scanned code refers to: member 30001 with verify code 4821,
        // the code later sent.
        ApiServer.Ticket ticket = new ApiServer.Ticket();
        ticket.ID = 50009;
        ticket.MemberID = 30001;
        ticket.VerifyCode = "4821";
        server.trip(20003).tickets.add(ticket);
        // The extras TicketCheckingActivity.launcher writes, for the running trip 80203.
        StartDriverEntity.DetailBean detail = new StartDriverEntity.DetailBean();
        detail.VerifyCode = "9044";
        detail.Busload = 45;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketCheckingActivity.class)
                .putExtra("DetailBean", detail).putExtra("busLineTimeScheduleID", "20003")
                .putExtra("flag", "1").putExtra("busLineTimeID", "80203").putExtra("busLineID", "24");
        screen = Robolectric.buildActivity(TicketCheckingActivity.class, intent).setup().get();
        TextView field = screen.findViewById(R.id.et_card_number);

        // Waiting on the success toast shows the server's reply has been handled before the
        // counters are read.
        type(field, "3001000001\n");
        waitUntil(() -> "刷卡成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3001000001", server.received("driver/busdriver/swipeCardBuyTicketOne").get(0).get("cardNum"));
        // A card leaves reservations at 0 and raises both swipes and riders to 1.
        assertEquals("0", text(R.id.tv_check_reservation_number));
        assertEquals("1", text(R.id.tv_check_credit_card_number));
        assertEquals("1", text(R.id.tv_check_reality));

        // A refused card leaves the counts as they are.
        type(field, "3009999999\n");
        waitUntil(() -> "绑定该卡用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(R.id.tv_check_credit_card_number));
        assertEquals("1", text(R.id.tv_check_reality));

        // A scanned code: a leading letter, then the 20-digit member code.
        type(field, "M10003000158020214821\n");
        // The server sets Status to 1 when it handles checkTicketStatus, so this wait proves the
        // request arrived.
        waitUntil(() -> ticket.Status == 1);
        Map<String, String> sent = server.received("driver/busdriver/checkTicketStatus").get(0);
        // The memberID goes out as eight digits with leading zeros, not as the number 30001 the
        // ticket holds.
        assertEquals("00030001", sent.get("memberID"));
        assertEquals("4821", sent.get("verifyCode"));
        // A checked ticket raises reservations to 1 and riders from 1 to 2, but leaves the swipe
        // count at 1.
        waitUntil(() -> "1".equals(text(R.id.tv_check_reservation_number)));
        assertEquals("1", text(R.id.tv_check_credit_card_number));
        assertEquals("2", text(R.id.tv_check_reality));
    }
}
