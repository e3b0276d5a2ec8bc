/*
 * Binds SplashActivity's progress wheel and two text views, and wires the copy button so that a
 * click calls target.onViewClicked(). unbind detaches that listener, clears the fields and forgets
 * the target, so a second call throws.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.widget.ProgressWheel;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener; the button itself is not stored on the
     * activity.
     */
    private View mBtnDeviceIdCopy;

    @UiThread
    public SplashActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
        target.mTvSplashVersion = Utils.findRequiredViewAsType(source, R.id.tv_splash_version, "field 'mTvSplashVersion'", AppCompatTextView.class);
        target.mTvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mTvDeviceId'", AppCompatTextView.class);
        View view;
        // Looked up as a plain View because only its click is needed; the description names the
        // handler method for the error message if the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_device_id_copy, "method 'onViewClicked'");
        mBtnDeviceIdCopy = view;
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // has run, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mProgressWheel = null;
        target.mTvSplashVersion = null;

        target.mTvDeviceId = null;

        // The anonymous listener captures target, so removing it first breaks the path from the
        // button back to the activity.
        mBtnDeviceIdCopy.setOnClickListener(null);
        mBtnDeviceIdCopy = null;
        this.target = null;
    }
}
