/*
 * Connects a ShiftDetailsViewHolder to the six views of one site-list row, then detaches them. The
 * constructor fills the holder's fields by id, and unbind sets them to null again. The target is
 * kept between the two calls so that unbind knows which holder to clear.
 */
package com.prinodex.diyibusdriver.welcome.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinodex.diyibusdriver.welcome.R;

public class ShiftDetailsAdapter$ShiftDetailsViewHolder_ViewBinding<T extends ShiftDetailsAdapter.ShiftDetailsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShiftDetailsAdapter$ShiftDetailsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The two connector lines are bound as plain View. The other four are cast-checked against
    // ImageView or TextView, so a view of the wrong type fails here.
    target.mVUpLine = Utils.findRequiredView(source, R.id.v_up_line, "field 'mVUpLine'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mVDownLine = Utils.findRequiredView(source, R.id.v_down_line, "field 'mVDownLine'");
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvSiteName = Utils.findRequiredViewAsType(source, R.id.tv_site_name, "field 'mTvSiteName'", TextView.class);
    target.mTvEstimate = Utils.findRequiredViewAsType(source, R.id.tv_estimate, "field 'mTvEstimate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end of unbind makes a second unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVUpLine = null;
    target.mImageView = null;
    target.mVDownLine = null;
    target.mTvTime = null;
    target.mTvSiteName = null;
    target.mTvEstimate = null;

    this.target = null;
  }
}
