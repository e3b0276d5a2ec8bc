package com.prinodex.diyibusdriver.welcome.bean;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class CompanyListBean extends LitePalSupport {

    /*{"CompanyID":80,"ID":2407,"CardExpiryTime":"2020-06-11",
     "Balance":100.0,"Status":1,"JobNo":"111111","TotalMoney":1000.0}*/

    /**
     * Unique column: one row per card record. A member may hold several cards, so MemberID repeats.
     */
    @Column(unique = true)
    @SerializedName("ID")
    public int memberComponyID;//2407
    public int CompanyID;//7
    public int MemberID;//33
    public int Status;
    public String JobNo;//""
    public double Balance;//0
    public String CardExpiryTime;
    public double TotalMoney;
    public String CardNum;
    public int membertagmenuid;//0
    public String LoginName;//"" 姓名
    public String updatetime;
    public int CheckTicketStatus;
    public int CheckNetTicketStatus;
    public String CheckTicketTime;//"2018-05-18T18:31:36+08:00",

}
