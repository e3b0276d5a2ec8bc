/*
 * Result of an automatic driver login: driver identity, company and bus IDs, location-reporting
 * settings, login settings text and the latest app build. Field names copy the response keys
 * letter for letter, case included (DriverName, idCard, GLOBAL_DRIVER_UUID), so they must keep
 * that spelling for the values to line up.
 */
package com.prinodex.diyibusdriver.welcome.bean;

public class AutoLoginEntity{


    /**
     * result : Success
     * DriverName : 12
     * Mobile : 147
     * CompanyID : 7
     * BusCarNo : 12
     * idCard : 123456
     * status : 200
     * resource : api_manage
     * isOpenLocation : false
     * IsSwitchLog : 1
     * LocationRate : 2
     * locationType : 1
     * station_block_range : 1000
     * BusInfoID : 10340
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     * loginChange : {"Set_Driver_Login_Type":"1","Set_Add_Destination_To_Bus_Line":"0","Set_Upload_Complete_No_Ticket_Info":"0","Set_Add_Metro_Line_To_Line_Edit":"" ,"Set_Count_Type_New_Bus_Line_Schedule":"3"}
     * version : {"Version":"3.0.2","versioncode":"1","DownloadUrl":"http://apk-host.example/data/free/ddbus/apk/drive.driver_1562034396181_3.0.2.apk","Code":""}
     */


    public String result;//"Success"
    public String DriverName;//"12"
    public String Mobile;//"147"
    public int CompanyID;//7
    public String BusCarNo;//"12"
    public String idCard;//"123456"
    public int status;//200
    public String resource;//"api_manage"
    public boolean isOpenLocation;//false
    /**
     * Kept as a String ("1"), unlike the int settings beside it, so compare it as text.
     */
    public String IsSwitchLog;//"1"
    public int LocationRate;//2
    public int locationType;//1
    public int station_block_range;//1000
    public int BusInfoID;//10340
    public String GLOBAL_DRIVER_UUID;//"global_driver_uuid123456"
    public String loginChange;//{"Set_Driver_Login_Type":"1","Set_Add_Destination_To_Bus_Line":"0","Set_Upload_Complete_No_Ticket_Info":"0","Set_Add_Metro_Line_To_Line_Edit":"","Set_Count_Type_New_Bus_Line_Schedule":"3"}
    /**
     * Nested version object in the response, held as a VersionBean.
     */
    public VersionBean version;//{"Version":"3.0.2","versioncode":"1","DownloadUrl":"http://apk-host.example/data/free/ddbus/apk/drive.driver_1562034396181_3.0.2.apk","Code":""}

    /**
     * Latest build info: display version, versioncode as a String, and a download location. Parse
     * versioncode to a number before comparing it with an installed build number, because text
     * order puts "10" before "9".
     */
    public static class VersionBean {
        /**
         * Version : 3.0.2
         * versioncode : 1
         * DownloadUrl : http://apk-host.example/data/free/ddbus/apk/drive.driver_1562034396181_3.0.2.apk
         * Code :
         */

        public String Version;//"3.0.2"
        public String versioncode;//"1"
        public String DownloadUrl;//"http://apk-host.example/data/free/ddbus/apk/drive.driver_1562034396181_3.0.2.apk"
        public String Code;//""
    }
}
