/*
 * Connects a UserStrokeViewHolder to the views of one stroke card, then detaches them. The
 * constructor looks up each view in source and assigns it to the matching holder field. unbind
 * later sets all those fields and the stored target to null, so the holder no longer holds the
 * views.
 */
package com.prinodex.diyibusdriver.welcome.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinodex.diyibusdriver.welcome.R;

/**
 * Binds all fourteen holder fields by id. Every view is required, so a missing id or a wrong type
 * throws as soon as the holder is built.
 */
public class UserStrokeAdapter$UserStrokeViewHolder_ViewBinding<T extends UserStrokeAdapter.UserStrokeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UserStrokeAdapter$UserStrokeViewHolder_ViewBinding(T target, View source) {
    // The holder is stored before any lookup. If a lookup throws, the holder is left with only
    // some of its fields set.
    this.target = target;

    target.mTvNormalName = Utils.findRequiredViewAsType(source, R.id.tv_normal_name, "field 'mTvNormalName'", TextView.class);
    target.mTvNormalCarname = Utils.findRequiredViewAsType(source, R.id.tv_normal_carname, "field 'mTvNormalCarname'", TextView.class);
    target.mFerrylineStartdatetxt = Utils.findRequiredViewAsType(source, R.id.ferryline_startdatetxt, "field 'mFerrylineStartdatetxt'", TextView.class);
    target.mFerrylineEnddatetxt = Utils.findRequiredViewAsType(source, R.id.ferryline_enddatetxt, "field 'mFerrylineEnddatetxt'", TextView.class);
    // This container and mLlUpAndDownTime are checked as LinearLayout, and the root is checked as
    // CardView, so each id must point to a view of that class.
    target.mLlUpAndDownTime = Utils.findRequiredViewAsType(source, R.id.ll_up_and_down_time, "field 'mLlUpAndDownTime'", LinearLayout.class);
    target.mTvStartStationTime = Utils.findRequiredViewAsType(source, R.id.tv_start_station_time, "field 'mTvStartStationTime'", TextView.class);
    target.mTvStartStationName = Utils.findRequiredViewAsType(source, R.id.tv_start_station_name, "field 'mTvStartStationName'", TextView.class);
    target.mTvStartStationName2 = Utils.findRequiredViewAsType(source, R.id.tv_start_station_name2, "field 'mTvStartStationName2'", TextView.class);
    target.mTvEndStationTime = Utils.findRequiredViewAsType(source, R.id.tv_end_station_time, "field 'mTvEndStationTime'", TextView.class);
    target.mTvEndStationName = Utils.findRequiredViewAsType(source, R.id.tv_end_station_name, "field 'mTvEndStationName'", TextView.class);
    target.mTvCompleteFlag = Utils.findRequiredViewAsType(source, R.id.tv_complete_flag, "field 'mTvCompleteFlag'", TextView.class);
    // The root view is a CardView from the support library, not from the platform widgets.
    target.mCvNormalRoot = Utils.findRequiredViewAsType(source, R.id.cv_normal_root, "field 'mCvNormalRoot'", CardView.class);
    target.goodandnight = Utils.findRequiredViewAsType(source, R.id.goodandnight, "field 'goodandnight'", ImageView.class);
    target.llmain = Utils.findRequiredViewAsType(source, R.id.llmain, "field 'llmain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding fails here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNormalName = null;
    target.mTvNormalCarname = null;
    target.mFerrylineStartdatetxt = null;
    target.mFerrylineEnddatetxt = null;
    target.mLlUpAndDownTime = null;
    target.mTvStartStationTime = null;
    target.mTvStartStationName = null;
    target.mTvStartStationName2 = null;
    target.mTvEndStationTime = null;
    target.mTvEndStationName = null;
    target.mTvCompleteFlag = null;
    target.mCvNormalRoot = null;
    target.goodandnight = null;
    target.llmain = null;

    // Clearing the reference releases the holder, and it is what makes the check above fail on a
    // repeat call.
    this.target = null;
  }
}
