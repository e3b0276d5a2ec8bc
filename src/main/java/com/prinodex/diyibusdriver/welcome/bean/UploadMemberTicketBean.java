/*
 * Holds one member ticket status for upload, set once through the constructor. toString gives, for
 * the sample values, UploadMemberTicketBean{memberID=2385, ticketID=2403, Status=2}.
 */
package com.prinodex.diyibusdriver.welcome.bean;

public class UploadMemberTicketBean {
    public UploadMemberTicketBean(int memberID, int ticketID, int status) {
        this.memberID = memberID;
        this.ticketID = ticketID;
        Status = status;
    }

    /**
     * memberID : 2385
     * ticketID : 2403
     * Status : 2
     */

    public int memberID;
    public int ticketID;
    public int Status;

    @Override
    public String toString() {
        return "UploadMemberTicketBean{" +
                "memberID=" + memberID +
                ", ticketID=" + ticketID +
                ", Status=" + Status + '}';
    }
}
