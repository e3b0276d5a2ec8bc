package com.prinodex.diyibusdriver.welcome.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Window;

import com.prinodex.diyibusdriver.welcome.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

/**
 * StringCallback that shows a loading dialog while the request runs. The dialog cannot be
 * cancelled by the user; it is shown in onStart (not on a finishing activity) and dismissed in
 * onFinish, after success or error.
 */
public abstract class DialogCallback extends StringCallback {

    private AlertDialog dialog;
    private final Activity mActivity;

    public DialogCallback(Activity activity) {
        mActivity = activity;
        dialog = new AlertDialog.Builder(activity, R.style.dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (dialog != null && !dialog.isShowing() && !mActivity.isFinishing()) {
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.progress_dialog_loading);
        }
    }

    @Override
    public void onFinish() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
