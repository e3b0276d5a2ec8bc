/*
 * Home screen for a logged-in driver. It shows the date, the driver name and phone, the app
 * version and the device id, and a pull-to-refresh list of shifts that loadData fetches from the
 * server by login mobile and device id. initView fills the header and builds the refresh layout
 * and the list before initAction attaches listeners, then starts the location upload service
 * unless it is already running. Tapping a shift stores its line ids on the application instance
 * and opens ShiftDetailsActivity. A result of "1" from request code 1 arms a one-time simulated
 * click that a later successful load performs. onDestroy stops the service and saves the current
 * location.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.adapter.UserStrokeAdapter;
import com.prinodex.diyibusdriver.welcome.base.BaseActivity;
import com.prinodex.diyibusdriver.welcome.bean.StrokeInfoEntity;
import com.prinodex.diyibusdriver.welcome.callback.DialogCallback;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.ui.service.UploadLocationIntentService;
import com.prinodex.diyibusdriver.welcome.utils.AppUtil;
import com.prinodex.diyibusdriver.welcome.utils.BitmapUtil;
import com.prinodex.diyibusdriver.welcome.utils.CommonUtil;
import com.prinodex.diyibusdriver.welcome.utils.FileUtils;
import com.prinodex.diyibusdriver.welcome.utils.JsonUtils;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;
import com.prinodex.diyibusdriver.welcome.utils.ToastUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {
    @BindView(R.id.tv_logout)
    AppCompatTextView mTvLogout;
    @BindView(R.id.tv_home_title)
    AppCompatTextView mTvHomeTitle;
    @BindView(R.id.tv_home_version)
    AppCompatTextView mTvHomeVersion;
    @BindView(R.id.tv_home_device_info)
    AppCompatTextView mTvHomeDeviceInfo;
    @BindView(R.id.rv_home_list)
    RecyclerView mRvHomeList;
    @BindView(R.id.btn_home_refresh)
    AppCompatButton mBtnHomeRefresh;
    @BindView(R.id.sv_home_no_data_root)
    NestedScrollView mSvHomeNoDataRoot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_home_time)
    AppCompatTextView mTvHomeTime;
    @BindView(R.id.btn_home_change)
    AppCompatButton mBtnHomeChange;
    /**
     * The same object as this. It is kept so the anonymous listeners can pass the activity as a
     * Context.
     */
    private MainActivity mActivity;
    private UserStrokeAdapter mAdapter;
    /**
     * Static, so every instance shares it. When true, onRestart reloads through the visible
     * refresh animation and the request callback runs its parent start handling. When false, the
     * list reloads without either.
     */
    public static boolean isRefresh = true;
    private String mDriverName;
    private String mBusCarNo;

    /**
     * The application object, cast once here and used in onDestroy to save the current location.
     */
    private TrackApplication trackApp;


    //  模拟点击
    private boolean isSimulationClick = false;
    // 是否是 正向
    private boolean mIsLineReturn = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_diyi;
    }


    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters: initRecyclerView must create mAdapter before initAction registers the
        // item listener on it.
        mActivity = this;
        trackApp = (TrackApplication) mActivity.getApplicationContext();
        FileUtils.writeTxtToFile("", "/sdcard/Gyt/", "");
        // Both extras come from launcher. An intent started without a bundle gives a null
        // getExtras() and fails here.
        mDriverName = getIntent().getExtras().getString("driverName");
        mBusCarNo = getIntent().getExtras().getString("busCarNo");
        // Shows the date in the Chinese year-month-day format, then two carriage returns, then the
        // weekday name.
        mTvHomeTime.setText(TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDofChinese) + "\r\r" + TimeUtil.getWeekdayName(TimeUtil.getCurrentDay(), TimeUtil.dateFormatYMD));
        // The driver name and mobile from shared preferences, joined by two spaces. onResume sets
        // this again, so changes saved while another screen was open appear on return.
        mTvHomeTitle.setText(SPUtils.getSharedStringData("DriverName") + "  " + SPUtils.getSharedStringData("Mobile"));
        mTvHomeVersion.setText(String.format("(V %s)", AppUtil.getAppVersionName(mActivity)));
        mTvHomeDeviceInfo.setText(AppUtil.getDeviceId());
        BitmapUtil.init();
        initRefreshLayout();
        initRecyclerView();
        initAction();
        startService();
    }


    /**
     * Skips starting the upload service when AppUtil reports it as already running, matching by
     * the service's simple class name.
     */
    public void startService() {
        // 判断上传的 服务是否已经启动
        if (AppUtil.isServiceRunning(UploadLocationIntentService.class.getSimpleName())) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, UploadLocationIntentService.class);
        mActivity.startService(intent);
    }

    /**
     * Stops the upload service. It is called from onDestroy, so the service runs only while this
     * screen exists.
     */
    public void stopService() {
        Intent intent = new Intent();
        intent.setClass(mActivity, UploadLocationIntentService.class);
        mActivity.stopService(intent);
    }

    private void initAction() {
        // Logout clears all cookies, blanks the stored "Mobile" value, opens SplashActivity and
        // closes this screen. The "loginMobile" key that loadData sends is not touched.
        mTvLogout.setOnClickListener(view -> {
                    TrackApplication.getInstance().mDbCookieStore.removeAllCookie();
                    SPUtils.setSharedStringData("Mobile", "");
                    startActivity(SplashActivity.class);
                    finish();
                }
        );
        // Both a manual pull-down and autoRefresh reach loadData through this listener. onFinish
        // in the request callback ends the refresh animation.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();

            }
        });
        mBtnHomeRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the refresh animation after 100 ms, which fires onRefresh and so
                // loadData.
                mRefreshLayout.autoRefresh(100);
            }
        });
        // Two callbacks: a normal tap opens the shift, and a tap on a blocked shift shows a
        // warning dialog.
        mAdapter.setOnItemClickListener(new UserStrokeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, StrokeInfoEntity.ListBean listbean, boolean isSimulation) {
                // The ids are stored as strings on the application instance before the details
                // screen opens.
                TrackApplication.getInstance().mBusLineID = listbean.BusLineID + "";
                TrackApplication.getInstance().mBusLineTimeID = listbean.BusLineTimeID + "";
                TrackApplication.getInstance().mBusLineTimeScheduleID = listbean.BusLineTimeScheduleID + "";
                // Passes the line name, status, time and line ids, the schedule id, a "start~end"
                // route label, whether LineType equals "line", the simulation flag, the bus and
                // driver ids, and the car number.
                ShiftDetailsActivity.launcher(mActivity,
                        listbean.buslineName,
                        listbean.Status + "",
                        listbean.BusLineTimeID + "",
                        listbean.BusLineID + "",
                        String.valueOf(listbean.BusLineTimeScheduleID),
                        listbean.StartStation + "~" + listbean.EndStation, TextUtils.equals(listbean.LineType, "line"), isSimulation, String.valueOf(listbean.BusInfoID), String.valueOf(listbean.BusDriverID), listbean.CarNo);
            }

            @Override
            public void onItemClickShowDialog(View view, StrokeInfoEntity.ListBean listbean) {
                // Only a non-null shift produces the dialog. It shows the shift's depart~arrival
                // time and asks the driver to end that trip before starting the next one.
                if (listbean != null) {
                    new AlertDialog.Builder(mActivity).setTitle("提示").setMessage(String.format("发现%s的班车还在进行中， 请先点击【结束收车】方可开启下一个行程哟~", TimeUtil.formatDate(listbean.DepartTime) + "~"
                            + TimeUtil.formatDate(listbean.ArrivalTime)))
                            .setNegativeButton("取消", null).show();
                }
            }
        });
        mBtnHomeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisteredActivity.launcher(mActivity, "4", true);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRvHomeList.setLayoutManager(layoutManager);
        mAdapter = new UserStrokeAdapter(mActivity);
        mRvHomeList.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        // Both header and footer use the Translate spinner style. Load-more is disabled, so only
        // the pull-down refresh is active.
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returns early if the views were never bound, because the code below uses mRefreshLayout.
        if (this.mRefreshLayout == null) {
            return;
        }
        // With isRefresh true, the reload shows the refresh animation. With it false, loadData
        // runs directly and onStart skips its parent handling.
        if (isRefresh) {
            mRefreshLayout.autoRefresh(100);
        } else {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTvHomeTitle.setText(SPUtils.getSharedStringData("DriverName") + "  " + SPUtils.getSharedStringData("Mobile"));
    }

    @Override
    protected void loadData() {
        // The request sends the "loginMobile" preference, which is a different key from the
        // "Mobile" shown in the title, plus the device id.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("Mobile", SPUtils.getSharedStringData("loginMobile"));
        params.put("deviceID", AppUtil.getDeviceId());
        MyHttp.getInstance().post(AppUrlConfig.GETBUSLINETIME)
                .putParams(params)
                .execute(new DialogCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StrokeInfoEntity strokeInfoEntity = JsonUtils.gsonToBean(response.body(), StrokeInfoEntity.class);
                        // Status 0 means success. Status 20 or 9 sends the driver back to login.
                        // Any other status shows the server's message.
                        if (strokeInfoEntity.status == 0) {
                            // A null or empty list shows the no-data view and hides the list;
                            // otherwise the views swap and the adapter receives the list.
                            if (strokeInfoEntity.list == null || strokeInfoEntity.list.isEmpty()) {
                                mSvHomeNoDataRoot.setVisibility(View.VISIBLE);
                                mRvHomeList.setVisibility(View.GONE);
                            } else {
                                mSvHomeNoDataRoot.setVisibility(View.GONE);
                                mRvHomeList.setVisibility(View.VISIBLE);
                                mAdapter.setStrokeInfo(strokeInfoEntity.list);
                                // Captured here so the delayed runnable below can read the
                                // server's time.
                                String serverLocTime = strokeInfoEntity.serverLocTime;
                                // Counts shifts with Status 0. For statuses [0, 1, 0], runCount is
                                // 2, and any count above zero schedules the check below.
                                int runCount = 0;
                                for (StrokeInfoEntity.ListBean bean : strokeInfoEntity.list) {
                                    if (bean.Status == 0) runCount = runCount + 1;
                                }
                                if (runCount > 0) {
                                    // Runs 200 ms later on the list view's handler, after
                                    // setStrokeInfo has received the new list.
                                    mRvHomeList.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Armed by onActivityResult. The flag is cleared only
                                            // after a click is simulated, so if mIsLineReturn is
                                            // true it stays armed for a later load.
                                            if (isSimulationClick) {
                                                if (mAdapter != null) {
                                                    if (!mIsLineReturn) {
                                                        Date date = TimeUtil.getDateByFormat(serverLocTime, TimeUtil.dateFormatYMDHMS);
                                                        // noon is 12:00:00 on the server's date. For a
                                                        // server time of 14:30 that day, isAfterNoon is true; at
                                                        // 09:00 it is false.
                                                        Date noon = TimeUtil.getDateByFormat(TimeUtil.getStringByFormat(serverLocTime, TimeUtil.dateFormatYMD) + " 12:00:00", TimeUtil.dateFormatYMDHMS);
                                                        boolean isAfterNoon = date.compareTo(noon) > 0;
                                                        // Passes a null view, whether the server time is
                                                        // past noon, and the noon date itself to the
                                                        // adapter.
                                                        mAdapter.simulationClick(null, isAfterNoon, noon);
                                                        isSimulationClick = false;
                                                    }
                                                }

                                            }
                                        }
                                    }, 200);
                                }

                            }
                        } else if (strokeInfoEntity.status == 20 || strokeInfoEntity.status == 9) {
                            // Opens LoginActivity with 0, shows the server's message and closes
                            // this screen.
                            LoginActivity.launch(mActivity,0);
                            ToastUtil.showError(strokeInfoEntity.result);
                            finish();
                        } else {
                            // Any exception thrown while showing the message or switching the
                            // views is swallowed.
                            try {
                                ToastUtil.showError(strokeInfoEntity.result);
                                mSvHomeNoDataRoot.setVisibility(View.VISIBLE);
                                mRvHomeList.setVisibility(View.GONE);
                            } catch (Exception e) {

                            }

                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        // The parent callback's start handling runs only when isRefresh is true.
                        if (isRefresh) {
                            super.onStart(request);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Shows the request exception's text after the parent callback has handled
                        // the error.
                        ToastUtil.showError(response.getException().toString());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the refresh header always stops
                        // its animation.
                        mRefreshLayout.finishRefresh();
                    }


                });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * On API 23 and up, adds the permission to the list only if it is not yet granted. On older
     * versions nothing is added.
     */
    private void addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = checkSelfPermission(permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
    }

    @Override
    public void initToolBar() {
    }

    /**
     * Puts the two extras that initView reads into a bundle and starts this screen with it.
     */
    public static void launcher(BaseActivity launcherActivity, String driverName, String busCarNo) {
        Bundle bundle = new Bundle();
        bundle.putString("driverName", driverName);
        bundle.putString("busCarNo", busCarNo);
        launcherActivity.startActivity(MainActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 is handled. "isLine" defaults to true when missing.
        // For example, result "1" with isLine false makes the next load that contains a Status 0
        // shift perform the simulated click.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String result = data.getExtras().getString("result");
                    mIsLineReturn = data.getExtras().getBoolean("isLine", true);
                    if (TextUtils.equals("1", result)) {
                        isSimulationClick = true;
                    }
                    break;
            }
        }

    }


    @Override
    protected void onDestroy() {
        // After the base teardown, it stops the upload service, saves the current location through
        // the application object, and clears the bitmap utility's state that initView set up.
        super.onDestroy();
        stopService();
        CommonUtil.saveCurrentLocation(trackApp);
        BitmapUtil.clear();
    }

}
