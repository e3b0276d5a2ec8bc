package com.prinodex.diyibusdriver.welcome.bean;

import java.util.List;

public class CUserData {


    /**
     * result : 刷卡成功
     * status : 200
     * serverLocTime : 2019-11-06 11:48:07
     * resource : api_manage
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     * BusLineID : 24
     * BusLineTimeID : 25
     * VerifyCode : 123456
     * list : [{"ID":2,"Status":1,"MemberID":3}]
     */

    public String result;//"刷卡成功"
    public int status;//200
    public String serverLocTime;//2019-11-06 11:48:07
    public String resource;//api_manage
    public String GLOBAL_DRIVER_UUID;//global_driver_uuid123456
    /**
     * These IDs are Strings. Numeric JSON such as 24 and 25 is read into them as text.
     */
    public String BusLineID;//24
    public String BusLineTimeID;//25
    public String VerifyCode;//123456
    public List<CUserDataListbean> list;
}
