/*
 * LitePal-stored member ticket from a departure response; isUpload tracks its upload state (0
 * pending or failed, 1 done, 2 error, per its comment).
 */
package com.prinodex.diyibusdriver.welcome.bean;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.LitePalSupport;

public class MemberTicketList extends LitePalSupport {

    /**
     * "ID":20304,"MemberID":20303,"Status":0,"VerifyCode":"b326d39f-e5e2-4fc0-87c3-2fb8bd861b6a"
     */
    public int isUpload; //0未插入数据库或未上传成功；1成功；2-出错
    /**
     * Gson fills this from the response key ID.
     */
    @SerializedName("ID")
    public int MemberTicketID;
    public int MemberID;
    public int Status;
    public int CheckStatus;
    public String VerifyCode;
    public String beanCode; //302



}
