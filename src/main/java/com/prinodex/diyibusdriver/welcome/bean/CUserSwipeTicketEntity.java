package com.prinodex.diyibusdriver.welcome.bean;

import java.util.List;

public class CUserSwipeTicketEntity {


    /**
     * result : Success
     * TicketNumber : 5
     * status : 200
     * resource : api_manage
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     * list : [{"ID":0,"MemberID":0,"Status":0}]
     * serverLocTime : 2019-11-05 10:49:49
     */

    public String result;//Success
    public int TicketNumber;//5
    public int status;//200
    public String resource;//api_manage
    public String GLOBAL_DRIVER_UUID;//global_driver_uuid123456
    public List<ListBean> list;
    public String serverLocTime;//2019-11-05 10:49:49

    /**
     * Plain holder, not a LitePal model, so these entries are not persisted.
     */
    public static class ListBean {
        /**
         * ID : 0
         * MemberID : 0
         * Status : 0
         */

        public int ID;//0
        public int MemberID;//0
        public int Status;//0
    }
}
