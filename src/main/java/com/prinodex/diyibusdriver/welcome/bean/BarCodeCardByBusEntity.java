/*
 * Passenger counts for a bus, by card and by ticket plus a total, next to the status, resource and
 * driver UUID fields these responses share.
 */
package com.prinodex.diyibusdriver.welcome.bean;

public class BarCodeCardByBusEntity {


    /**
     * result : {"CardNumber":0,"TicketNumber":2,"TotalNumber":2}
     * status : 200
     * resource : api_manage
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     */

    public String result;
    public int CardNumber;//0
    public int TicketNumber;//2
    public int TotalNumber;//2
    public int status;//200
    public String resource;//api_manage
    public String GLOBAL_DRIVER_UUID;//global_driver_uuid123456
}
