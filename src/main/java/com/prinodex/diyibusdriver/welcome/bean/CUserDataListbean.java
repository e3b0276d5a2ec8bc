/*
 * LitePal-stored record of one member ticket check: ticket ID, verify code, member, ticket date,
 * and the local and network check status with the check time.
 */
package com.prinodex.diyibusdriver.welcome.bean;

import org.litepal.crud.LitePalSupport;

public class CUserDataListbean extends LitePalSupport {
    /**
     * ID : 2
     * Status : 1
     * MemberID : 3
     */
    public int ID;//BusTicketID
    public String VerifyCode;//uuid
    public int MemberID;//20
    public String TicketDate;

    public String CheckTicketTime;//2018-05-18 18:31:36
    public int CheckNetTicketStatus;//0
    public int CheckTicketStatus;//0
}
