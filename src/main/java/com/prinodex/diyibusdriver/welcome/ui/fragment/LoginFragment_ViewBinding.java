/*
 * Connects five view fields of LoginFragment to views in its inflated layout and releases them
 * again. The constructor assigns every field from the source view, and unbind nulls the same five
 * fields. Each instance can be unbound once.
 */
package com.prinodex.diyibusdriver.welcome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinodex.diyibusdriver.welcome.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a mismatched view class makes the lookup throw, naming the quoted field.
    target.mTvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'mTvHeadTitle'", AppCompatTextView.class);
    target.tvHomeDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_home_device_info, "field 'tvHomeDeviceInfo'", AppCompatTextView.class);
    target.mToolbarHead = Utils.findRequiredViewAsType(source, R.id.toolbar_head, "field 'mToolbarHead'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mBtnLoginRegistered = Utils.findRequiredViewAsType(source, R.id.btn_login_registered, "field 'mBtnLoginRegistered'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHeadTitle = null;
    target.tvHomeDeviceInfo = null;
    target.mToolbarHead = null;
    target.mAppbar = null;
    target.mBtnLoginRegistered = null;

    // Clearing target is what makes any further unbind call fail.
    this.target = null;
  }
}
