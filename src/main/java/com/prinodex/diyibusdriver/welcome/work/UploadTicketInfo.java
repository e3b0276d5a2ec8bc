package com.prinodex.diyibusdriver.welcome.work;

import android.content.Context;

import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.bean.MemberTicketList;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传未上传成功的用票状态
 */
public class UploadTicketInfo {

    /**
     * Rows not yet uploaded (isUpload not 1) go out in one batch per MemberTicketID, because
     * networkClientCardByBus sends only the first row's MemberTicketID. It also marks the rows.
     */
    public static void uploadTicketStatus(Context context) {
        List<MemberTicketList> memberTicketLists = LitePal.where("isUpload != ?", "1").find(MemberTicketList.class);
        Map<Integer, List<MemberTicketList>> batches = new LinkedHashMap<>();
        for (MemberTicketList bean : memberTicketLists) {
            List<MemberTicketList> batch = batches.get(bean.MemberTicketID);
            if (batch == null) {
                batch = new ArrayList<>();
                batches.put(bean.MemberTicketID, batch);
            }
            batch.add(bean);
        }
        TrackApplication trackApp = (TrackApplication) context.getApplicationContext();
        for (List<MemberTicketList> batch : batches.values()) {
            trackApp.networkClientCardByBus(batch);
        }
    }
}
