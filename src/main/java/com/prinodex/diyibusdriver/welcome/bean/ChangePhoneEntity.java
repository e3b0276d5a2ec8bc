package com.prinodex.diyibusdriver.welcome.bean;

public class ChangePhoneEntity {


    /**
     * result : Success
     * busDriver : {"ID":1087,"Name":"tttt","Mobile":"13800000000","Birthday":"1997-03-20","DriverCardNo":"","Address":"中秋节","DeviceID":"","Drivinglicence":"3e98c783-0c84-432b-8f2c-d6d0ea78e3c6.jpg","Isdel":0,"IsLock":false,"CreateTime":"2019/11/1 上午10:05:53","Sex":true,"pinyin":"TTTT","pinyinhead":"T","Status":5,"imageStr":"00c9f21f9f7b48cd8668f04921b409a7.jpg,6320d3b08a3b4c6aa413d51e4ebead54.jpg","healthFile":"9724baa943a1495ca8b3da9ef8a8e400.jpg","certificationCode":"d51ac9a1-fbed-44c2-a57f-f1679f3df3ea.jpg","crimeFile":"21bd8e282cd64051968b06b832877223.jpg","CheckCode":"12356","IDCardNo":"000000000000000000","HeadPic":null,"AdminID":41}
     * status : 200
     * resource : api_manage
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     */

    public String result;//Success
    /**
     * Full driver record returned after the phone change. Only the fields listed below are mapped.
     */
    public BusDriverBean busDriver;
    public int status;//200
    public String resource;//api_manage
    public String GLOBAL_DRIVER_UUID;//global_driver_uuid123456
    public String serverLocTime;//yyyy-MM-dd

    public static class BusDriverBean {
        /**
         * ID : 1087
         * Name : tttt
         * Mobile : 13800000000
         * Birthday : 1997-03-20
         * DriverCardNo :
         * Address : 中秋节
         * DeviceID :
         * Drivinglicence : 3e98c783-0c84-432b-8f2c-d6d0ea78e3c6.jpg
         * Isdel : 0
         * IsLock : false
         * CreateTime : 2019/11/1 上午10:05:53
         * Sex : true
         * pinyin : TTTT
         * pinyinhead : T
         * Status : 5
         * imageStr : 00c9f21f9f7b48cd8668f04921b409a7.jpg,6320d3b08a3b4c6aa413d51e4ebead54.jpg
         * healthFile : 9724baa943a1495ca8b3da9ef8a8e400.jpg
         * certificationCode : d51ac9a1-fbed-44c2-a57f-f1679f3df3ea.jpg
         * crimeFile : 21bd8e282cd64051968b06b832877223.jpg
         * CheckCode : 12356
         * IDCardNo : 000000000000000000
         * HeadPic : null
         * AdminID : 41
         */

        public int ID;//1087
        public String Name;//tttt
        public String Mobile;//13800000000
        public String Birthday;//1997-03-20
        public String DriverCardNo;//""
        public String Address;//中秋节
        public String DeviceID;//""
        public String Drivinglicence;//3e98c783-0c84-432b-8f2c-d6d0ea78e3c6.jpg
        /**
         * Isdel is an int flag, while IsLock and Sex below are booleans. The types follow the
         * sample reply.
         */
        public int Isdel;//0
        public boolean IsLock;//false
        /**
         * Kept as the server's locale-formatted text, such as "2019/11/1 上午10:05:53". It is not
         * parsed into a date.
         */
        public String CreateTime;//2019/11/1 上午10:05:53
        public boolean Sex;//true
        public String pinyin;//TTTT
        public String pinyinhead;//T
        public int Status;//5
        /**
         * Several file names in one String, separated by commas. Split it on "," to get each name.
         */
        public String imageStr;//00c9f21f9f7b48cd8668f04921b409a7.jpg,6320d3b08a3b4c6aa413d51e4ebead54.jpg
        public String healthFile;//9724baa943a1495ca8b3da9ef8a8e400.jpg
        public String certificationCode;//d51ac9a1-fbed-44c2-a57f-f1679f3df3ea.jpg
        public String crimeFile;//21bd8e282cd64051968b06b832877223.jpg
        public String CheckCode;//12356
        public String IDCardNo;//000000000000000000
        /**
         * Declared Object because the sample value is null. Its runtime type depends on what the
         * reply sends.
         */
        public Object HeadPic;//null
        public int AdminID;//41
    }
}
