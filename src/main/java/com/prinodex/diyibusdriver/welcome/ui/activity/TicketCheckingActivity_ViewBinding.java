/*
 * Connects the activity's thirteen view fields to views in its inflated layout and clears them
 * again. The constructor looks up each view by ID with Utils.findRequiredViewAsType, which throws
 * if the ID is absent or the view has a different type, naming the field in the message. unbind
 * sets every field and the stored target to null, so a second call fails with
 * IllegalStateException.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinodex.diyibusdriver.welcome.R;

public class TicketCheckingActivity_ViewBinding<T extends TicketCheckingActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks bindings that are already cleared.
   */
  protected T target;

  @UiThread
  public TicketCheckingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the given source view, so the layout must already be inflated when this
    // runs.
    target.mTvHomeTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_home_title_left, "field 'mTvHomeTitleLeft'", AppCompatTextView.class);
    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'mTvHomeTitle'", AppCompatTextView.class);
    target.mTvHomeTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_home_title_right, "field 'mTvHomeTitleRight'", AppCompatTextView.class);
    target.mTvCheckReality = Utils.findRequiredViewAsType(source, R.id.tv_check_reality, "field 'mTvCheckReality'", AppCompatTextView.class);
    target.mCheckinTxthezaiNum = Utils.findRequiredViewAsType(source, R.id.checkin_txthezai_num, "field 'mCheckinTxthezaiNum'", AppCompatTextView.class);
    target.mTvCheckReservationNumber = Utils.findRequiredViewAsType(source, R.id.tv_check_reservation_number, "field 'mTvCheckReservationNumber'", AppCompatTextView.class);
    target.mTvCheckCreditCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_check_credit_card_number, "field 'mTvCheckCreditCardNumber'", AppCompatTextView.class);
    target.mTvCheckNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_check_number1, "field 'mTvCheckNumber1'", AppCompatTextView.class);
    target.mTvCheckNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_check_number2, "field 'mTvCheckNumber2'", AppCompatTextView.class);
    target.mTvCheckNumber3 = Utils.findRequiredViewAsType(source, R.id.tv_check_number3, "field 'mTvCheckNumber3'", AppCompatTextView.class);
    target.mTvCheckNumber4 = Utils.findRequiredViewAsType(source, R.id.tv_check_number4, "field 'mTvCheckNumber4'", AppCompatTextView.class);
    target.mBtnStopDriving = Utils.findRequiredViewAsType(source, R.id.btn_stop_driving, "field 'mBtnStopDriving'", AppCompatButton.class);
    target.mEtCardNumber = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'mEtCardNumber'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields are already cleared by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHomeTitleLeft = null;
    target.mTvHomeTitle = null;
    target.mTvHomeTitleRight = null;
    target.mTvCheckReality = null;
    target.mCheckinTxthezaiNum = null;
    target.mTvCheckReservationNumber = null;
    target.mTvCheckCreditCardNumber = null;
    target.mTvCheckNumber1 = null;
    target.mTvCheckNumber2 = null;
    target.mTvCheckNumber3 = null;
    target.mTvCheckNumber4 = null;
    target.mBtnStopDriving = null;
    target.mEtCardNumber = null;

    // Dropping the target reference releases the activity, and it is also the state the guard
    // above checks.
    this.target = null;
  }
}
