package com.prinodex.diyibusdriver.welcome;

import com.prinodex.diyibusdriver.welcome.utils.BarMemberCode;
import com.prinodex.diyibusdriver.welcome.utils.MemberCodeSalt;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The member code on a passenger's ticket: 20 digits whose first digit picks where member ID (8),
 * trip ID (5) and verify code (4) sit, with two salt digits between them; an even second salt
 * digit means the three fields are written backwards.
 */
public class MemberCodeTest {

    private static final String[] DECODED = {"12345678", "80202", "4821"};

    @Test
    public void eachSaltDigitHasItsLayoutAndAnEvenSaltReversesTheFields() {
        // Layout per first digit: the pairs 1/2, 3/4, 5/6 and 7/8 share one; salt2 = 5, salt3 = 1 (odd)
        String[][] layouts = {
                {"12", "12345678" + "5" + "80202" + "1" + "4821"},
                {"34", "80202" + "5" + "12345678" + "1" + "4821"},
                {"56", "80202" + "5" + "4821" + "1" + "12345678"},
                {"78", "4821" + "5" + "12345678" + "1" + "80202"},
                {"9", "4821" + "5" + "80202" + "1" + "12345678"}};
        for (String[] layout : layouts) {
            for (char salt : layout[0].toCharArray()) {
                String code = salt + layout[1];
                assertArrayEquals(code, DECODED, MemberCodeSalt.getBeanCodeNumSolidNumber(code));
            }
        }
        // salt3 = 2: member, trip and verify code are all read backwards
        assertArrayEquals(DECODED,
                MemberCodeSalt.getBeanCodeNumSolidNumber("1" + "87654321" + "5" + "20208" + "2" + "1284"));

        // The seed ticket of trip 80202, as the trip screen's local check reads it
        String[] seed = MemberCodeSalt.getBeanCodeNumSolidNumber("10003000158020214821");
        assertEquals("30001", String.valueOf(Long.parseLong(seed[0])));
        assertEquals("80202", seed[1]);
        assertEquals("4821", seed[2]);
    }

    @Test
    public void barMemberCodeDecodesOnlyTwentyDigitCodes() {
        assertArrayEquals(new String[]{"00030002", "80202", "7356", "1"},
                BarMemberCode.getBeanCodeNum("10003000258020217356"));
        assertArrayEquals(new String[]{"00030001", "80202", "4821", "9"},
                BarMemberCode.getBeanCodeNum("9" + "4821" + "5" + "80202" + "1" + "00030001"));
        // The deprecated ticket screen drops the scan's first character, so a one-character scan
        // arrives as ""; a first digit 0 has no layout; letters or a wrong length are no code.
        String[] notCodes = {"", "00003000158020214821", "1000300015802021482", "100030001580202148210",
                "1000300015802021482A"};
        for (String code : notCodes) {
            assertNull(code, BarMemberCode.getBeanCodeNum(code));
        }
    }
}
