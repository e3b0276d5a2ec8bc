/*
 * Shows a progress dialog over the given activity while an OkGo string request runs; the dialog
 * can't be cancelled by the user. OkGo calls onStart before the request, which shows the dialog
 * and binds its bar and text. downloadProgress then updates them as bytes arrive, and onFinish
 * dismisses the dialog. Subclasses supply the success handling.
 */
package com.prinodex.diyibusdriver.welcome.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.Window;
import android.widget.ProgressBar;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.utils.LogUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

public abstract class DialogProgressCallback extends StringCallback {

    private AlertDialog dialog;
    private ProgressBar mProgress;
    private AppCompatTextView mTvContent;
    private final Activity mActivity;

    public DialogProgressCallback(Activity activity) {
        mActivity = activity;
        // The dialog is built once per callback and can't be dismissed by touch or back, so only
        // onFinish closes it.
        dialog = new AlertDialog.Builder(activity, R.style.dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (dialog != null && !dialog.isShowing() && !mActivity.isFinishing()) {
            dialog.show();
            Window window = dialog.getWindow();
            // The layout is put on the window after show(), so the progress views exist only from
            // this point on.
            window.setContentView(R.layout.progress_dialog_loading);
            mProgress = window.findViewById(R.id.progress);
            mTvContent = window.findViewById(R.id.tv_content);
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
        super.downloadProgress(progress);
        LogUtil.i(progress.currentSize + "/" + progress.totalSize);
        // No dialog was shown (the activity was finishing), so there is nothing to update.
        if (mProgress == null) return;
        // The bar and the text share one scale. The percentage is taken as a long product so large
        // sizes don't overflow int, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25%.
        mProgress.setMax((int) progress.totalSize);
        mProgress.setProgress((int) progress.currentSize);
        // Without a content length the size is unknown and no percentage is shown.
        mTvContent.setText("正在加载中..." + (mProgress.getMax() > 0 ? ((long) mProgress.getProgress() * 100 / mProgress.getMax()) + "%" : ""));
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
