/*
 * Lets a driver move the account to a new mobile number in two server steps. On opening, the
 * screen loads a picture captcha. The resend button posts the new number and the captcha text to
 * the mobile check, which on success starts a 60-second countdown for the SMS code. The submit
 * button then sends the old number, the new number and the SMS code to the update endpoint; on
 * success the number is stored and the screen closes. Text watchers on the three inputs enable the
 * submit button only when its required fields are filled.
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
import com.prinodex.diyibusdriver.welcome.bean.ChangePhoneEntity;
import com.prinodex.diyibusdriver.welcome.bean.MeLoginCodeResponse;
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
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

public class ChangePhoneActivity extends BaseActivity {

    private BaseActivity activity;

    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.iv_generateCode)
    ImageView ivGenerateCode;
    @BindView(R.id.et_generateCode)
    EditText etGenerateCode;

    /**
     * 重新发送验证码
     */
    @BindView(R.id.my_resendverificationcode)
    TextView myResendverificationcode;
    /**
     * 提交按钮
     */
    @BindView(R.id.my_btnloginingimg)
    ImageView myBtnloginingimg;
    @BindView(R.id.my_btnloginingtxt)
    TextView myBtnloginingtxt;
    @BindView(R.id.my_btnloginingll)
    LinearLayout myBtnloginingll;


    @BindView(R.id.tv_home_version)
    AppCompatTextView mTvHomeVersion;
    @BindView(R.id.tv_home_device_info)
    AppCompatTextView mTvHomeDeviceInfo;
    @BindView(R.id.ll_verificationcode_root)
    LinearLayout mLlVerificationcodeRoot;
    @BindView(R.id.ll_generate_code_root)
    LinearLayout mLlGenerateCodeRoot;
    @BindView(R.id.v_generateCode_view)
    View mVGenerateCodeView;
    @BindView(R.id.tv_home_title_left)
    TextView tvHomeTitleLeft;
    @BindView(R.id.login_et_ema)
    EditText loginEtEma;
    @BindView(R.id.my_verificationcodeedit)
    EditText myVerificationcodeedit;
    @BindView(R.id.tv_home_title)
    TextView myHeadTitle;

    private TimeCount time; //倒计时
    private AnimationDrawable animationDrawable;

    @Override
    public void initToolBar() {
        myHeadTitle.setText("更换手机号");
        myHeadTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity = this;
        // Counts 1 * 60 * 1000 = 60,000 ms in 1,000 ms steps; onTick shows the remaining whole
        // seconds.
        time = new TimeCount(1 * 60 * 1000, 1000);//构造CountDownTimer对象
        // Registers the watchers that keep the submit button disabled until its fields are filled.
        textChanged();
        myBtnloginingimg.setImageResource(R.drawable.progressbar);
        myBtnloginingimg.setVisibility(View.GONE);
        mTvHomeVersion.setVisibility(View.GONE);
        myBtnloginingtxt.setText("更换手机号");
        // The cast needs the drawable set above to be an AnimationDrawable, so the image must be
        // set before this line. Starting and stopping it drives the spinner shown during requests.
        animationDrawable = (AnimationDrawable) myBtnloginingimg.getDrawable();
        showBitmapRequest(); // 显示验证码
    }

    /**
     * 输入框监听事件
     */
    private void textChanged() {
        // The button starts grey and disabled; only the watchers below turn it blue and enabled.
        myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_grey);
        myBtnloginingll.setEnabled(false);
        loginEtEma.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // isShown is true only when the view and all its ancestors are visible, so a
                // hidden captcha row counts as satisfied.
                boolean isGenerateCodeOk = false;
                if (mLlGenerateCodeRoot.isShown()) {
                    isGenerateCodeOk = !TextUtils.isEmpty(etGenerateCode.getText().toString().trim());
                } else {
                    isGenerateCodeOk = true;
                }
                boolean isPhoneCodeOk = false;
                if (mLlVerificationcodeRoot.isShown()) {
                    isPhoneCodeOk = !TextUtils.isEmpty(myVerificationcodeedit.getText().toString().trim());
                } else {
                    isPhoneCodeOk = true;
                }

                // The button is enabled only with a non-empty phone plus both codes where their
                // rows are shown; any empty field turns it grey again.
                if (!TextUtils.isEmpty(s) && isGenerateCodeOk && isPhoneCodeOk) {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_blue);
                    myBtnloginingll.setEnabled(true);
                } else {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_grey);
                    myBtnloginingll.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etGenerateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same rule applies when the captcha text changes: it, the phone and the SMS
                // code (if that row is shown) must all be non-empty.
                boolean isPhoneCodeOk = false;
                if (mLlVerificationcodeRoot.isShown()) {
                    isPhoneCodeOk = !TextUtils.isEmpty(myVerificationcodeedit.getText().toString().trim());
                } else {
                    isPhoneCodeOk = true;
                }
                String phone = loginEtEma.getText().toString().trim();
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phone) && isPhoneCodeOk) {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_blue);
                    myBtnloginingll.setEnabled(true);
                } else {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_grey);
                    myBtnloginingll.setEnabled(false);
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
                // The same rule applies to the SMS code field, but here the captcha requirement
                // follows the captcha edit text's own visibility.
                boolean isGenerateCodeOk = false;
                if (etGenerateCode.isShown()) {
                    isGenerateCodeOk = !TextUtils.isEmpty(etGenerateCode.getText().toString().trim());
                } else {
                    isGenerateCodeOk = true;
                }
                String phone = loginEtEma.getText().toString().trim();
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phone) && isGenerateCodeOk) {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_blue);
                    myBtnloginingll.setEnabled(true);
                } else {
                    myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_grey);
                    myBtnloginingll.setEnabled(false);
                }
            }
        });
    }

    /**
     * 验证码请求服务器
     */
    public void showBitmapRequest() {
        // Clearing the captcha text fires its watcher, which disables the submit button until a
        // new code is typed.
        etGenerateCode.setText("");
        pbLoading.setVisibility(View.VISIBLE);
        ivGenerateCode.setVisibility(View.INVISIBLE);
        // The map starts empty; putParams adds only the current lng and lat before posting.
        Map<String, String> paramsMaps = new HashMap<>();
        MyHttp.getInstance().post(AppUrlConfig.GENERATECODE).putParams(paramsMaps).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                // Returns early if the bound view field is null by the time the response arrives.
                if (ivGenerateCode == null)
                    return;
                pbLoading.setVisibility(View.GONE);
                ivGenerateCode.setVisibility(View.VISIBLE);
                // The response body is the captcha picture, decoded by BitmapCallback.
                ivGenerateCode.setImageBitmap(response.body());
            }

            @Override
            public void onError(Response<Bitmap> response) {
                super.onError(response);
                if (ivGenerateCode == null)
                    return;
                pbLoading.setVisibility(View.GONE);
                // On failure the spinner is hidden and the old or empty image is shown again, so
                // the user can tap it to retry.
                ivGenerateCode.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts the screen with a plain startActivity call, so no result is returned to the caller.
     */
    public static void launch(Context context, int requestCode) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * 监听事件
     */
    @OnClick({R.id.my_resendverificationcode, R.id.my_btnloginingll, R.id.tv_home_title_left, R.id.iv_generateCode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_resendverificationcode: // 发送短信验证码
                // Sends the typed new number and the picture-captcha text; the server replies
                // whether an SMS code was sent.
                commitCheckMobile(loginEtEma.getText().toString().trim(), etGenerateCode.getText().toString().trim());
                break;
            case R.id.my_btnloginingll: // 更换手机号
                // The label is set to this exact text in initView and in showLoginView.
                if (TextUtils.equals(myBtnloginingtxt.getText(), "更换手机号")) {
                    String smsCode = myVerificationcodeedit.getText().toString().trim(); // 短信验证码
                    commitChangeMobile(loginEtEma.getText().toString().trim(), smsCode); // 修改手机号码绑定
                }
                break;
            case R.id.tv_home_title_left:
                this.finish();
                break;
            case R.id.iv_generateCode: // 刷新图形验证码
                showBitmapRequest();
                break;
        }
    }

    private void commitCheckMobile(final String number, String code) {
        myBtnloginingimg.setVisibility(View.VISIBLE);
        animationDrawable.start();
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("loginName", number); // 手机号
        hashMap.put("verifyCode", code); // 验证码
        // The spinner started above runs until the response arrives and is stopped on both success
        // and error.
        MyHttp.getInstance().post(AppUrlConfig.CHECKMOBILE).putParams(hashMap).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed before the view check. Status 0 means the SMS was sent;
                // anything else shows the server's result text and loads a fresh captcha.
                MeLoginCodeResponse respons = JsonUtils.gsonToBean(response.body(), MeLoginCodeResponse.class);
                if (myBtnloginingimg == null) {
                    return;
                }
                myBtnloginingimg.setVisibility(View.GONE);
                animationDrawable.stop();
                if (respons.status == 0) {
                    ToastUtil.showLong("验证码已发送，请查收短信");
                    showLoginView(respons.mobile);

                } else {
                    showBitmapRequest();
                    ToastUtil.showLong(respons.result);
                }
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (myBtnloginingimg == null || animationDrawable == null) {
                    return;
                }
                // Clearing the phone field fires its watcher, which disables the submit button,
                // and a fresh captcha is loaded for the next try.
                loginEtEma.setText("");
                showBitmapRequest();
                myBtnloginingimg.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        });
    }

    /**
     * 验证码输入框
     */
    private void showLoginView(String mobile) {
        myVerificationcodeedit.requestFocus();
        myBtnloginingtxt.setText("更换手机号");
        // Starts the 60-second lockout of the resend button.
        time.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending onTick or onFinish, which would otherwise update views and
        // request a captcha after the activity is gone.
        time.cancel();
        super.onDestroy();
    }

    @Override
    protected void loadData() {
    }


    /**
     * 改绑登录手机号码
     *
     * @param phone      手机号
     * @param mobileCode 短信验证码
     */
    private void commitChangeMobile(final String phone, String mobileCode) {
        myBtnloginingimg.setVisibility(View.VISIBLE);
        animationDrawable.start();
        Map<String, String> params = new HashMap<String, String>();
        // The old number is read from the stored loginMobile value, not from an input field.
        params.put("MobileOld", SPUtils.getSharedStringData("loginMobile"));
        params.put("MobileNew", phone);
        params.put("MobileCode", mobileCode);
        // Posted through MyHttp, which also adds the current lng and lat to these parameters.
        MyHttp.getInstance().post(AppUrlConfig.UPDATEBUSDRIVERMOBILE).putParams(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ChangePhoneEntity driverEntity = JsonUtils.gsonToBean(response.body(), ChangePhoneEntity.class);
                myBtnloginingimg.setVisibility(View.GONE);
                animationDrawable.stop();
                // On status 0 the typed number is stored under AppConfig.Mobile. finish() only
                // schedules closing, so the next line still runs and replaces loginMobile with the
                // number the server returns in busDriver.
                if (driverEntity.status == 0) {
                    SPUtils.setSharedStringData(AppConfig.Mobile, phone);
                    finish();
                    SPUtils.setSharedStringData("loginMobile", driverEntity.busDriver.Mobile);
                } else {
                    ToastUtil.showShort(driverEntity.result);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (myBtnloginingll == null) {
                    return;
                }
                myBtnloginingimg.setVisibility(View.GONE);
                animationDrawable.stop();
                // Any request failure loads a fresh captcha and shows the raw response body if
                // there is one.
                showBitmapRequest();
                if (response.body() != null) {
                    ToastUtil.showShort(response.body().toString());
                }
            }
        });
    }

    /**
     * 获取验证码倒计时处理
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            // Android delivers onTick and onFinish on the thread that created the timer, here the
            // UI thread in initView.
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        //计时过程显示
        public void onTick(long millisUntilFinished) {
            // Each tick keeps resend disabled and shows the whole seconds left, e.g. 42,700 ms
            // gives 42700 / 1000 = 42.
            myResendverificationcode.setEnabled(false);
            myResendverificationcode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

        //计时完毕时触发
        public void onFinish() {
            myResendverificationcode.setText("重新发送");
            myResendverificationcode.setEnabled(true);
            // When the countdown ends, resend is enabled again and the captcha row is shown with a
            // new picture, since a new SMS request needs a fresh captcha.
            mLlGenerateCodeRoot.setVisibility(View.VISIBLE);
            mVGenerateCodeView.setVisibility(View.VISIBLE);
            showBitmapRequest();
        }
    }
}
