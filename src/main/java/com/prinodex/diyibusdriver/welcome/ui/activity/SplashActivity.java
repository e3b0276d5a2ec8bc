/*
 * Shows the splash screen with the app version and device ID, then decides where the driver goes
 * next. BaseActivity calls loadData after initView. loadData opens the login screen at once if no
 * phone number is stored; otherwise it posts the auto-login request. The reply goes to
 * processLogin, after an update dialog when the server version differs. processLogin stores the
 * driver's data in preferences and AppConfig and routes on the reply's status. The start of the
 * main screen is delayed through mHandler, which onDestroy clears.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.base.BaseActivity;
import com.prinodex.diyibusdriver.welcome.bean.AutoLoginEntity;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.utils.AppUtil;
import com.prinodex.diyibusdriver.welcome.utils.ClipboardUtils;
import com.prinodex.diyibusdriver.welcome.utils.JsonUtils;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;
import com.prinodex.diyibusdriver.welcome.utils.ToastUtil;
import com.prinodex.diyibusdriver.welcome.utils.UpdateManager;
import com.prinodex.diyibusdriver.welcome.widget.ProgressWheel;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：自动登录，按返回状态进入主页、注册或登录页面
 */
public class SplashActivity extends BaseActivity {
    @BindView(R.id.progress_wheel)
    ProgressWheel mProgressWheel;
    @BindView(R.id.tv_splash_version)
    AppCompatTextView mTvSplashVersion;
    @BindView(R.id.tv_device_id)
    AppCompatTextView mTvDeviceId;

    /**
     * This is set in initView, and BaseActivity runs initView before loadData, so the request
     * callbacks below find it set.
     */
    private SplashActivity mActivity;
    /**
     * The handler is created on the main thread, so the delayed start of the main screen runs
     * there too.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    public void initToolBar() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mActivity = this;
        // For version name "2.1.0" the label reads "(V 2.1.0)".
        mTvSplashVersion.setText(String.format("(V %s)", AppUtil.getAppVersionName(this)));
        mTvDeviceId.setText(AppUtil.getDeviceId());
    }

    /**
     * 自动登录. The device ID goes with OkGo's common params, so no own params are needed. With no
     * stored phone (a new install, or after logout) the login screen opens instead.
     */
    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(SPUtils.getSharedStringData(AppConfig.Mobile))) {
            LoginActivity.launch(mActivity, 0);
            finish();
            return;
        }
        // The map is sent empty; 16 is only its initial capacity.
        Map<String, String> params = new HashMap<>(16);
        MyHttp.getInstance().post(AppUrlConfig.AUTOLOGINNEW)
                .putParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed straight into AutoLoginEntity, and the check below
                        // reads its version field, which may be null.
                        final AutoLoginEntity autoLoginEntity = JsonUtils.gsonToBean(response.body(), AutoLoginEntity.class);
                        // A different server version shows the update dialog first; cancelling it
                        // goes on with the login result.
                        if (autoLoginEntity.version != null
                                && !TextUtils.equals(autoLoginEntity.version.Version, AppUtil.getAppVersionName(mActivity))) {
                            // The update dialog is built only when the versions differ, for
                            // example server "2.2.0" against installed "2.1.0".
                            UpdateManager updateManager = new UpdateManager(mActivity);
                            updateManager.setOnClickListener(new UpdateManager.OnClickListener() {
                                @Override
                                public void onDismiss() {
                                    processLogin(autoLoginEntity);
                                }
                            });
                            updateManager.checkUpdate(autoLoginEntity.version.Version, autoLoginEntity.version.DownloadUrl, false);
                        } else {
                            processLogin(autoLoginEntity);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // StringCallback's own error handling runs first, before the app leaves
                        // for the login screen.
                        super.onError(response);
                        // A failed request goes the same way as a missing phone number: the login
                        // screen opens with argument 0 and the splash closes.
                        LoginActivity.launch(mActivity, 0);
                        mActivity.finish();
                    }
                });
    }

    /**
     * Status 0 stores the driver and opens the home screen after SPLASH_TIME, 83 opens the
     * registration screen, anything else the login screen.
     */
    private void processLogin(final AutoLoginEntity autoLoginEntity) {
        // Example: status 0 with CompanyID 12 stores "12" under AppConfig.CompanyID. After
        // SPLASH_TIME it opens MainActivity with DriverName and BusCarNo.
        if (autoLoginEntity.status == 0) {
            SPUtils.setSharedStringData(AppConfig.DriverName, autoLoginEntity.DriverName);
            SPUtils.setSharedStringData(AppConfig.Mobile, autoLoginEntity.Mobile);
            // The same mobile number is also kept under the plain key "loginMobile".
            SPUtils.setSharedStringData("loginMobile", autoLoginEntity.Mobile);
            // Appending "" turns the numeric IDs into text, because they are stored as strings.
            SPUtils.setSharedStringData(AppConfig.CompanyID, autoLoginEntity.CompanyID + "");
            SPUtils.setSharedStringData(AppConfig.BusInfoID, autoLoginEntity.BusInfoID + "");
            SPUtils.setSharedStringData(AppConfig.idCard, autoLoginEntity.idCard);
            // station_block_range is the only value here stored as an int.
            SPUtils.setSharedIntData(AppConfig.STATIONBLOCKRANGE, autoLoginEntity.station_block_range);
            // Falls back to "1" when the server sends no IsSwitchLog, as LoginActivity does.
            if (!TextUtils.isEmpty(autoLoginEntity.IsSwitchLog)) {
                AppConfig.IsSwitchLog = autoLoginEntity.IsSwitchLog;
            } else {
                AppConfig.IsSwitchLog = "1";
            }
            // These values go into static AppConfig fields in memory, not into preferences.
            // UPDATELOCAL becomes the upload period, in seconds, of UploadLocationIntentService.
            AppConfig.UPDATELOCAL = autoLoginEntity.LocationRate;
            AppConfig.locationType = autoLoginEntity.locationType + "";
            // TrackApplication uploads positions only while this is set.
            AppConfig.isStartLocation = autoLoginEntity.isOpenLocation;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.launcher(mActivity, autoLoginEntity.DriverName, autoLoginEntity.BusCarNo);
                    // finish runs after the launch, so pressing back on the home screen does not
                    // return to the splash.
                    finish();
                }
            }, AppConfig.SPLASH_TIME);
        } else if (autoLoginEntity.status == 83) {
            // 跳转到注册
            RegisteredActivity.launcher(mActivity, "2", false);
            // Every branch of processLogin finishes the splash after starting the next screen.
            finish();
        } else {
            LoginActivity.launch(mActivity, 0);
            finish();
        }
    }

    @OnClick(R.id.btn_device_id_copy)
    public void onViewClicked() {
        // Copies the same ID that mTvDeviceId shows.
        ClipboardUtils.copyText(AppUtil.getDeviceId());
        ToastUtil.showShort("已复制到剪贴板~");
    }

    @Override
    protected void onDestroy() {
        // A delayed start of the home screen must not fire after the splash has been left.
        mHandler.removeCallbacksAndMessages(null);
        // removeCallbacksAndMessages(null) drops every pending runnable and message of this
        // handler.
        super.onDestroy();
    }
}
