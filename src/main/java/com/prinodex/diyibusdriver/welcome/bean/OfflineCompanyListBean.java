/*
 * LitePal-stored copy of a member card record, with the same fields as CompanyListBean but no
 * unique column and no @SerializedName mapping. Two objects with the same memberComponyID can
 * therefore both be stored as separate rows, and the value must be copied in by hand rather than
 * read from a JSON ID key. The accessors and toString work on the same public fields that LitePal
 * persists.
 */
package com.prinodex.diyibusdriver.welcome.bean;

import org.litepal.crud.LitePalSupport;

public class OfflineCompanyListBean extends LitePalSupport {

    /*{"CompanyID":80,"ID":2407,"CardExpiryTime":"2020-06-11",
     "Balance":100.0,"Status":1,"JobNo":"111111","TotalMoney":1000.0}*/

    public double Balance;//0
    public double TotalMoney;
    public int CompanyID;//7
    public int CheckNetTicketStatus;
    /**
     * Card record ID, the value that arrives under the key ID in CompanyListBean; nothing here
     * maps a JSON ID key to it.
     */
    public int memberComponyID;//2407
    public int Status;
    public int CheckTicketStatus;
    public int MemberID;//33
    public int membertagmenuid;//0


    /**
     * ISO-8601 text with an offset as noted, or null, as most list entries in the responses carry.
     */
    public String CheckTicketTime;//"2018-05-18T18:31:36+08:00",
    public String JobNo;//""
    public String CardNum;
    public String CardExpiryTime;
    public String LoginName;//"" 姓名
    public String updatetime;



    /**
     * Each getter and setter wraps one public field one to one with no checks, so accessor calls
     * and direct field access see the same value.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public String getJobNo() {
        return JobNo;
    }

    public void setJobNo(String jobNo) {
        JobNo = jobNo;
    }

    public int getMembertagmenuid() {
        return membertagmenuid;
    }

    public void setMembertagmenuid(int membertagmenuid) {
        this.membertagmenuid = membertagmenuid;
    }

    public int getMemberComponyID() {
        return memberComponyID;
    }

    public void setMemberComponyID(int memberComponyID) {
        this.memberComponyID = memberComponyID;
    }

    public String getCardNum() {
        return CardNum;
    }

    public void setCardNum(String cardNum) {
        CardNum = cardNum;
    }

    public double getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        TotalMoney = totalMoney;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public String getCardExpiryTime() {
        return CardExpiryTime;
    }

    public void setCardExpiryTime(String cardExpiryTime) {
        CardExpiryTime = cardExpiryTime;
    }

    public int getCheckTicketStatus() {
        return CheckTicketStatus;
    }

    public void setCheckTicketStatus(int checkTicketStatus) {
        CheckTicketStatus = checkTicketStatus;
    }

    public int getCheckNetTicketStatus() {
        return CheckNetTicketStatus;
    }

    public void setCheckNetTicketStatus(int checkNetTicketStatus) {
        CheckNetTicketStatus = checkNetTicketStatus;
    }

    public String getCheckTicketTime() {
        return CheckTicketTime;
    }

    public void setCheckTicketTime(String checkTicketTime) {
        CheckTicketTime = checkTicketTime;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields declared here in a fixed order, with string values in single
        // quotes for logging. For example, an empty name prints LoginName='' and a null one prints
        // LoginName='null'.
        return "{" +
                "Status=" + Status +
                ", MemberID=" + MemberID +
                ", LoginName='" + LoginName + '\'' +
                ", CompanyID=" + CompanyID +
                ", JobNo='" + JobNo + '\'' +
                ", membertagmenuid=" + membertagmenuid +
                ", memberComponyID=" + memberComponyID +
                ", CardNum='" + CardNum + '\'' +
                ", TotalMoney=" + TotalMoney +
                ", updatetime='" + updatetime + '\'' +
                ", Balance=" + Balance +
                ", CardExpiryTime='" + CardExpiryTime + '\'' +
                ", CheckTicketStatus=" + CheckTicketStatus +
                ", CheckNetTicketStatus=" + CheckNetTicketStatus +
                ", CheckTicketTime='" + CheckTicketTime + '\'' +
                '}';
    }
}
