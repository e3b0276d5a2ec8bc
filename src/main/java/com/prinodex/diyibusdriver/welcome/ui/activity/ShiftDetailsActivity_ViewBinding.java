/*
 * Fills a ShiftDetailsActivity's view fields from an inflated view tree and later clears them. The
 * constructor looks up each id under source, checks the view's class and stores it straight into
 * the target's fields, so those fields are usable only between construction and unbind. unbind
 * nulls the same set of fields and drops the target reference, which makes the binding single-use:
 * a second unbind throws. Every lookup is required, so a layout missing any of these ids, or
 * holding a view of another class, stops construction with an exception instead of leaving a null
 * field.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.widget.MaxHeightView;

/**
 * The type parameter lets a subclass of ShiftDetailsActivity be bound by the same code, since
 * every assignment goes through the field names declared on the target.
 */
public class ShiftDetailsActivity_ViewBinding<T extends ShiftDetailsActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as the sign that the
     * bindings were already cleared.
     */
    protected T target;

    /**
     * Touches views directly, so it belongs on the UI thread; source is the root under which every
     * id is looked up.
     */
    @UiThread
    public ShiftDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted field description only feeds the exception message raised when the id is
        // absent or the view has the wrong class, so keeping it in step with the field name keeps
        // failures readable.
        target.mTvHomeTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_home_title_left, "field 'mTvHomeTitleLeft'", AppCompatTextView.class);
        target.mTvHomeDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_home_device_info, "field 'mTvHomeDeviceInfo'", AppCompatTextView.class);
        target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'mTvHomeTitle'", AppCompatTextView.class);
        target.mTvHomeTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_home_title_right, "field 'mTvHomeTitleRight'", AppCompatTextView.class);
        target.imageiconclick = Utils.findRequiredViewAsType(source, R.id.imageiconclick, "field 'imageiconclick'", ImageView.class);
        target.mTvHomeVersion = Utils.findRequiredViewAsType(source, R.id.tv_home_version, "field 'mTvHomeVersion'", AppCompatTextView.class);
        target.mTvLineTitle = Utils.findRequiredViewAsType(source, R.id.tv_line_title, "field 'mTvLineTitle'", AppCompatTextView.class);
        // The RecyclerView is stored as found; nothing in this binding attaches an adapter or
        // layout manager to it.
        target.mRvLineLocation = Utils.findRequiredViewAsType(source, R.id.rv_line_location, "field 'mRvLineLocation'", RecyclerView.class);
        // The class given as the last argument is checked against the found view, and it must also
        // be assignable to the target's field type.
        target.mHvMaxView = Utils.findRequiredViewAsType(source, R.id.hv_max_view, "field 'mHvMaxView'", MaxHeightView.class);
        target.mTvIconContentDown = Utils.findRequiredViewAsType(source, R.id.tv_icon_content_down, "field 'mTvIconContentDown'", ImageView.class);
        target.mTvLineStates = Utils.findRequiredViewAsType(source, R.id.tv_line_states, "field 'mTvLineStates'", AppCompatTextView.class);
        target.mBtnStartDriving = Utils.findRequiredViewAsType(source, R.id.btn_start_driving, "field 'mBtnStartDriving'", AppCompatButton.class);
        target.mRlTicketfragmentmain = Utils.findRequiredViewAsType(source, R.id.rl_ticketfragmentmain, "field 'mRlTicketfragmentmain'", RelativeLayout.class);
        // The MapView is only looked up here; nothing in this binding forwards lifecycle calls to
        // it.
        target.mTracingMapView = Utils.findRequiredViewAsType(source, R.id.tracing_mapView, "field 'mTracingMapView'", MapView.class);
        target.mBtnStartService = Utils.findRequiredViewAsType(source, R.id.btn_start_service, "field 'mBtnStartService'", AppCompatButton.class);
        target.mBtnStartCollect = Utils.findRequiredViewAsType(source, R.id.btn_start_collect, "field 'mBtnStartCollect'", AppCompatButton.class);
        target.mBtnStartUrl = Utils.findRequiredViewAsType(source, R.id.btn_start_url, "field 'mBtnStartUrl'", AppCompatButton.class);
        target.mBtnStartUrl2 = Utils.findRequiredViewAsType(source, R.id.btn_start_url2, "field 'mBtnStartUrl2'", AppCompatButton.class);
        target.mEtCardVnum = Utils.findRequiredViewAsType(source, R.id.et_card_vnum, "field 'mEtCardVnum'", AppCompatEditText.class);
        target.mEtCardNumber = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'mEtCardNumber'", AppCompatEditText.class);
        target.mTvCheckReality = Utils.findRequiredViewAsType(source, R.id.tv_check_reality, "field 'mTvCheckReality'", AppCompatTextView.class);
        target.mCheckinTxthezaiNum = Utils.findRequiredViewAsType(source, R.id.checkin_txthezai_num, "field 'mCheckinTxthezaiNum'", AppCompatTextView.class);
        target.mTvCheckReservationNumber = Utils.findRequiredViewAsType(source, R.id.tv_check_reservation_number, "field 'mTvCheckReservationNumber'", AppCompatTextView.class);
        target.mTvCheckCreditCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_check_credit_card_number, "field 'mTvCheckCreditCardNumber'", AppCompatTextView.class);
        target.mTvCheckNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_check_number1, "field 'mTvCheckNumber1'", AppCompatTextView.class);
        target.mTvCheckNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_check_number2, "field 'mTvCheckNumber2'", AppCompatTextView.class);
        target.mTvCheckNumber3 = Utils.findRequiredViewAsType(source, R.id.tv_check_number3, "field 'mTvCheckNumber3'", AppCompatTextView.class);
        target.mTvCheckNumber4 = Utils.findRequiredViewAsType(source, R.id.tv_check_number4, "field 'mTvCheckNumber4'", AppCompatTextView.class);
        // These last four lookups ask only for TextView, so any TextView subclass in the layout, a
        // button included, passes the type check.
        target.btn_stop_driving=Utils.findRequiredViewAsType(source,R.id.btn_stop_driving,"field 'btn_stop_driving'",TextView.class);

        target.stationnametx=Utils.findRequiredViewAsType(source,R.id.stationnametx,"field 'stationnametx'",TextView.class);
        target.stationtimetx=Utils.findRequiredViewAsType(source,R.id.stationtimetx,"field 'stationtimetx'",TextView.class);
        target.stationlist=Utils.findRequiredViewAsType(source,R.id.stationlist,"field 'stationlist'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind, target is null, so a repeated call throws IllegalStateException
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling each field drops the activity's references to the views, so the view tree is no
        // longer reachable through the activity. This list has to match the constructor's list, or
        // a view would stay held after unbind.
        target.mTvHomeTitleLeft = null;
        target.mTvHomeDeviceInfo = null;
        target.mTvHomeTitle = null;
        target.mTvHomeTitleRight = null;
        target.imageiconclick = null;
        target.mTvHomeVersion = null;
        target.mTvLineTitle = null;
        target.mRvLineLocation = null;
        target.mHvMaxView = null;
        target.mTvIconContentDown = null;
        target.mTvLineStates = null;
        target.mBtnStartDriving = null;
        target.mRlTicketfragmentmain = null;
        target.mTracingMapView = null;
        target.mBtnStartService = null;
        target.mBtnStartCollect = null;
        target.mBtnStartUrl = null;
        target.mBtnStartUrl2 = null;
        target.mEtCardVnum = null;
        target.mEtCardNumber = null;
        target.mTvCheckReality = null;
        target.mCheckinTxthezaiNum = null;
        target.mTvCheckReservationNumber = null;
        target.mTvCheckCreditCardNumber = null;
        target.mTvCheckNumber1 = null;
        target.mTvCheckNumber2 = null;
        target.mTvCheckNumber3 = null;
        target.mTvCheckNumber4 = null;
        target.btn_stop_driving=null;

        target.stationnametx=null;
        target.stationtimetx=null;
        target.stationlist=null;
        // Cleared last, after every field, so the null check above marks a fully finished unbind.
        this.target = null;
    }
}
