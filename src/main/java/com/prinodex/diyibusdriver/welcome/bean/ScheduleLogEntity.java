package com.prinodex.diyibusdriver.welcome.bean;

public class ScheduleLogEntity {

    /**
     * Name : 自己
     * GLOBAL_DRIVER_UUID : global_driver_uuid
     * status : 200
     * resource : api_manage
     * result : ok
     * stationstatus : 0
     */

    public String Name;//自己
    public String GLOBAL_DRIVER_UUID;//global_driver_uuid
    public String resource;//api_manage
    public String result;//ok
    /**
     * stationstatus is an int code. The sample value is 0.
     */
    public int stationstatus;//0
    public int status;//200
}
