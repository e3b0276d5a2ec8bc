package com.prinodex.diyibusdriver.welcome.bean;

import java.util.List;

public class SwipeTicketEntity {


    /**
     * TotalNumber : 3
     * CardNumber : 3
     * result : 上传成功
     * TicketNumber : 0
     * status : 200
     * serverLocTime : 2018-05-14T17:39:54+08:00
     * resource : api_manage
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     * list_memberID : [{"MemberID":52314188,"status":1},{"MemberID":52314999,"status":2}]
     */

    public int TotalNumber; //3
    public int CardNumber; //3
    public String result;
    public int TicketNumber; //0
    public int status;    //200
    public String serverLocTime; //"2018-05-14T17:39:54+08:00"
    public String resource;      //"api_manage"
    public String GLOBAL_DRIVER_UUID; //"global_driver_uuid123456"
    /**
     * Per-member result with its own status, one entry for each uploaded card.
     */
    public List<ListMemberIDBean> list_memberID;

    public static class ListMemberIDBean {
        /**
         * MemberID : 52314188
         * status : 1
         */

        public long MemberID;
        public int status;
    }
}
