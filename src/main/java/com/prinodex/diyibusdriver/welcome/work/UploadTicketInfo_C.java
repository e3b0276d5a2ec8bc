/*
 * Posts the ride codes checked on the bus in one request and marks rows uploaded for the members a
 * successful reply names. Pending rows become small maps sent as one JSON field, with the trip ids
 * saved by getuserdata, device fields, the upload time and the last known position. Rows not
 * confirmed stay pending, so the next call sends them again.
 */
package com.prinodex.diyibusdriver.welcome.work;

import android.content.ContentValues;

import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.bean.CUserDataListbean;
import com.prinodex.diyibusdriver.welcome.bean.CUserSwipeTicketEntity;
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
 * 上传车上本地验过的乘车码（CUserDataListbean）
 */
public class UploadTicketInfo_C {

    /**
     * Rows checked on the bus but not yet sent (CheckTicketStatus 1, CheckNetTicketStatus 0) are
     * posted together; the rows the reply lists get CheckNetTicketStatus 1.
     */
    public static void uploadTicketStatus() {
        List<CUserDataListbean> listbeans = LitePal.where("CheckTicketStatus = 1 and CheckNetTicketStatus = 0").find(CUserDataListbean.class);
        // With nothing pending no request is made.
        if (listbeans.isEmpty()) {
            return;
        }
        List<Map<String, Object>> tickets = new ArrayList<>();
        for (CUserDataListbean bean : listbeans) {
            Map<String, Object> ticket = new HashMap<>();
            ticket.put("ID", bean.ID);
            ticket.put("MemberID", bean.MemberID);
            ticket.put("VerifyCode", bean.VerifyCode);
            ticket.put("CheckTicketTime", bean.CheckTicketTime);
            tickets.add(ticket);
        }
        Map<String, String> map = new HashMap<>(16);
        // The whole list travels as one JSON array text in a single parameter, not as separate
        // fields.
        map.put("ticketStatus", JsonUtils.gsonToString(tickets));
        // Saved by the trip screens' getuserdata together with the rows.
        map.put("busLineTimeID", SPUtils.getSharedStringData("getuserdataBusLineTimeID"));
        map.put("busLineID", SPUtils.getSharedStringData("getuserdataBusLineID"));
        map.put("verifyCode", SPUtils.getSharedStringData("getuserdataVerifyCode"));
        map.put("osType", "Android");//设备系统类型
        map.put("osVersion", AppUtil.getOsVersion() + "");//设备版本
        map.put("deviceID", AppUtil.getDeviceId());//设备的唯一标识
        map.put("deviceType", "android");//设备类型
        // The phone's clock at sending time; each check's own time goes in its CheckTicketTime.
        map.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
        // mLatLng is null before the first position is known; then both position fields are left
        // out rather than sent empty.
        if (TrackApplication.getInstance().mLatLng != null) {
            map.put("Longitude", TrackApplication.getInstance().mLatLng.longitude + "");//坐标
            map.put("Latitude", TrackApplication.getInstance().mLatLng.latitude + "");
        }
        // The rows change only in the callback, which runs after this method has returned.
        MyHttp.getInstance().post(AppUrlConfig.SWIPECHECKTICKETSTATUS)
                .putParams(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CUserSwipeTicketEntity entity = JsonUtils.gsonToBean(response.body(), CUserSwipeTicketEntity.class);
                        // On error or another status the rows stay pending for the next run.
                        if (entity.status == 0 && entity.list != null) {
                            for (CUserSwipeTicketEntity.ListBean bean : entity.list) {
                                ContentValues values = new ContentValues();
                                values.put("CheckNetTicketStatus", 1);
                                // Matching by MemberID and CheckTicketStatus 1 covers every
                                // checked row of that member, including rows checked after the
                                // query above.
                                LitePal.updateAll(CUserDataListbean.class, values, "MemberID = ? and CheckTicketStatus = 1", bean.MemberID + "");
                            }
                        }
                    }
                });
    }
}
