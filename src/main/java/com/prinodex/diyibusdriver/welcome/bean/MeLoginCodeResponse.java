package com.prinodex.diyibusdriver.welcome.bean;

public class MeLoginCodeResponse {


    /**
     * result : 成功
     * status : 0
     * mobile : 13800000000
     * is_show_new_year : true
     * resource : api
     * serverLocTime :
     * is_show_forum : true
     * d1_social_bus_uuid_api : <UUID_TOKEN>
     */

    public String result;                   //成功
    /**
     * The sample has status 0, while the other replies report 200.
     */
    public int status;                      //0
    public String mobile;                   //13800000000
    /**
     * These flags are Strings holding "true" and need a text comparison, not a boolean one.
     */
    public String is_show_new_year;         //true
    public String resource;                 //api
    public String serverLocTime;            //yyyy-MM-dd HH:mm:ss
    public String is_show_forum;            //true
    public String d1_social_bus_uuid_api;   //<UUID_TOKEN>
}
