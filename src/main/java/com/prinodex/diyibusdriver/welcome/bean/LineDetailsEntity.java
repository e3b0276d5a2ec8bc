/*
 * Detail of one scheduled bus run plus its ordered stop list. detail carries the run identifiers
 * (line, time slot, schedule), planned depart and arrival times, drive status, verification flags
 * and passenger counts. stationList carries each stop with its name, coordinates and position
 * along the route. driverIsHideLine is a 0/1 flag where 1 means hide, and status carries the
 * result code, 200 in the sample.
 */
package com.prinodex.diyibusdriver.welcome.bean;

import java.util.List;

public class LineDetailsEntity {

    /**
     * GLOBAL_DRIVER_UUID : global_driver_uuid
     * status : 200
     * resource : api_manage
     * result :
     * driverIsHideLine : 1
     * detail : {"VerifyCode":"46d495a2-9698-44d1-b0b2-9e4ac1e5a7ad","CompanyID":7,"DepartTime":"08:00","ArrivalTime":"09:00","BusLineID":24,"BusLineTimeID":80204,"BusLineTimeScheduleID":20004,"CardNums":"0","DriveStatus":1,"WrongCardNums":"","IsLocalVerify":false,"AbnormalNum":0,"TotalNumber":0,"CardNumber":0,"IsWrongVerify":false,"TicketNumber":0,"Busload":0,"CarNo":"","Status":0}
     * stationList : [{"StationID":2261,"StationName":"嘉远花园（号东三华中心）","Sort":14.4,"Longitude":120.557839,"Latitude":30.009664,"number":1,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":186,"StationName":"华中市场（东方商城）","Sort":14.5,"Longitude":120.557766,"Latitude":30.009595,"number":2,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":825,"StationName":"青莲小区","Sort":15,"Longitude":120.564229,"Latitude":30.009575,"number":3,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":3286,"StationName":"金桥小区","Sort":15.5,"Longitude":120.565225,"Latitude":30.009606,"number":4,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":317,"StationName":"金桥小区(项里)","Sort":15.6,"Longitude":120.565455,"Latitude":30.009606,"number":5,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":271,"StationName":"南边坎","Sort":16,"Longitude":120.565647,"Latitude":30.010987,"number":6,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":753,"StationName":"北星","Sort":17,"Longitude":120.563239,"Latitude":30.005867,"number":7,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":177,"StationName":"福禧园(人民路)","Sort":18,"Longitude":120.564744,"Latitude":30.003658,"number":8,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":109,"StationName":"琴溪园","Sort":19,"Longitude":120.566337,"Latitude":30.001434,"number":9,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":110,"StationName":"夏张工路","Sort":20,"Longitude":120.570336,"Latitude":30.001472,"number":10,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":282,"StationName":"路南小区","Sort":50,"Longitude":120.57565,"Latitude":30.001263,"number":11,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":744,"StationName":"巡检站","Sort":60,"Longitude":120.579037,"Latitude":30.001899,"number":12,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":776,"StationName":"拱墅区政府","Sort":70,"Longitude":120.58157,"Latitude":30.001262,"number":13,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0},{"StationID":10,"StationName":"\u2015","Sort":71,"Longitude":120.581299,"Latitude":30.005539,"number":14,"StationTimeLocal":"","type":true,"IsStation":true,"railarea":0,"IntervalTime":5},{"StationID":22,"StationName":"东站北广场东1站","Sort":80,"Longitude":120.576405,"Latitude":30.002355,"number":15,"StationTimeLocal":"","type":false,"IsStation":false,"railarea":0,"IntervalTime":0}]
     */

    public String GLOBAL_DRIVER_UUID;   //"global_driver_uuid"
    public String resource;             //"api_manage"
    public String result;               //""
    public int driverIsHideLine;        //0:不隐藏, 1隐藏
    public int status;                  //200
    /**
     * Stays null when the response has no detail object, so check it before reading the run
     * fields.
     */
    public DetailBean detail;
    /**
     * Stops in route order in the sample: Sort and number both rise from the first entry to the
     * last.
     */
    public List<StationListBean> stationList;

    /**
     * Summary of the run itself; BusLineID, BusLineTimeID and BusLineTimeScheduleID together
     * identify which run of which line this is.
     */
    public static class DetailBean {
        /**
         * VerifyCode : 46d495a2-9698-44d1-b0b2-9e4ac1e5a7ad
         * CompanyID : 7
         * DepartTime : 08:00
         * ArrivalTime : 09:00
         * BusLineID : 24
         * BusLineTimeID : 80204
         * BusLineTimeScheduleID : 20004
         * CardNums : 0
         * DriveStatus : 1
         * WrongCardNums :
         * IsLocalVerify : false
         * AbnormalNum : 0
         * TotalNumber : 0
         * CardNumber : 0
         * IsWrongVerify : false
         * TicketNumber : 0
         * Busload : 0
         * CarNo :
         * Status : 0
         */

        public String VerifyCode;       //"46d495a2-9698-44d1-b0b2-9e4ac1e5a7ad"
        public int CompanyID;           //7
        /**
         * Zero-padded HH:mm text, so plain string order matches time order within one day, e.g.
         * "08:00" sorts before "09:00" for a one-hour run.
         */
        public String DepartTime;       //"08:00"
        public String ArrivalTime;      //"09:00"
        public int BusLineID;           //24
        public int BusLineTimeID;       //80204
        public int BusLineTimeScheduleID; //20004
        /**
         * CardNums is text ("0"), while CardNumber below is an int; they are separate keys in the
         * response.
         */
        public String CardNums;         //"0"
        public int DriveStatus;                //1
        public String WrongCardNums;    //""
        public boolean IsLocalVerify;   //false
        public int AbnormalNum;                //0
        public int TotalNumber;                //0
        public int CardNumber;                 //0
        public boolean IsWrongVerify;   //false
        public int TicketNumber;               //0
        public int Busload;                    //0
        public String CarNo;            //""
        public int Status;                     //0
    }

    /**
     * One stop on the run. Sort is a double, so stops can sit between whole positions (14.4, 14.5,
     * 15, 15.5 in the sample). number is a 1-based running index, 1 to 15 across the sample list.
     */
    public static class StationListBean {
        /**
         * StationID : 2261
         * StationName : 嘉远花园（号东三华中心）
         * Sort : 14.4
         * Longitude : 120.557839
         * Latitude : 30.009664
         * number : 1
         * StationTimeLocal :
         * type : false
         * IsStation : false
         * railarea : 0
         * IntervalTime : 0
         */

        public int StationID;          //2261
        public String StationName;     //"嘉远花园（号东三华中心）"
        public double Sort;            //14.4
        /**
         * Decimal degrees, longitude near 120 and latitude near 30 in the sample; swapping the
         * pair when building a map point misplaces the stop.
         */
        public double Longitude;       //120.557839
        public double Latitude;        //30.009664
        public int number;             //1
        /**
         * Empty on every stop in the sample.
         */
        public String StationTimeLocal;//""
        /**
         * In the sample, type and IsStation are both true on just one stop, the one with
         * IntervalTime 5; every other stop has false, false and 0.
         */
        public boolean type;           //false
        public boolean IsStation;      //false
        public int railarea;           //0
        public int IntervalTime;       //0
    }
}
