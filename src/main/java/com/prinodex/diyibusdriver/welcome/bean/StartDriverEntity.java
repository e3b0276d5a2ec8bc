/*
 * Result of starting a run: a DetailBean summarising the departed run, the ticket-check mode code,
 * and the member tickets to verify as LitePal-backed MemberTicketList records. Only DetailBean
 * implements Parcelable, so it alone can be put in an Intent or Bundle; the outer object and its
 * list cannot.
 */
package com.prinodex.diyibusdriver.welcome.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StartDriverEntity {

    /**
     * detail : {"CardNumber":0,"VerifyCode":"8b728899-b4a9-4e88-9220-0b04bafd95c5","DriveStatus":3,"TicketNumber":0,"TotalNumber":1,"CarNo":"","Busload":0,"ActualDeparTime":"11:26"}
     * result : 发车成功
     * isLocalVerifyTicket : 2
     * status : 200
     * resource : api_manage
     * GLOBAL_DRIVER_UUID : global_driver_uuid123456
     * memberTicketList : [{"ID":20304,"MemberID":20303,"Status":0,"VerifyCode":"b326d39f-e5e2-4fc0-87c3-2fb8bd861b6a"}]
     */

    public String result;//发车成功
    public DetailBean detail;
    public int isLocalVerifyTicket;//0 大门口刷卡 1手动  2本地  3线上 4本地+手动 5本地+线上
    public int status;//200
    public String resource;//api_manage
    public String GLOBAL_DRIVER_UUID;//global_driver_uuid123456
    /**
     * Elements extend LitePalSupport, so each one can be saved locally and its isUpload state
     * updated later.
     */
    public List<MemberTicketList> memberTicketList;

    public static class DetailBean implements Parcelable {
        /**
         * CardNumber : 0
         * VerifyCode : 8b728899-b4a9-4e88-9220-0b04bafd95c5
         * DriveStatus : 3
         * TicketNumber : 0
         * TotalNumber : 1
         * CarNo :
         * Busload : 0
         * ActualDeparTime : 11:26
         */

        public int CardNumber;//0
        public String VerifyCode;//8b728899-b4a9-4e88-9220-0b04bafd95c5
        public int DriveStatus;//3
        public int TicketNumber;//0
        public int TotalNumber;//1
        public String CarNo;//
        public int Busload;//0
        public String ActualDeparTime;//11:26

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the read order in the Parcel constructor exactly (int,
            // String, int, int, int, String, int, String); a new field has to go in at the same
            // position in both places.
            dest.writeInt(this.CardNumber);
            dest.writeString(this.VerifyCode);
            dest.writeInt(this.DriveStatus);
            dest.writeInt(this.TicketNumber);
            dest.writeInt(this.TotalNumber);
            dest.writeString(this.CarNo);
            dest.writeInt(this.Busload);
            dest.writeString(this.ActualDeparTime);
        }

        /**
         * Needed because declaring the Parcel constructor removes Java's implicit no-argument
         * constructor.
         */
        public DetailBean() {
        }

        /**
         * Reads the fields back in writeToParcel's order; any mismatch shifts every later value
         * onto the wrong field.
         */
        protected DetailBean(Parcel in) {
            this.CardNumber = in.readInt();
            this.VerifyCode = in.readString();
            this.DriveStatus = in.readInt();
            this.TicketNumber = in.readInt();
            this.TotalNumber = in.readInt();
            this.CarNo = in.readString();
            this.Busload = in.readInt();
            this.ActualDeparTime = in.readString();
        }

        /**
         * Platform hook that rebuilds a DetailBean from a Parcel through the constructor above;
         * newArray supplies typed arrays of the requested size.
         */
        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel source) {
                return new DetailBean(source);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };
    }
}
