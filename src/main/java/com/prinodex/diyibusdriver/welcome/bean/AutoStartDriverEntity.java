package com.prinodex.diyibusdriver.welcome.bean;

/**
 * Reply to an automatic start. The sample shows status 5000 with result "暂无调度".
 */
public class AutoStartDriverEntity {


    /**
     * result : 暂无调度
     * status : 5000
     * resource : api_manage
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     */

    public String result;//暂无调度
    public int status;//5000
    public String resource;//api_manage
    public String GLOBAL_DRIVER_UUID;//global_driver_uuid123456
    public String serverLocTime;//yyyy-MM-dd
}
