/*
 * Trip list for a driver. Each ListBean is one scheduled run with its line, start and end
 * stations, planned and actual depart and arrival times, and drive status. morOrEve and
 * buslineName are two fields not present in the sample response.
 */
package com.prinodex.diyibusdriver.welcome.bean;

import java.util.List;

public class StrokeInfoEntity {


    /**
     * list : [{"BusInfoID":20205,"Status":0,"BusLineID":29,"EndStationID":6890,"DepartTime":"0800","BusLineTimeScheduleID":2061,"StartStation":"东站北广场南1站","BusLineName":null,"ActualArrivalTime":"0813","EndStation":"人民广场站","CarNo":"123","ActualDeparTime":"0800","ArrivalTime":"0813","DepartTimeSort":"0800","LineType":"普通下行","Date":"2017-09-14T00:00:00","BusLineTimeID":4605,"BusDriverID":22,"Name":"司机","StartStationID":12,"DriveStatus":0}]
     * result : ok
     * status : 200
     * resource : api_manage
     * serverLocTime : 2019-11-04 16:05:32
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     */

    public String result;//未获取到数据
    public int status;//2000
    public String resource;//api_manage
    public String serverLocTime;//yyyy-MM-dd
    public String GLOBAL_DRIVER_UUID;//global_driver_uuid123456
    public List<ListBean> list;

    public static class ListBean {
        /**
         * BusInfoID : 20205
         * Status : 0
         * BusLineID : 29
         * EndStationID : 6890
         * DepartTime : 0800
         * BusLineTimeScheduleID : 2061
         * StartStation : 东站北广场南1站
         * BusLineName : null
         * ActualArrivalTime : 0813
         * EndStation : 人民广场站
         * CarNo : 123
         * ActualDeparTime : 0800
         * ArrivalTime : 0813
         * DepartTimeSort : 0800
         * DriveStatus : 1：发车；2；到站；3：管理员关闭；4:调度。
         * LineType : 普通下行
         * Date : 2017-09-14T00:00:00
         * BusLineTimeID : 4605
         * BusDriverID : 22
         * Name : 司机
         * StartStationID : 12
         */

        public int BusInfoID;           //20205
        public int Status;              //0
        public int BusLineID;           //29
        public int EndStationID;        //6890
        /**
         * Values per the sample note: 1 departed, 2 arrived, 3 closed by an administrator, 4
         * dispatched; no note here covers 0.
         */
        public int DriveStatus;
        public int BusDriverID;         //22
        public int BusLineTimeID;       //4605
        public int StartStationID;      //12
        public int BusLineTimeScheduleID;//2061

        /**
         * Times are four-digit HHmm text without a colon (0800, 0813), unlike the HH:mm form in
         * LineDetailsEntity. DepartTimeSort equals DepartTime in the sample, and as fixed-width
         * text it sorts in time order.
         */
        public String DepartTime;       //"0800"
        public String StartStation;     //"东站北广场南1站"
        public String ActualArrivalTime;//"0813";
        public String EndStation;       //"人民广场站";
        public String CarNo;            //"123";
        public String ActualDeparTime;  //"0800";
        public String ArrivalTime;      //"0813";
        public String DepartTimeSort;   //"0800";
        public String LineType;         //"普通下行";
        /**
         * ISO-8601 text with a midnight time part.
         */
        public String Date;             //"2017-09-14T00:00:00";
        public String Name;             //"司机";
        /**
         * Not in the response sample, so it stays 0 until something sets it.
         */
        public int morOrEve;//为1时，早上；为2，为下午。
        public String buslineName;
    }
}
