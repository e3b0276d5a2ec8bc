/*
 * Login result: driver identity and check code, location-reporting settings, one ListBean per
 * assignment of the driver to a company, line, time slot and schedule, and a VersionBean with the
 * latest app build. Field names copy the response keys, including their mixed case.
 */
package com.prinodex.diyibusdriver.welcome.bean;

import java.util.List;

public class LoginNewEntity{

    /**
     * result : 登录成功
     * CheckCode : 11001
     * Mobile : 13800000000
     * status : 200
     * resource : api_manage
     * isOpenLocation : true
     * IsSwitchLog : 0
     * LocationRate : 0
     * locationType : 3
     * station_block_range : 0
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     * DriverName : 测试
     * idCard : 000000000000000000
     * list : [{"CompanyID":80,"BusInfoIDs":"","BusLineID":24,"BusLineTimeID":25,"BusLineTimeSchehduleID":26,"BusDriverID":44,"CarNo":""}]
     * version : {"Version":"3.0.0","versioncode":"2","DownloadUrl":"http://apk-host.example/data/free/ddbus/apk/drive.driver_1560237454668_3.0.0.apk","Code":""}
     */
    public String CheckCode; //11001
    public String DriverName; //测试
    public String GLOBAL_DRIVER_UUID; //global_driver_uuid123456
    /**
     * A String, "0" in the sample, so test it as text and not as a boolean.
     */
    public String IsSwitchLog;    //0
    public String Mobile;         //13800000000
    public String idCard;         //000000000000000000
    public String serverLocTime;  //yyyy-MM-dd HH:mm:ss
    public boolean isOpenLocation;//true
    public String resource;       //api_manage
    public String result;         //登录成功
    public int locationType;      //3
    public int station_block_range;//0
    public int status;             //200
    public int LocationRate;       //0
    /**
     * Each entry ties BusDriverID to a CompanyID and a line, time slot and schedule triple; the
     * list can hold several such assignments.
     */
    public List<ListBean> list;
    public VersionBean version;

    public static class ListBean {
        /**
         * CompanyID : 80
         * BusInfoIDs :
         * BusLineID : 24
         * BusLineTimeID : 25
         * BusLineTimeSchehduleID : 26
         * BusDriverID : 44
         * CarNo :
         */
        public String BusInfoIDs;         //""
        public String CarNo;              //""
        public int CompanyID;             //80
        public int BusDriverID;           //44
        public int BusLineID;             //24
        public int BusLineTimeID;         //25
        /**
         * The name matches the response key letter for letter, so keep its spelling.
         */
        public int BusLineTimeSchehduleID;//26
    }

    public static class VersionBean {
        /**
         * Version : 3.0.0
         * versioncode : 2
         * DownloadUrl : http://apk-host.example/data/free/ddbus/apk/drive.driver_1560237454668_3.0.0.apk
         * Code :
         */

        public String Code;           //""
        public String DownloadUrl;    //"http://apk-host.example/data/free/ddbus/apk/drive.driver_1560237454668_3.0.0.apk"
        /**
         * Text ("2" in the sample); parse it to an int before comparing it with an installed
         * build's version code.
         */
        public String versioncode;    //"2"
        public String Version;        //"3.0.0"
    }
}
