/*
 * Shows a driver's name, ID card number and phone number in one of two modes, chosen by the
 * boolean passed to newInstance. In view mode the three fields are filled from SPUtils shared data
 * and locked, and the button opens VerifyPhoneActivity. In registration mode the name and card
 * number are typed in and the phone comes locked from the stored "Mobile" value. The button then
 * posts all three, with the device ID, to AppUrlConfig.UPDATEBUSDRVIER. A reply status of 0 writes
 * the values back to shared data and opens MainActivity; any other status shows the server's
 * message.
 */
package com.prinodex.diyibusdriver.welcome.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.base.BaseFragment;
import com.prinodex.diyibusdriver.welcome.bean.BasicInformationEntity;
import com.prinodex.diyibusdriver.welcome.callback.DialogCallback;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.ui.activity.MainActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.VerifyPhoneActivity;
import com.prinodex.diyibusdriver.welcome.utils.AppUtil;
import com.prinodex.diyibusdriver.welcome.utils.JsonUtils;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;
import com.prinodex.diyibusdriver.welcome.utils.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

/**
 * 基本信息
 */
public class BasicInformationFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "mPhone";
    @BindView(R.id.tv_head_title)
    AppCompatTextView mTvHeadTitle;
    @BindView(R.id.toolbar_head)
    Toolbar mToolbarHead;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.et_user_name)
    AppCompatEditText mEtUserName;
    @BindView(R.id.et_user_cardid)
    AppCompatEditText mEtUserCardid;
    @BindView(R.id.tv_user_phone)
    AppCompatEditText mTvUserPhone;
    @BindView(R.id.btn_user_info_submit)
    AppCompatButton mBtnUserInfoSubmit;
    /**
     * True selects view mode and false selects registration mode; it stays false when no arguments
     * were set.
     */
    private boolean isReturn ;
    private String mPhone;

    /**
     * param1 becomes isReturn and param2 is stored under the "mPhone" key. Both travel in the
     * arguments Bundle, so onCreate can read them back after the fragment is recreated.
     */
    public static BasicInformationFragment newInstance(boolean param1, String param2) {
        BasicInformationFragment fragment = new BasicInformationFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The false default means a Bundle without this key falls into registration mode.
            isReturn = getArguments().getBoolean(ARG_PARAM1,false);
            mPhone = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_basic_information;
    }

    @Override
    protected void initToolBar() {
        mTvHeadTitle.setText("基本信息");
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Only view mode installs a toolbar navigation handler; registration mode removes the
        // navigation icon instead, so that screen has no back arrow.
        if(isReturn){
            initData();
            initAction();
            initSubmitAction();
        }else {
            initRegisterData();
            initSubmitAction();
        }
    }

    @Override
    public void finishActivityCreated(Bundle savedInstanceState) {

    }

    /**
     * Reads the same three shared-data keys that submitUserInfo writes on success. Disabling each
     * field and removing its focus makes the screen read-only; only the button stays active.
     */
    private void initData() {
        String driverName = SPUtils.getSharedStringData("DriverName");
        mEtUserName.setText(driverName);
        mEtUserName.setEnabled(false);
        mEtUserName.setFocusable(false);

        String cardId = SPUtils.getSharedStringData("idCard");
        mEtUserCardid.setText(cardId);
        mEtUserCardid.setEnabled(false);
        mEtUserCardid.setFocusable(false);

        String mobile = SPUtils.getSharedStringData("Mobile");
        mTvUserPhone.setText(mobile);
        mTvUserPhone.setEnabled(false);
        mTvUserPhone.setFocusable(false);

        mBtnUserInfoSubmit.setText("更改手机号");
    }

    /**
     * The phone field is locked, so the Mobile value submitted later is always the stored number
     * and never user input.
     */
    private void initRegisterData() {
        mEtUserName.setHint("请输入");
        mEtUserCardid.setHint("请输入");
        String mobile = SPUtils.getSharedStringData("Mobile");
        mTvUserPhone.setText(mobile);
        mTvUserPhone.setEnabled(false);
        mTvUserPhone.setFocusable(false);

        mBtnUserInfoSubmit.setText("提  交");
        mToolbarHead.setNavigationIcon(null);
    }

    /**
     * The back arrow closes the whole host activity.
     */
    private void initAction() {
        mToolbarHead.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReturn) {
                    activity.finish();
                } else {
                    activity.getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    private void initSubmitAction() {
        mBtnUserInfoSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReturn) {
                    // Finishing after the start keeps this screen out of the back stack once the
                    // phone-change flow begins.
                    activity.startActivity(VerifyPhoneActivity.class);
                    activity.finish();
                } else {
                    String userName = mEtUserName.getText().toString();
                    // Only the name is required; TextUtils.isEmpty rejects "" but lets " "
                    // through, and an empty card ID is sent as "".
                    if (TextUtils.isEmpty(userName)) {
                        ToastUtil.showWarning("司机姓名不能为空");
                        return;
                    }
                    String userPhone = mTvUserPhone.getText().toString();
                    String userCardID = mEtUserCardid.getText().toString();
                    submitUserInfo(userName, userPhone,userCardID);
                }
            }
        });
    }

    /**
     * The parameters go out as form fields in one POST. DialogCallback is tied to the host
     * activity, which the success path later finishes.
     */
    private void submitUserInfo(String userName, String userPhone, String userCardID) {
        HashMap<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("deviceID", AppUtil.getDeviceId());
        paramsMap.put("Name", userName);
        paramsMap.put("Mobile", userPhone);
        paramsMap.put("IDCardNo",userCardID);
        MyHttp.getInstance().post(AppUrlConfig.UPDATEBUSDRVIER)
                .putParams(paramsMap)
                .execute(new DialogCallback(activity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BasicInformationEntity entity = JsonUtils.gsonToBean(response.body(), BasicInformationEntity.class);
                        // Status 0 means success. The same phone is saved under both "Mobile" and
                        // "loginMobile", and initData later reads "idCard", "DriverName" and
                        // "Mobile" from here.
                        if (entity.status == 0) {
                            SPUtils.setSharedStringData("idCard", userCardID);
                            SPUtils.setSharedStringData("DriverName", userName);
                            SPUtils.setSharedStringData("Mobile", userPhone);
                            SPUtils.setSharedStringData("loginMobile", userPhone);
                            Bundle bundle = new Bundle();
                            bundle.putString("driverName",userName);
                            // No bus number is known at registration, so MainActivity receives an
                            // empty string.
                            bundle.putString("busCarNo","");
                            activity.startActivity(MainActivity.class,bundle);
                            activity.finish();
                        } else {
                            // For any non-zero status the server's result text is shown and the
                            // user stays on the form to retry.
                            ToastUtil.showError(entity.result);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Shows the error after the base callback has handled it.
                        ToastUtil.showError(response.getException().toString());
                    }
                });
    }

}
