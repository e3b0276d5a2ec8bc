/*
 * Splits a 20-character ride code into a member id (8 characters), a shift id (5 characters) and a
 * 4-character verification code. The leading digit picks the order of the fields, with two single
 * digits between them. The second of those digits decides whether every field was stored back to
 * front. revString undoes that reversal.
 */
package com.prinodex.diyibusdriver.welcome.utils;

public class MemberCodeSalt {
    /**
     * 字符串从后往前读
     * @return  从后往前读的字符串
     */
    public static String revString(String s) {
        // Builds the result one character at a time, from the last index down to 0, so "abc" gives
        // "cba" and an empty string gives an empty string.
        String re = "";
        for (int i=s.length()-1; i>=0; i--)
            re += (s.substring(i, i + 1));
        return re;
    }

    /**
     * Needs at least 20 characters with digits at the first position and at both salt positions of
     * the chosen layout, or it throws. Returns {memberID, buslinetimeID, vCode}.
     */
    public static String[] getBeanCodeNumSolidNumber(String str){
        String memberID = "";//乘客id
        String buslinetimeID = "";//表示班次信息的id
        String vCode = "";
        int salt1 ,salt2,salt3;

        // 首位决定各字段在码中的排列位置
        salt1  = Integer.parseInt(str.substring(0, 1));
        switch (salt1){
            case 1:
            case 2:
                memberID = str.substring(1,9);
                salt2 = Integer.parseInt(str.substring(9, 10));
                buslinetimeID = str.substring(10, 15);
                salt3 = Integer.parseInt(str.substring(15, 16));

                vCode = str.substring(16, 20);
                break;
            case 3:
            case 4:
                buslinetimeID = str.substring(1, 6);
                salt2 = Integer.parseInt(str.substring(6, 7));

                memberID = str.substring(7, 15);
                salt3 = Integer.parseInt(str.substring(15, 16));

                vCode = str.substring(16, 20);
                break;
            case 5:
            case 6:
                buslinetimeID = str.substring(1, 6);
                salt2 = Integer.parseInt(str.substring(6, 7));
                vCode = str.substring(7, 11);
                salt3 = Integer.parseInt(str.substring(11, 12));

                memberID = str.substring(12, 20);
                break;
            case 7:
            case 8:
                vCode = str.substring(1, 5);
                salt2 = Integer.parseInt(str.substring(5, 6));
                memberID = str.substring(6, 14);
                salt3 = Integer.parseInt(str.substring(14, 15));

                buslinetimeID = str.substring(15, 20);
                break;
            case 9:
                vCode = str.substring(1, 5);
                salt2 = Integer.parseInt(str.substring(5, 6));
                buslinetimeID = str.substring(6, 11);
                salt3 = Integer.parseInt(str.substring(11, 12));

                memberID = str.substring(12, 20);
                break;
            // A leading 0 matches no layout, so all three fields stay empty. salt3 is 0 and even,
            // so they are "reversed" but stay empty.
            default:
                salt2 = 0;
                salt3 = 0;
                break;

        }

        // An even salt3 means the fields were written back to front, so a stored vCode "4321"
        // becomes "1234". salt2 is parsed only for the log line below.
        if(salt3%2==0){
            //id从后往前读
            memberID = revString(memberID);
            buslinetimeID = revString(buslinetimeID);
            vCode = revString(vCode);
        }

        String[] returnStr = {memberID,buslinetimeID,vCode};

        System.out.println("getBeanCodeNumSolidNumber    【memberID == "+memberID+"】 【buslinetimeID == "+buslinetimeID+"】 【vCode == "+vCode+"】  ");

        System.out.println("getBeanCodeNumSolidNumber    【salt1 == "+salt1+"】 【salt2 == "+salt2+"】 【salt3 == "+salt3+"】  ");

        return returnStr;
    }
}
