package com.prinodex.diyibusdriver.welcome.bean;

public class CreditCardByBusEntity {


    /**
     * TotalNumber : 0
     * CardNumber : 0
     * result : null
     * TicketNumber : 0
     * status : 200
     * resource : null
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     */

    public String TotalNumber;//0
    public String CardNumber;//0
    public String result;
    public int TicketNumber;//0
    public int status;//200
    public String resource;
    public String GLOBAL_DRIVER_UUID;//global_driver_uuid123456
}
