/*
 * Posts cards checked on the bus without the server, from two LitePal tables, in one request and
 * marks them sent when the reply has status 0. Rows of both tables become card maps of one shape,
 * sent as one JSON field with the bus, company and schedule ids, device fields, the upload time
 * and the last position. On success, normal card rows are marked by the member ids the reply
 * lists, and offline rows by the ids of exactly the rows this request carried. Rows not marked are
 * sent again by the next call.
 */
package com.prinodex.diyibusdriver.welcome.work;

import android.content.ContentValues;
import android.content.Context;

import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.bean.CompanyListBean;
import com.prinodex.diyibusdriver.welcome.bean.OfflineCompanyListBean;
import com.prinodex.diyibusdriver.welcome.bean.SwipeTicketEntity;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.utils.AppUtil;
import com.prinodex.diyibusdriver.welcome.utils.JsonUtils;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传离线刷卡验票记录（CompanyListBean、OfflineCompanyListBean）
 */
public class UploadTicketInfo_Offline {

    /**
     * Cards checked without the server (CheckTicketStatus 1, CheckNetTicketStatus 0) are posted
     * together; the members the reply lists and the offline rows sent get CheckNetTicketStatus 1.
     */
    public static void uploadTicketStatus(Context context) {
        List<CompanyListBean> companyListBeans = LitePal.where("CheckTicketStatus = 1 and CheckNetTicketStatus = 0").find(CompanyListBean.class);
        List<OfflineCompanyListBean> offlineCompanyListBeans = LitePal.where("CheckTicketStatus = 1 and CheckNetTicketStatus = 0").find(OfflineCompanyListBean.class);
        // Only when both tables are empty is no request made; one empty table still lets the
        // other's rows go.
        if (companyListBeans.isEmpty() && offlineCompanyListBeans.isEmpty()) {
            return;
        }
        // Normal cards come first, then offline ones, each in the order LitePal returned them.
        List<Map<String, Object>> cards = new ArrayList<>();
        for (CompanyListBean bean : companyListBeans) {
            cards.add(card(bean.MemberID, bean.CardNum, bean.CompanyID, bean.CheckTicketTime));
        }
        for (OfflineCompanyListBean bean : offlineCompanyListBeans) {
            cards.add(card(bean.MemberID, bean.CardNum, bean.CompanyID, bean.CheckTicketTime));
        }
        TrackApplication trackApp = (TrackApplication) context.getApplicationContext();
        Map<String, String> map = new HashMap<>(16);
        map.put("ticketStatus", JsonUtils.gsonToString(cards));
        // A missing BusInfoID is sent as the empty string.
        map.put("busInfoID", SPUtils.getSharedStringData("BusInfoID"));
        // The company id is kept as an int; a missing key gives 0, so "0" is sent.
        map.put("companyID", SPUtils.getSharedIntData("setcompaid") + "");
        map.put("busLineTimeScheduleID", trackApp.mBusLineTimeScheduleID);
        map.put("osType", "Android");
        map.put("osVersion", AppUtil.getOsVersion() + "");
        // The same device id that UploadTicketInfo_C sends under deviceID is named deviceInfo
        // here.
        map.put("deviceInfo", AppUtil.getDeviceId());
        map.put("deviceType", "android");
        map.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
        if (trackApp.mLatLng != null) {
            map.put("Longitude", "" + trackApp.mLatLng.longitude);
            map.put("Latitude", "" + trackApp.mLatLng.latitude);
        }
        MyHttp.getInstance().post(AppUrlConfig.SWIPECARDBUYTICKETNEW)
                .putParams(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SwipeTicketEntity entity = JsonUtils.gsonToBean(response.body(), SwipeTicketEntity.class);
                        // On error or another status the rows stay pending for the next run.
                        if (entity.status == 0 && entity.list_memberID != null) {
                            for (SwipeTicketEntity.ListMemberIDBean bean : entity.list_memberID) {
                                ContentValues values = new ContentValues();
                                values.put("CheckNetTicketStatus", 1);
                                // Matching by MemberID and CheckTicketStatus 1 marks every checked
                                // card row of that member, including rows checked after the query
                                // above.
                                LitePal.updateAll(CompanyListBean.class, values, "MemberID = ? and CheckTicketStatus = 1", bean.MemberID + "");
                            }
                            // Offline cards are saved with MemberID 0 (their member is not known on
                            // the bus), so the rows sent are marked by their own id.
                            for (OfflineCompanyListBean bean : offlineCompanyListBeans) {
                                ContentValues values = new ContentValues();
                                values.put("CheckNetTicketStatus", 1);
                                // The callback uses the list read before the request, so offline
                                // rows saved after the POST keep status 0 and go out next time.
                                LitePal.updateAll(OfflineCompanyListBean.class, values, "id = ?", bean.getBaseObjId() + "");
                            }
                        }
                    }
                });
    }

    /**
     * Both tables share these four fields, so their cards serialise to the same JSON shape; an
     * offline card simply carries MemberID 0.
     */
    private static Map<String, Object> card(int memberID, String cardNum, int companyID, String checkTicketTime) {
        Map<String, Object> card = new HashMap<>();
        card.put("MemberID", memberID);
        card.put("CardNum", cardNum);
        card.put("CompanyID", companyID);
        card.put("CheckTicketTime", checkTicketTime);
        return card;
    }
}
