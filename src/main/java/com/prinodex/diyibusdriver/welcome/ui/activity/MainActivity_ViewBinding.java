/*
 * Binds MainActivity's ten views from the layout root into its fields. The constructor throws if a
 * view id is missing or the view has a different type. No click listeners are set here;
 * MainActivity attaches its own. As a result, unbind only nulls the fields and the target.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinodex.diyibusdriver.welcome.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which makes a repeated unbind fail.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvHomeTime = Utils.findRequiredViewAsType(source, R.id.tv_home_time, "field 'mTvHomeTime'", AppCompatTextView.class);
    target.mTvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'mTvLogout'", AppCompatTextView.class);
    target.mTvHomeDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_home_device_info, "field 'mTvHomeDeviceInfo'", AppCompatTextView.class);
    target.mTvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'mTvHomeTitle'", AppCompatTextView.class);
    target.mTvHomeVersion = Utils.findRequiredViewAsType(source, R.id.tv_home_version, "field 'mTvHomeVersion'", AppCompatTextView.class);
    target.mRvHomeList = Utils.findRequiredViewAsType(source, R.id.rv_home_list, "field 'mRvHomeList'", RecyclerView.class);
    target.mBtnHomeRefresh = Utils.findRequiredViewAsType(source, R.id.btn_home_refresh, "field 'mBtnHomeRefresh'", AppCompatButton.class);
    target.mSvHomeNoDataRoot = Utils.findRequiredViewAsType(source, R.id.sv_home_no_data_root, "field 'mSvHomeNoDataRoot'", NestedScrollView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mBtnHomeChange = Utils.findRequiredViewAsType(source, R.id.btn_home_change, "field 'mBtnHomeChange'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHomeTime = null;
    target.mTvLogout = null;
    target.mTvHomeDeviceInfo = null;
    target.mTvHomeTitle = null;
    target.mTvHomeVersion = null;
    target.mRvHomeList = null;
    target.mBtnHomeRefresh = null;
    target.mSvHomeNoDataRoot = null;
    target.mRefreshLayout = null;
    target.mBtnHomeChange = null;

    // Cleared last so that the guard above rejects any later unbind call.
    this.target = null;
  }
}
