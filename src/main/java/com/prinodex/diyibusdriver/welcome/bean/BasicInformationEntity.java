/*
 * Reply to the driver and vehicle information upload: a status code and a message.
 */
package com.prinodex.diyibusdriver.welcome.bean;

public class BasicInformationEntity {


    /**
     * status : 200
     * result :
     * resource :
     */

    public int status;//200
    public String result;//"上传司机、车辆基础信息成功
}
