/*
 * Response carrying a company's member card list. Each memberlist entry becomes a CompanyListBean,
 * a LitePal record whose response key ID fills memberComponyID, its unique column. The top-level
 * fields hold the status code, driver UUID, server time and message text. In the sample one member
 * owns several entries (MemberID 49 appears with IDs 2447, 2407, 2381 and more), so a member's
 * cards must be told apart by that ID and not by MemberID.
 */
package com.prinodex.diyibusdriver.welcome.bean;

import java.util.List;

public class CompanyListEntity {


    /**
     * serverLocTime :
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     * status : 200
     * memberlist : [{"MemberID":39,"LoginName":"张三","CompanyID":7,"JobNo":"0002","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":2513,"Status":0,"CardNum":"","TotalMoney":1.1,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":"2018-05-18T19:21:45+08:00"},{"MemberID":39,"LoginName":"张三","CompanyID":7,"JobNo":"0001","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":2511,"Status":0,"CardNum":"","TotalMoney":1.1,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":39,"LoginName":"张三","CompanyID":7,"JobNo":"0001","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":2449,"Status":0,"CardNum":"","TotalMoney":1.1,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"张三","CompanyID":7,"JobNo":"0009","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":2447,"Status":0,"CardNum":"","TotalMoney":100,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"张三","CompanyID":7,"JobNo":"","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":2407,"Status":0,"CardNum":"","TotalMoney":100,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"","membertagmenuid":0,"Balance":11,"CardExpiryTime":"","ID":2381,"Status":0,"CardNum":"1111","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":2245,"Status":0,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":8,"LoginName":"pp","CompanyID":88,"JobNo":"222","membertagmenuid":0,"Balance":300,"CardExpiryTime":"","ID":2224,"Status":0,"CardNum":"","TotalMoney":0,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":8,"LoginName":"pp","CompanyID":88,"JobNo":"123","membertagmenuid":0,"Balance":300,"CardExpiryTime":"","ID":2030,"Status":0,"CardNum":"","TotalMoney":0,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":8,"LoginName":"pp","CompanyID":88,"JobNo":"123","membertagmenuid":0,"Balance":300,"CardExpiryTime":"","ID":2019,"Status":0,"CardNum":"","TotalMoney":0,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":2017,"Status":1,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":2013,"Status":1,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":1997,"Status":1,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":1979,"Status":0,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":1969,"Status":0,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":1949,"Status":0,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"123","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":1877,"Status":0,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"123","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":1853,"Status":0,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"123","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":1811,"Status":0,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"123","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":1805,"Status":0,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null},{"MemberID":49,"LoginName":"李四","CompanyID":7,"JobNo":"123","membertagmenuid":0,"Balance":0,"CardExpiryTime":"","ID":1799,"Status":0,"CardNum":"","TotalMoney":10086,"updatetime":"","CheckTicketStatus":0,"CheckNetTicketStatus":0,"CheckTicketTime":null}]
     * status : 200
     */

    public String GLOBAL_DRIVER_UUID; //"global_driver_uuid123456"
    /**
     * The sample has no top-level companyID key; each entry in memberlist carries its own
     * CompanyID.
     */
    public int companyID;
    public String resource;        //"api_manage"
    public String result;
    /**
     * Absent from the sample; each member entry also has its own updatetime key, spelled with a
     * lowercase t.
     */
    public String updateTime;
    /**
     * Server clock as text in the yyyy-MM-dd HH:mm:ss pattern noted, but empty in the sample, so
     * readers must cope with an empty string.
     */
    public String serverLocTime;   //yyyy-MM-dd HH:mm:ss
    public int status; //200
    public List<CompanyListBean> memberlist;


}
