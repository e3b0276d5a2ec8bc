/*
 * Connects VerifyPhoneActivity to its layout. The constructor finds each view in source, stores it
 * in the matching field on target, and gives four of those views click listeners that forward to
 * target.onClick. unbind undoes this by nulling every field and removing those listeners, so it
 * must come after the constructor and may run only once.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinodex.diyibusdriver.welcome.R;

public class VerifyPhoneActivity_ViewBinding<T extends VerifyPhoneActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * The four clickable views are kept in these fields only so that unbind can remove their
   * listeners.
   */
  private View view2131231148;

  private View view2131231002;

  private View view2131230999;

  private View view2131230954;

  @UiThread
  public VerifyPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method if the id is
    // missing from source, so a layout without the view fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_home_title_left, "field 'tvHomeTitleLeft' and method 'onClick'");
    // castView checks that the found view is a TextView before assigning it.
    target.tvHomeTitleLeft = Utils.castView(view, R.id.tv_home_title_left, "field 'tvHomeTitleLeft'", TextView.class);
    view2131231148 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its queued
    // reset, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call, for views that have
    // no click handler.
    target.myHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'myHeadTitle'", TextView.class);
    target.loginEtEma = Utils.findRequiredViewAsType(source, R.id.login_et_ema, "field 'loginEtEma'", EditText.class);
    target.myBtnloginingimg = Utils.findRequiredViewAsType(source, R.id.my_btnloginingimg, "field 'myBtnloginingimg'", ImageView.class);
    target.myBtnloginingtxt = Utils.findRequiredViewAsType(source, R.id.my_btnloginingtxt, "field 'myBtnloginingtxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_btnloginingll, "field 'myBtnloginingll' and method 'onClick'");
    target.myBtnloginingll = Utils.castView(view, R.id.my_btnloginingll, "field 'myBtnloginingll'", LinearLayout.class);
    view2131230999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etGenerateCode = Utils.findRequiredViewAsType(source, R.id.et_generateCode, "field 'etGenerateCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_generateCode, "field 'ivGenerateCode' and method 'onClick'");
    target.ivGenerateCode = Utils.castView(view, R.id.iv_generateCode, "field 'ivGenerateCode'", ImageView.class);
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.mLlGenerateCodeRoot = Utils.findRequiredViewAsType(source, R.id.ll_generate_code_root, "field 'mLlGenerateCodeRoot'", LinearLayout.class);
    target.mLlVerificationcodeRoot = Utils.findRequiredViewAsType(source, R.id.ll_verificationcode_root, "field 'mLlVerificationcodeRoot'", LinearLayout.class);
    // Bound without a cast because the field is declared as a plain View.
    target.mVGenerateCodeView = Utils.findRequiredView(source, R.id.v_generateCode_view, "field 'mVGenerateCodeView'");
    target.myVerificationcodeedit = Utils.findRequiredViewAsType(source, R.id.my_verificationcodeedit, "field 'myVerificationcodeedit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.my_resendverificationcode, "field 'myResendverificationcode' and method 'onClick'");
    target.myResendverificationcode = Utils.castView(view, R.id.my_resendverificationcode, "field 'myResendverificationcode'", TextView.class);
    view2131231002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHomeDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_home_device_info, "field 'mTvHomeDeviceInfo'", AppCompatTextView.class);
    target.mTvHomeVersion = Utils.findRequiredViewAsType(source, R.id.tv_home_version, "field 'mTvHomeVersion'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these fields are null, the activity's network callbacks see null views, which is why
    // they check before touching them.
    target.tvHomeTitleLeft = null;
    target.myHeadTitle = null;
    target.loginEtEma = null;
    target.myBtnloginingimg = null;
    target.myBtnloginingtxt = null;
    target.myBtnloginingll = null;
    target.etGenerateCode = null;
    target.ivGenerateCode = null;
    target.pbLoading = null;
    target.mLlGenerateCodeRoot = null;
    target.mLlVerificationcodeRoot = null;
    target.mVGenerateCodeView = null;
    target.myVerificationcodeedit = null;
    target.myResendverificationcode = null;
    target.mTvHomeDeviceInfo = null;
    target.mTvHomeVersion = null;

    // Removing the listeners drops the forwarding listeners that reference target.
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
    view2131230999.setOnClickListener(null);
    view2131230999 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131231002.setOnClickListener(null);
    view2131231002 = null;

    this.target = null;
  }
}
