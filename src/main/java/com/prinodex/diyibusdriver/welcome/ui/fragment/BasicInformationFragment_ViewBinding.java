/*
 * Connects BasicInformationFragment's seven annotated view fields to views in the inflated layout
 * and clears them again. The constructor fills every field from the source view, and unbind sets
 * each one back to null. A binding instance can be unbound only once.
 */
package com.prinodex.diyibusdriver.welcome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinodex.diyibusdriver.welcome.R;

public class BasicInformationFragment_ViewBinding<T extends BasicInformationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BasicInformationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type. The quoted field name
    // appears in that error message.
    target.mTvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'mTvHeadTitle'", AppCompatTextView.class);
    target.mToolbarHead = Utils.findRequiredViewAsType(source, R.id.toolbar_head, "field 'mToolbarHead'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", AppCompatEditText.class);
    target.mEtUserCardid = Utils.findRequiredViewAsType(source, R.id.et_user_cardid, "field 'mEtUserCardid'", AppCompatEditText.class);
    target.mTvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mTvUserPhone'", AppCompatEditText.class);
    target.mBtnUserInfoSubmit = Utils.findRequiredViewAsType(source, R.id.btn_user_info_submit, "field 'mBtnUserInfoSubmit'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHeadTitle = null;
    target.mToolbarHead = null;
    target.mAppbar = null;
    target.mEtUserName = null;
    target.mEtUserCardid = null;
    target.mTvUserPhone = null;
    target.mBtnUserInfoSubmit = null;

    // Dropping the target reference lets the fragment be collected even if this binder object is
    // still reachable.
    this.target = null;
  }
}
