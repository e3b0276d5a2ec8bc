/*
 * Runs the driver's ticket-check screen for one scheduled bus run. The launch data comes in the
 * Bundle built by launcher and is read once in initView. initView fills the passenger counters and
 * the four verify-code boxes, then initAction wires up the listeners. Text typed or scanned into
 * the card field is held until a newline arrives. It is then sent to the card-swipe endpoint if it
 * is all digits, or decoded as a barcode and sent to the QR check endpoint; each reply refreshes
 * the counters and plays a tone held by the application instance. The schedule IDs kept in fields
 * also feed the accident report and the end-of-run request.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.TrackApplication;
import com.prinodex.diyibusdriver.welcome.base.BaseActivity;
import com.prinodex.diyibusdriver.welcome.bean.BarCodeCardByBusEntity;
import com.prinodex.diyibusdriver.welcome.bean.BasicInformationEntity;
import com.prinodex.diyibusdriver.welcome.bean.CreditCardByBusEntity;
import com.prinodex.diyibusdriver.welcome.bean.StartDriverEntity;
import com.prinodex.diyibusdriver.welcome.callback.DialogCallback;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.config.CurrentLocation;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.utils.ActivityStackManager;
import com.prinodex.diyibusdriver.welcome.utils.AppUtil;
import com.prinodex.diyibusdriver.welcome.utils.BarMemberCode;
import com.prinodex.diyibusdriver.welcome.utils.CommonUtil;
import com.prinodex.diyibusdriver.welcome.utils.JsonUtils;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;
import com.prinodex.diyibusdriver.welcome.utils.ToastUtil;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class TicketCheckingActivity extends BaseActivity {

    @BindView(R.id.tv_home_title_left)
    AppCompatTextView mTvHomeTitleLeft;
    @BindView(R.id.tv_home_title)
    AppCompatTextView mTvHomeTitle;
    @BindView(R.id.tv_home_title_right)
    AppCompatTextView mTvHomeTitleRight;
    @BindView(R.id.tv_check_reality)
    AppCompatTextView mTvCheckReality;
    @BindView(R.id.checkin_txthezai_num)
    AppCompatTextView mCheckinTxthezaiNum;
    @BindView(R.id.tv_check_reservation_number)
    AppCompatTextView mTvCheckReservationNumber;
    @BindView(R.id.tv_check_credit_card_number)
    AppCompatTextView mTvCheckCreditCardNumber;
    @BindView(R.id.tv_check_number1)
    AppCompatTextView mTvCheckNumber1;
    @BindView(R.id.tv_check_number2)
    AppCompatTextView mTvCheckNumber2;
    @BindView(R.id.tv_check_number3)
    AppCompatTextView mTvCheckNumber3;
    @BindView(R.id.tv_check_number4)
    AppCompatTextView mTvCheckNumber4;
    @BindView(R.id.btn_stop_driving)
    AppCompatButton mBtnStopDriving;
    @BindView(R.id.et_card_number)
    AppCompatEditText mEtCardNumber;
    /**
     * Parcelable passed in under the key "DetailBean". Its VerifyCode must have at least four
     * characters, because initView reads indexes 0 to 3.
     */
    private StartDriverEntity.DetailBean mDetailBean;
    /**
     * Schedule ID sent with card swipes, accident reports and the end-of-run request.
     */
    private String mBusLineTimeScheduleID;
    /**
     * Refers to this activity and is the Context for dialogs and DialogCallback; inside the
     * anonymous listeners a bare this would name the listener instead.
     */
    private TicketCheckingActivity mActivity;
    /**
     * Only the value "1" shows the stop-driving button. It must be non-null, because a switch on a
     * null String throws NullPointerException.
     */
    private String mFlag;
    /**
     * Run-time ID sent with QR checks and accident reports.
     */
    private String mBusLineTimeID;
    private String mBusLineID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_checking;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Set before initAction runs, so the listeners and callbacks created there can use it.
        mActivity = TicketCheckingActivity.this;
        //接收传入的发车数据页面
        mDetailBean = getIntent().getExtras().getParcelable("DetailBean");
        mBusLineTimeScheduleID = getIntent().getExtras().getString("busLineTimeScheduleID");
        mFlag = getIntent().getExtras().getString("flag");
        mBusLineTimeID = getIntent().getExtras().getString("busLineTimeID");
        mBusLineID = getIntent().getExtras().getString("busLineID");
        if (mDetailBean != null) {
            // Concatenating with "" hands setText a String whatever the field type, so the value
            // itself is shown.
            mTvCheckReality.setText("" + mDetailBean.TotalNumber);
            mCheckinTxthezaiNum.setText("" + mDetailBean.Busload);
            mTvCheckReservationNumber.setText("" + mDetailBean.TicketNumber);
            mTvCheckCreditCardNumber.setText("" + mDetailBean.CardNumber);
        }
        // Each box shows one character of VerifyCode; for example "7302" puts 7, 3, 0 and 2 into
        // boxes 1 to 4.
        mTvCheckNumber1.setText("" + mDetailBean.VerifyCode.charAt(0));
        mTvCheckNumber2.setText("" + mDetailBean.VerifyCode.charAt(1));
        mTvCheckNumber3.setText("" + mDetailBean.VerifyCode.charAt(2));
        mTvCheckNumber4.setText("" + mDetailBean.VerifyCode.charAt(3));
        // Called after the IDs are read, because the request methods the listeners trigger use
        // those fields.
        initAction();
        //第一段——>显示结束发车按钮
        switch (mFlag) {
            case "1":
                // The button stays visible only when flag equals "1"; any other value hides it and
                // removes it from layout.
                mBtnStopDriving.setVisibility(View.VISIBLE);
                break;
            default:
                mBtnStopDriving.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initToolBar() {
        mTvHomeTitle.setText("验票");
    }

    private void initAction() {
        // The DigitsKeyListener limits the field to ASCII letters, digits, tab, CR and LF; any
        // other character is dropped before it reaches the text, and afterTextChanged relies on
        // the kept LF.
        mEtCardNumber.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return "qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM1234567890\r\t\n".toCharArray();//此处需要将回车换行加入可接受字符里
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        // 头部左侧
        mTvHomeTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title button just closes the screen and sends nothing.
                finish();
            }
        });
        mBtnStopDriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks the server to end the run; the screen closes only if the reply reports
                // success.
                stopDriving();
            }
        });
        mEtCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change is scanned for a newline. Text without one is kept and builds up
                // until the terminating Enter arrives.
                //输入以回车结束时上传
                String number = s.toString();
                char[] chars = number.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    if (chars[i] == '\n') {
                        // The pattern removes all whitespace, since \s* also matches tab, CR and
                        // LF, so "12345\r\n" becomes "12345". It is compiled again each time a
                        // newline is found.
                        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                        Matcher m = p.matcher(number);
                        String result = m.replaceAll("");

                        // Clearing the field runs afterTextChanged again with empty text. That
                        // pass finds no newline and does nothing, so the field is ready for the
                        // next entry before the request is sent.
                        mEtCardNumber.setText("");
                        // An Enter with nothing before it leaves an empty result, so no request is
                        // sent.
                        if (!TextUtils.isEmpty(result)) {
                            //判断输入值是刷卡还是扫描
                            if (CommonUtil.isInteger(result)) {
                                //纯数字
                                networkCreditCardByBus(result);
                            } else {
                                // Input that is not all digits is treated as a barcode: its first
                                // character is dropped and the rest is decoded.
                                checkClientCodeStr(result.substring(1));
                            }
                        }
                        // The whole field went up at the first newline; a second one is not a new entry.
                        break;
                    }
                }
            }
        });
        //事故上报
        mTvHomeTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; Cancel closes the dialog and sends nothing.
                new AlertDialog.Builder(mActivity)
                        .setTitle("提示")
                        .setMessage("是否要事故上报")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the report with an empty Doc text.
                                accidentReport("");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    /**
     * 判断条码是否正确
     */
    private void checkClientCodeStr(String code) {
        String[] decodeMember = BarMemberCode.getBeanCodeNum(code);
        // Decoding must give exactly four parts. A null result or any other count shows an error
        // toast and sends nothing.
        if (decodeMember == null || decodeMember.length != 4) {
            ToastUtil.showError("识别错误请重试");
            return;
        }
        // Hands over the decoded array, whose indexes 0 and 2 are then read.
        realtimeUploadCardByBus(decodeMember);
    }

    /**
     * 扫码验票上传
     */
    private void realtimeUploadCardByBus(String[] decodeMember) {
        Map<String, String> params = new HashMap<>(16);
        // Only parts 0 and 2 are sent; parts 1 and 3 are not used by this request.
        params.put("memberID", "" + decodeMember[0]);
        params.put("verifyCode", "" + decodeMember[2]);
        params.put("busLineTimeID", mBusLineTimeID);
        //操作系统类型
        params.put("osType", "Android");
        //操作系统版本
        params.put("osVersion", "" + AppUtil.getOsVersion());
        //设备信息，设备的IMEI码
        params.put("deviceID", AppUtil.getDeviceId());
        //设备型号（Android、IOS、WinPhone）
        params.put("deviceType", "android");
        params.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
        // The coordinate keys are left out when the application has no location fix yet.
        if (TrackApplication.getInstance().mLatLng != null) {
            params.put("Longitude", "" + TrackApplication.getInstance().mLatLng.longitude);
            params.put("Latitude", "" + TrackApplication.getInstance().mLatLng.latitude);
        }
        // Uses a plain StringCallback, so unlike the other requests here no progress dialog is
        // shown.
        MyHttp.getInstance().post(AppUrlConfig.CHECKTICKETSTATUS)
                .putParams(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The reply is parsed as JSON; status 0 means the code was accepted.
                BarCodeCardByBusEntity cardByBusEntity = JsonUtils.gsonToBean(response.body(), BarCodeCardByBusEntity.class);
                //公交二维码消费
                if (cardByBusEntity.status == 0) {
                    // Updates the booked, card and actual counters; the load count from the launch
                    // data is left as it was.
                    mTvCheckReservationNumber.setText("" + cardByBusEntity.TicketNumber);
                    promptTone("mp_yes");
                    mTvCheckCreditCardNumber.setText("" + cardByBusEntity.CardNumber);
                    mTvCheckReality.setText("" + cardByBusEntity.TotalNumber);
                } else {
                    // A non-zero status plays the rejection tone and shows the server's result
                    // text.
                    promptTone("mp_no");
                    ToastUtil.showSuccess(cardByBusEntity.result);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network or parse failure, the exception text is shown as a toast.
                ToastUtil.showError(response.getException().toString());
            }
        });
    }

    /**
     * 确认上报
     */
    private void accidentReport(String doc) {
        Map<String, String> params = new HashMap<>(16);
        params.put("busLineTimeID", mBusLineTimeID);
        params.put("busLineID", mBusLineID);
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        params.put("Doc", doc);
        // Takes coordinates from CurrentLocation, not the application's fix. Both keys are always
        // sent, even when there is no fix.
        params.put("Longitude", "" + CurrentLocation.longitude);
        params.put("Latitude", "" + CurrentLocation.latitude);
        // DialogCallback is built with mActivity and runs the reply handling below.
        MyHttp.getInstance().post(AppUrlConfig.COMMITACCIDENT)
                .putParams(params).execute(new DialogCallback(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                BasicInformationEntity basicInformationEntity = JsonUtils.gsonToBean(response.body(), BasicInformationEntity.class);
                // Status 0 only confirms that the report was recorded; the dialog tells the driver
                // to contact the fleet captain in person as well.
                if (basicInformationEntity.status == 0) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle("提示")
                            .setMessage("请及时联系车队长上报事故")
                            .setNegativeButton("确定", null)
                            .show();
                } else {
                    // A rejected report shows the server's result text as a warning.
                    ToastUtil.showWarning(basicInformationEntity.result);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showError(response.getException().toString());
            }
        });
    }

    /**
     * 结束发车
     */
    private void stopDriving() {
        Map<String, String> params = new HashMap<>(16);
        // The schedule ID is the only thing this request sends.
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        MyHttp.getInstance().post(AppUrlConfig.CLICKDRIVE)
                .putParams(params).execute(new DialogCallback(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("TAG", "response");
                BasicInformationEntity informationEntity = JsonUtils.gsonToBean(response.body(), BasicInformationEntity.class);
                // On success it closes ShiftDetailsActivity through the activity stack manager and
                // then this screen, so the driver skips past the shift page.
                if (informationEntity.status == 0) {
                    //关闭班次详情页面
                    ActivityStackManager.getInstance().finishActivity(ShiftDetailsActivity.class);
                    finish();
                }
                // The server's result text is shown whether or not the run was ended.
                ToastUtil.showSuccess(informationEntity.result);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showError(response.getException().toString());
            }
        });
    }

    /**
     * 刷卡上车
     */
    private void networkCreditCardByBus(String cardNumber) {
        Map<String, String> params = new HashMap<>(16);
        params.put("cardNum", cardNumber);
        params.put("busLineTimeScheduleID", mBusLineTimeScheduleID);
        //网关机ID
        params.put("busInfoID", SPUtils.getSharedStringData("BusInfoID"));
        //操作系统类型
        params.put("osType", "Android");
        //操作系统版本
        params.put("osVersion", "" + AppUtil.getOsVersion());
        //设备信息，设备的IMEI码
        params.put("deviceInfo", AppUtil.getDeviceId());
        //设备型号（Android、IOS、WinPhone）
        params.put("deviceType", "android");
        params.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
        // As with the QR request, coordinates are added only when the application has a location
        // fix.
        if (TrackApplication.getInstance().mLatLng != null) {
            params.put("Longitude", "" + TrackApplication.getInstance().mLatLng.longitude);
            params.put("Latitude", "" + TrackApplication.getInstance().mLatLng.latitude);
        }
        MyHttp.getInstance().post(AppUrlConfig.SWIPECARDBUYTICKET)
                .putParams(params).execute(new DialogCallback(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                // Status 0 means the card was charged and boarding is allowed.
                CreditCardByBusEntity cardByBusEntity = JsonUtils.gsonToBean(response.body(), CreditCardByBusEntity.class);
                //卡号消费
                if (cardByBusEntity.status == 0) {
                    mTvCheckReservationNumber.setText("" + cardByBusEntity.TicketNumber);
                    promptTone("mp_yes");
                    mTvCheckCreditCardNumber.setText(cardByBusEntity.CardNumber);
                    mTvCheckReality.setText(cardByBusEntity.TotalNumber);
                    // On success the server's text is shown as well as the counters being
                    // refreshed.
                    ToastUtil.showSuccess(cardByBusEntity.result);
                } else {
                    promptTone("mp_no");
                    // On rejection the server's text is shown as an error together with the
                    // rejection tone.
                    ToastUtil.showError(cardByBusEntity.result);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showError(response.getException().toString());
            }
        });
    }

    /**
     * 改变乘车券状态接口
     */
    private void networkClientCardByBus(String[] decodeMember) {
        Map<String, String> params = new HashMap<>(16);
        // ticketStatus is sent as the fixed text shown; only memberID changes from call to call.
        params.put("ticketStatus", "{memberID:1,ticketID:1,Status:5}");
        params.put("memberID", decodeMember[0]);
        params.put("osType", "Android");
        params.put("osVersion", "" + AppUtil.getOsVersion());
        params.put("deviceID", AppUtil.getDeviceId());
        params.put("deviceType", "android");
        params.put("uploadTime", TimeUtil.getCurrentDate(TimeUtil.dateFormatYMDHMS));
        if (TrackApplication.getInstance().mLatLng != null) {
            params.put("Longitude", "" + TrackApplication.getInstance().mLatLng.longitude);
            params.put("Latitude", "" + TrackApplication.getInstance().mLatLng.latitude);
        }
        MyHttp.getInstance().post(AppUrlConfig.UPDATEUSERTICKETSTATUS)
                .putParams(params).execute(new DialogCallback(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showError(response.getException().toString());
            }
        });
    }

    /**
     * 提示音
     */
    private void promptTone(String flag) {
        // Maps the flag to one of the application's two players; any other flag plays nothing.
        TrackApplication app = TrackApplication.getInstance();
        if ("mp_yes".equals(flag)) {
            app.promptTone(app.mp_yes);
        } else if ("mp_no".equals(flag)) {
            app.promptTone(app.mp_no);
        }
    }


    /**
     * 启动当前活动
     */
    public static void launcher(BaseActivity activity, StartDriverEntity.DetailBean detailBean,
                                String busLineTimeScheduleID, String flag, String busLineTimeID, String busLineID) {
        // The keys used here must match those read in initView; a missing key reads back as null.
        Bundle bundle = new Bundle();
        bundle.putParcelable("DetailBean", detailBean);
        bundle.putString("busLineTimeScheduleID", busLineTimeScheduleID);
        bundle.putString("flag", flag);
        bundle.putString("busLineTimeID", busLineTimeID);
        bundle.putString("busLineID", busLineID);
        // Uses BaseActivity's startActivity(Class, Bundle) helper to open this screen with the
        // Bundle.
        activity.startActivity(TicketCheckingActivity.class, bundle);
    }
}
