/*
 * Connects UserAuditingFragment's five annotated view fields to views in the inflated layout and
 * clears them later. The constructor fills each field from the source view, and unbind nulls them.
 * Each instance can be unbound once.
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

public class UserAuditingFragment_ViewBinding<T extends UserAuditingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserAuditingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view has another class. The quoted field
    // name is used in the error.
    target.mTvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'mTvHeadTitle'", AppCompatTextView.class);
    target.mToolbarHead = Utils.findRequiredViewAsType(source, R.id.toolbar_head, "field 'mToolbarHead'", Toolbar.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mTvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mTvDeviceId'", AppCompatTextView.class);
    target.mBtnDeviceIdCopy = Utils.findRequiredViewAsType(source, R.id.btn_device_id_copy, "field 'mBtnDeviceIdCopy'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHeadTitle = null;
    target.mToolbarHead = null;
    target.mAppbar = null;
    target.mTvDeviceId = null;
    target.mBtnDeviceIdCopy = null;

    // Releasing target keeps this binder from holding the fragment after unbinding.
    this.target = null;
  }
}
