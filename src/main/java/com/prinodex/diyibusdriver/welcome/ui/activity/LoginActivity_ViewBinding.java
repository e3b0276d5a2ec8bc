/*
 * Binds the login screen's views into a LoginActivity and sends four of their clicks to it. The
 * constructor looks up each required view in the layout root, casts it to the widget type the
 * activity field expects and stores it in that field. The four clickable views also get a
 * debouncing listener that calls target.onClick, and the binding keeps its own reference to each
 * of them. unbind clears every activity field, detaches those four listeners and drops the target,
 * so a binding can be unbound only once.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and a second unbind call detects
   * that null.
   */
  protected T target;

  /**
   * Keeps the title-left view so unbind can remove its click listener. The other three view fields
   * below do the same for the login button row, the code image and the resend text.
   */
  private View view2131231148;

  private View view2131230999;

  private View view2131230954;

  private View view2131231002;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_home_title_left, "field 'tvHomeTitleLeft' and method 'onClick'");
    target.tvHomeTitleLeft = Utils.castView(view, R.id.tv_home_title_left, "field 'tvHomeTitleLeft'", TextView.class);
    view2131231148 = view;
    // Butterknife's debouncing listener drops a second click that arrives before the main thread
    // re-enables it, so a double tap reaches onClick once. All four listeners pass the clicked
    // view, so onClick has to tell the views apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // No cast is applied here, so this field stays a plain View.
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
    // Calling unbind twice fails here, because the first call nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the activity after unbinding.
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
    view2131230999.setOnClickListener(null);
    view2131230999 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131231002.setOnClickListener(null);
    view2131231002 = null;

    // Cleared last so that the guard at the top rejects any later unbind.
    this.target = null;
  }
}
