package com.prinodex.diyibusdriver.welcome.utils;

/**
 * Decodes the member code that a passenger's ticket QR code carries.
 */
public class BarMemberCode {

    /**
     * A member code is 20 digits whose first digit (1 to 9) is the salt that picks the layout of
     * MemberCodeSalt. Returns {memberID, busLineTimeID, verifyCode, salt digit}, or null when code
     * is not such a code.
     */
    public static String[] getBeanCodeNum(String code) {
        if (code == null || !code.matches("[1-9]\\d{19}")) {
            return null;
        }
        String[] fields = MemberCodeSalt.getBeanCodeNumSolidNumber(code);
        return new String[]{fields[0], fields[1], fields[2], code.substring(0, 1)};
    }
}
