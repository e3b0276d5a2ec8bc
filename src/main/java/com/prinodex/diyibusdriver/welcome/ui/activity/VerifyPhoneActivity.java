/*
 * Lets a driver confirm the phone number stored under "loginMobile" in two steps: the answer to an
 * image code fetched from the server is sent with the phone to request an SMS code, and the SMS
 * code is then sent to verify the phone. Three text watchers keep the confirm button grey and
 * disabled until each input row currently on screen has text. A successful SMS request starts a
 * 60-second countdown that locks the resend link; when it ends, the image-code row is shown and a
 * new image is loaded. A verified phone is saved under "Mobile", ChangePhoneActivity is opened and
 * this screen closes.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.base.BaseActivity;
import com.prinodex.diyibusdriver.welcome.bean.LoginNewEntity;
import com.prinodex.diyibusdriver.welcome.bean.MeLoginCodeResponse;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.utils.JsonUtils;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;
import com.prinodex.diyibusdriver.welcome.utils.ToastUtil;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class VerifyPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_home_title)
    TextView myHeadTitle;
    @BindView(R.id.tv_home_title_left)
    TextView tvHomeTitleLeft;
    @BindView(R.id.login_et_ema)
    EditText loginEtEma;
    @BindView(R.id.my_btnloginingimg)
    ImageView myBtnloginingimg;
    @BindView(R.id.my_btnloginingtxt)
    TextView myBtnloginingtxt;
    @BindView(R.id.my_btnloginingll)
    LinearLayout myBtnloginingll;
    @BindView(R.id.et_generateCode)
    EditText etGenerateCode;
    @BindView(R.id.iv_generateCode)
    ImageView ivGenerateCode;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.ll_generate_code_root)
    LinearLayout mLlGenerateCodeRoot;
    @BindView(R.id.ll_verificationcode_root)
    LinearLayout mLlVerificationcodeRoot;
    @BindView(R.id.v_generateCode_view)
    View mVGenerateCodeView;
    @BindView(R.id.my_verificationcodeedit)
    EditText myVerificationcodeedit;
    @BindView(R.id.my_resendverificationcode)
    TextView myResendverificationcode;
    @BindView(R.id.tv_home_device_info)
    AppCompatTextView mTvHomeDeviceInfo;
    @BindView(R.id.tv_home_version)
    AppCompatTextView mTvHomeVersion;

    /**
     * Holds this activity so network callbacks can call the BaseActivity startActivity(Class)
     * helper on it; set in initView.
     */
    private BaseActivity activity;
    /**
     * Spinner animation shown in the confirm button while a request runs; taken from
     * myBtnloginingimg after its image is set to the progressbar drawable, and started and stopped
     * by both submit methods.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Single countdown object for the resend link, started by showLoginView and cancelled in
     * onDestroy.
     */
    private TimeCount time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initToolBar() {
        myHeadTitle.setText("确认手机号");
        myHeadTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity = this;
        // 60000 ms in total with a tick every 1000 ms gives about sixty updates of the resend
        // label.
        time = new TimeCount(60000, 1000);
        // Watchers are registered before the stored phone is filled in below, so that setText
        // already runs the phone watcher and sets the button state.
        textChanged();
        loginEtEma.setText(SPUtils.getSharedStringData("loginMobile"));
        // The phone is shown read-only; only the two codes can be typed.
        loginEtEma.setEnabled(false);
        loginEtEma.setFocusable(false);
        myBtnloginingimg.setImageResource(R.drawable.progressbar);
        myBtnloginingimg.setVisibility(View.GONE);
        mTvHomeVersion.setVisibility(View.GONE);
        myBtnloginingtxt.setText("确认手机号");
        // The cast needs the progressbar drawable set above to be an AnimationDrawable; reading it
        // before setImageResource would return whatever the layout had.
        animationDrawable = (AnimationDrawable) myBtnloginingimg.getDrawable();
        // Loads the first image code at once, because requesting the SMS code sends its answer.
        showBitmapRequest();
    }

    @Override
    protected void loadData() {

    }

    private void textChanged() {
        // The button starts grey and disabled until a watcher finds every shown field filled.
        myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_grey);
        myBtnloginingll.setEnabled(false);
        loginEtEma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean enableLoginButton = true;
                // isShown is true only when the row and all its ancestors are visible, so an empty
                // field in a hidden row does not block the button.
                if (mLlGenerateCodeRoot.isShown()) {
                    if (TextUtils.isEmpty(etGenerateCode.getText().toString().trim()))
                        enableLoginButton = false;
                }
                if (mLlVerificationcodeRoot.isShown()) {
                    if (TextUtils.isEmpty(myVerificationcodeedit.getText().toString().trim()))
                        enableLoginButton = false;
                }

                // Example: phone filled, image-code row shown but its field empty, so
                // enableLoginButton is false and the button stays grey and disabled.
                if (TextUtils.isEmpty(s) || !enableLoginButton) {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_grey);
                    myBtnloginingll.setEnabled(false);
                } else {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_blue);
                    myBtnloginingll.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etGenerateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher tests its own text s and the phone directly, and looks at the SMS
                // field only while the SMS row is shown.
                boolean enableLoginButton = true;
                if (mLlVerificationcodeRoot.isShown()) {
                    if (TextUtils.isEmpty(myVerificationcodeedit.getText().toString().trim()))
                        enableLoginButton = false;
                }

                String phone = loginEtEma.getText().toString().trim();
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(phone) || !enableLoginButton) {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_grey);
                    myBtnloginingll.setEnabled(false);
                } else {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_blue);
                    myBtnloginingll.setEnabled(true);
                }
            }
        });

        myVerificationcodeedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean enableLoginButton = true;
                // Tests the image-code field's own visibility rather than its row's.
                if (etGenerateCode.isShown()) {
                    if (TextUtils.isEmpty(etGenerateCode.getText().toString().trim()))
                        enableLoginButton = false;
                }

                String phone = loginEtEma.getText().toString().trim();
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(phone) || !enableLoginButton) {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_grey);
                    myBtnloginingll.setEnabled(false);
                } else {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_blue);
                    myBtnloginingll.setEnabled(true);
                }
            }
        });
    }

    /**
     * 显示图片验证码
     */
    public void showBitmapRequest() {
        // Clearing the old answer fires the image-code watcher with empty text, which greys the
        // button until the new image is answered.
        etGenerateCode.setText("");
        pbLoading.setVisibility(View.VISIBLE);
        ivGenerateCode.setVisibility(View.INVISIBLE);

        Map<String, String> params = new HashMap<>();
        // No parameters are sent; BitmapCallback decodes the response body into the Bitmap.
        MyHttp.getInstance().post(AppUrlConfig.GENERATECODE)
                .putParams(params).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                // The bound fields are null once unbind has run, so a reply that arrives after the
                // screen is gone is dropped.
                if (ivGenerateCode == null) return;
                pbLoading.setVisibility(View.GONE);
                ivGenerateCode.setVisibility(View.VISIBLE);
                ivGenerateCode.setImageBitmap(response.body());
            }

            @Override
            public void onError(Response<Bitmap> response) {
                super.onError(response);
                if (ivGenerateCode == null) return;
                pbLoading.setVisibility(View.GONE);
                // The image view is shown again without a new picture, so it can still be tapped
                // to retry.
                ivGenerateCode.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 打开登录页
     *
     * @param context     Activity
     * @param requestCode 请求码
     */
    public static void launch(Context context, int requestCode) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 监听
     *
     * @param view view
     */
    @OnClick({R.id.my_resendverificationcode, R.id.my_btnloginingll, R.id.iv_generateCode, R.id.tv_home_title_left})
    public void onClick(View view) {
        // Handles the four views given click listeners in the view binding.
        switch (view.getId()) {
            case R.id.tv_home_title_left:
                finish();
                break;
            case R.id.my_resendverificationcode://获取验证码
                // The resend link sends the phone and the image-code answer to request an SMS
                // code; it is locked while the countdown runs.
                commitCheckMobile(loginEtEma.getText().toString().trim(), etGenerateCode.getText().toString().trim());
                break;
            case R.id.iv_generateCode://刷新图片验证码
                showBitmapRequest();
                break;
            case R.id.my_btnloginingll://确认按钮
                // Acts only while the button label reads 确认手机号, the text set in initView and
                // showLoginView.
                if (TextUtils.equals(myBtnloginingtxt.getText(), "确认手机号")) {
                    String myVerificationcode = myVerificationcodeedit.getText().toString().trim();
                    commitVerifyMobile(loginEtEma.getText().toString().trim(), myVerificationcode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests an SMS code for loginName, with checkCode as the answer to the image code, and
     * shows the button spinner until the reply. Status 0 goes on to showLoginView; any other
     * status loads a new image and shows the server's result text.
     */
    private void commitCheckMobile(final String loginName, String checkCode) {
        myBtnloginingimg.setVisibility(View.VISIBLE);
        animationDrawable.start();
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginName", loginName);
        params.put("verifyCode", checkCode);
        MyHttp.getInstance().post(AppUrlConfig.CHECKMOBILE)
                .putParams(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                MeLoginCodeResponse responseData = JsonUtils.gsonToBean(response.body(), MeLoginCodeResponse.class);
                if (myBtnloginingimg == null) return;
                myBtnloginingimg.setVisibility(View.GONE);
                animationDrawable.stop();
                if (responseData.status == 0) {
                    ToastUtil.showLong("验证码已发送，请查收短信");
                    showLoginView(responseData.mobile);
                } else {
                    // A refused request gets a new image, so the next try is made against a fresh
                    // code.
                    showBitmapRequest();
                    ToastUtil.showLong(responseData.result);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Returns early if unbind has already cleared the views.
                if (myBtnloginingimg == null || animationDrawable == null) return;
                // The mobile field is not editable, so it keeps the stored phone.
                loginEtEma.setText(SPUtils.getSharedStringData("loginMobile"));
                showBitmapRequest();
                myBtnloginingimg.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        });
    }

    /**
     * Moves focus to the SMS-code field and starts the resend countdown.
     */
    private void showLoginView(String mobile) {
        myVerificationcodeedit.requestFocus();
        myBtnloginingtxt.setText("确认手机号");
        time.start();
    }

    @Override
    protected void onDestroy() {
        // The countdown runs on while the screen is in the background; it stops before unbind.
        time.cancel();
        super.onDestroy();
    }

    /**
     * 重发验证码的倒计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on each tick keeps the resend link locked for the whole countdown.
            myResendverificationcode.setEnabled(false);
            // Integer division drops the fraction: 45500 ms remaining shows 重新发送(45).
            myResendverificationcode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            myResendverificationcode.setText("重新发送");
            myResendverificationcode.setEnabled(true);
            // Shows the image-code row and its divider again, then loads a fresh image;
            // showBitmapRequest clears the old answer, which the resend request sends.
            mLlGenerateCodeRoot.setVisibility(View.VISIBLE);
            mVGenerateCodeView.setVisibility(View.VISIBLE);
            showBitmapRequest();
        }
    }

    /**
     * Sends the phone and the typed SMS code. On status 0 it saves the phone under "Mobile", opens
     * ChangePhoneActivity and closes this screen.
     */
    private void commitVerifyMobile(final String mobileNum, String myVerificationcode) {
        myBtnloginingimg.setVisibility(View.VISIBLE);
        animationDrawable.start();
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", mobileNum);
        params.put("MobileCode", myVerificationcode);
        MyHttp.getInstance().post(AppUrlConfig.VERIFYBUSDRIVERMOBILE)
                .putParams(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                myBtnloginingimg.setVisibility(View.GONE);
                animationDrawable.stop();
                LoginNewEntity userInfo = JsonUtils.gsonToBean(response.body(), LoginNewEntity.class);
                // A refused code (wrong SMS code, unknown phone) stays here with the server's message.
                if (userInfo.status != 0) {
                    ToastUtil.showShort(userInfo.result);
                    return;
                }
                // Stored under "Mobile", a key separate from the "loginMobile" value this screen
                // reads.
                SPUtils.setSharedStringData("Mobile", mobileNum);
                activity.startActivity(ChangePhoneActivity.class);
                // finish removes this screen, so Back from ChangePhoneActivity does not return to
                // it.
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (myBtnloginingll == null) return;
                myBtnloginingimg.setVisibility(View.GONE);
                animationDrawable.stop();
                // A failed request also renews the image code.
                showBitmapRequest();
                // The error text is shown only when the failed response carried a body.
                if (response.body() != null) {
                    ToastUtil.showShort(response.body().toString());
                }
            }
        });
    }
}
