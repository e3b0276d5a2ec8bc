/*
 * Shows an update prompt with a version label. On confirmation it downloads an APK from the given
 * URL on a background thread into the "download" folder on external storage. Progress goes through
 * a Handler to the dialog views, and the package installer opens when the stream ends. checkUpdate
 * must run first, because it stores the URL the thread reads. progress and length are written by
 * the thread and read on the Handler's thread. A forced update disables cancel and makes the
 * prompt non-cancelable, and cancelling notifies an optional listener.
 */
package com.prinodex.diyibusdriver.welcome.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinodex.diyibusdriver.welcome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class UpdateManager {


    /**
     * Used to inflate dialogs, query the package manager, build the FileProvider URI and start the
     * installer.
     */
    private Context mContext;
    private ProgressBar mProgress;
    private TextView txTotalSize;

    private String mSavePath;
    /**
     * Percentage from 0 to 100. The download thread writes it just before posting DOWNLOAD, and
     * handleMessage reads it.
     */
    private int progress;
    /**
     * Checked after each chunk is written; once true, the download loop stops and the file is
     * closed as it is.
     */
    private boolean cancelUpdate = false;

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    HashMap<String, String> mHashMap;
    /**
     * Content-Length reported by the server, used as the divisor for progress.
     */
    private int length;
    private AlertDialog downloadDialog;
    private String code;
    private String downloadUrl;
    private OnClickListener mOnClickListener;
    String versionName;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * Shows the prompt without comparing versions, so the caller decides whether an update is
     * needed.
     */
    public void checkUpdate(String code, String downloadUrl, boolean forceUpdate) {
        this.code = code;
        this.downloadUrl = downloadUrl;
        showNoticeDialog(code, forceUpdate);
    }

    /**
     * Compares strings exactly, so "1.2" against an installed "1.2.0" counts as an update.
     */
    private boolean isUpdate(String code) {
        String versionCode = getVersionName(mContext);
        if (!code.equals(versionCode + "")) {
            return true;
        }
        return false;
    }

    /**
     * If the package lookup fails, returns whatever versionName already held, which is null on the
     * first call.
     */
    private String getVersionName(Context context) {
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void showNoticeDialog(String code, boolean forceUpdate) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.updata_dialog, null);
        final AlertDialog noticeDialog = new AlertDialog.Builder(mContext, R.style.PopBgWhite).create();
        noticeDialog.setCanceledOnTouchOutside(false);
        // Setting the content after show() lets the custom view replace the layout AlertDialog
        // installs when it is first shown.
        noticeDialog.show();
        noticeDialog.getWindow().setContentView(v);
        TextView tvVersion = v.findViewById(R.id.tv_version);
        tvVersion.setText("版本:" + code);
        Button btnCancel = v.findViewById(R.id.update_cancel);

        v.findViewById(R.id.update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                // Starts the download at once, with no second confirmation.
                showDownloadDialog(true);
            }
        });
        // In a forced update the cancel button is greyed out, so OK is the only way forward.
        btnCancel.setEnabled(!forceUpdate);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.cancel();
                if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
            }
        });
        if (forceUpdate) {
            noticeDialog.setCancelable(false);
            noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true swallows only the search key. Back is already blocked by
                    // setCancelable(false), and other keys get default handling.
                    return keyCode == KeyEvent.KEYCODE_SEARCH;

                }
            });
        }

    }

    public void setOnClickListener(final OnClickListener listener) {
        this.mOnClickListener = listener;
    }


    /**
     * mProgress and txTotalSize must be assigned before the thread starts, because the handler
     * writes to them on every DOWNLOAD message.
     */
    private void showDownloadDialog(boolean cancelable) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.updata_progress_dialog, null);
        downloadDialog = new AlertDialog.Builder(mContext).create();
        downloadDialog.show();
        downloadDialog.getWindow().setContentView(v);
        mProgress = v.findViewById(R.id.progress);

        txTotalSize = v.findViewById(R.id.tx_totalSize);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadApk();
    }

    private void downloadApk() {
        new DownloadApkThread().start();
    }

    /**
     * Copies the response in 1024-byte chunks to the file "prinodex" in the download folder. If
     * external storage isn't mounted, nothing is fetched and only the dialog is dismissed.
     */
    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    length = conn.getContentLength();
                    InputStream ins = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, "prinodex");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    do {
                        int numread = ins.read(buf);
                        // The end of the stream (-1) is not counted, so the bar ends at 100%.
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        count += numread;
                        // Float division avoids integer truncation to 0: 512000 bytes of 1024000
                        // gives 0.5 * 100 = 50.
                        progress = (int) (((float) count / length) * 100);
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);
                    fos.close();
                    ins.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on success, on failure and when storage is unmounted, so the progress dialog
            // doesn't outlive the thread.
            downloadDialog.dismiss();
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object.
     * UpdateManager must therefore be created on the main thread for handleMessage to touch views
     * safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    txTotalSize.setText("下载中..." + progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // Runs on the Handler's thread, after the loop saw the end of the stream.
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns silently if the file is missing, for example after a failed download.
     */
    private void installApk() {
        File apkfile = new File(mSavePath, "prinodex");
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //判断7.0
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.prinodex.diyibusdriver.welcome.fileprovider", apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, 0);
        if (resInfoList.size() > 0) {  //有能处理该安装请求的应用时才启动
            mContext.startActivity(intent);
        }

    }

    //点击取消更新时的回调
    public interface OnClickListener {
        /**
         * Called only when the user taps cancel on the prompt, never after a download.
         */
        void onDismiss();

    }
}
