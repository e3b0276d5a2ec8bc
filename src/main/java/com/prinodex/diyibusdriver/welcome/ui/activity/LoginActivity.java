/*
 * Drives a two-step login screen. The user types a phone number and an image captcha, then taps
 * resend; that posts both to CHECKMOBILE, and on status 0 the button label becomes "登录" and a
 * 60-second countdown starts. The user then types the SMS code and taps the button, which posts
 * phone and code to LOGINNEW. On status 0 the reply's settings are copied into AppConfig and
 * SPUtils and MainActivity opens; status 83 opens RegisteredActivity instead. Three text watchers
 * keep the login button enabled only while every visible required field holds text. The network
 * callbacks check a bound view for null and stop when it is null, which the code treats as the
 * page being destroyed.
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
import android.view.MenuItem;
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
import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.config.AppUrlConfig;
import com.prinodex.diyibusdriver.welcome.net.MyHttp;
import com.prinodex.diyibusdriver.welcome.utils.AppUtil;
import com.prinodex.diyibusdriver.welcome.utils.JsonUtils;
import com.prinodex.diyibusdriver.welcome.utils.SPUtils;
import com.prinodex.diyibusdriver.welcome.utils.ToastUtil;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous network callbacks, where this is the callback, can pass
     * it as the Context for launching pages.
     */
    private BaseActivity activity;
    /**
     * Spinner animation from R.drawable.progressbar, shown in myBtnloginingimg; each request
     * starts it and its callbacks stop it.
     */
    private AnimationDrawable animationDrawable;
    @BindView(R.id.tv_home_title_left)
    TextView tvHomeTitleLeft;
    @BindView(R.id.tv_home_title)
    TextView myHeadTitle;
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
     * Created in initView for 60000 ms with 1000 ms ticks and cancelled in onDestroy.
     */
    private TimeCount time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initVariables() {
    }

    /**
     * Sets the title and the footer texts; a version name such as 1.2.0 is formatted as "(V
     * 1.2.0)".
     */
    @Override
    public void initToolBar() {

        myHeadTitle.setText("登录");
        myHeadTitle.setVisibility(View.VISIBLE);
        mTvHomeVersion.setText(String.format("(V %s)", AppUtil.getAppVersionName(this)));
        mTvHomeDeviceInfo.setText(AppUtil.getDeviceId());
    }

    /**
     * Order matters: the timer must exist before any resend reply can start it, and the watchers
     * must be attached before showBitmapRequest clears the captcha field.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        activity = this;
        time = new TimeCount(60000, 1000);
        textChanged();
        //加载进度条
        myBtnloginingimg.setImageResource(R.drawable.progressbar);
        myBtnloginingimg.setVisibility(View.GONE);
        // The cast only works because the drawable was set on the line above from an animation
        // resource; any other drawable type makes it throw ClassCastException.
        animationDrawable = (AnimationDrawable) myBtnloginingimg.getDrawable();
        // 请求验证码图片
        showBitmapRequest();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Starts the login button disabled and grey, then adds one watcher to each input; each watcher
     * rechecks its own field plus the others before it enables or disables the button.
     */
    private void textChanged() {

        myBtnloginingll.setBackgroundResource(R.drawable.btn_onclick_grey);
        myBtnloginingll.setEnabled(false);
        loginEtEma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isGenerateCodeOk = true;
                boolean isPhoneCodeOk = true;
                // isShown is true only when the view and all its ancestors are visible, so a
                // hidden section counts as filled in.
                if (mLlGenerateCodeRoot.isShown()) {  // 生成验证码布局是否显示
                    String codeNumber = etGenerateCode.getText().toString().trim();
                    isGenerateCodeOk = !TextUtils.isEmpty(codeNumber);
                }
                if (mLlVerificationcodeRoot.isShown()) { // 输入验证码布局是否显示
                    String verificationNumber = myVerificationcodeedit.getText().toString().trim();
                    isPhoneCodeOk = !TextUtils.isEmpty(verificationNumber);
                }
                // Example: with phone "138" and captcha "ab" typed and the SMS section hidden, the
                // button turns blue and is enabled; clearing the phone greys it again.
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

        // Runs on every captcha edit, including the clear done by showBitmapRequest.
        etGenerateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String verificationNumber;
                boolean isPhoneCodeOk = true;
                // The SMS code counts only while its section is on screen.
                if(mLlVerificationcodeRoot.isShown()){
                    verificationNumber = myVerificationcodeedit.getText().toString().trim();
                    isPhoneCodeOk = !TextUtils.isEmpty(verificationNumber);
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
                String generateCode;
                boolean isGenerateCodeOk = true;
                // Unlike the other watchers, this one tests the captcha field itself, which is
                // also false when any parent is hidden.
                if(etGenerateCode.isShown()){
                    generateCode = etGenerateCode.getText().toString().trim();
                    isGenerateCodeOk = !TextUtils.isEmpty(generateCode);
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
     * Loads a new captcha image: clears the captcha input, shows the spinner in place of the image
     * and posts an empty parameter map.
     */
    public void showBitmapRequest() {
        // Clearing the field fires the captcha watcher with empty text, so the login button is
        // greyed and disabled until a new code is typed.
        etGenerateCode.setText("");
        pbLoading.setVisibility(View.VISIBLE);
        ivGenerateCode.setVisibility(View.INVISIBLE);
        Map<String, String> params = new HashMap<>();
        MyHttp.getInstance().post(AppUrlConfig.GENERATECODE)
                .putParams(params)
                .execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Response<Bitmap> response) {
                        // A null view means the bindings were cleared while the request ran.
                        if (ivGenerateCode == null) {
                            return;
                        }
                        pbLoading.setVisibility(View.GONE);
                        ivGenerateCode.setVisibility(View.VISIBLE);
                        ivGenerateCode.setImageBitmap(response.body());
                    }

                    @Override
                    public void onError(Response<Bitmap> response) {
                        super.onError(response);
                        if (ivGenerateCode == null) {
                            return;
                        }
                        pbLoading.setVisibility(View.GONE);
                        // The image view comes back with whatever bitmap it had before; tapping it
                        // runs this request again.
                        ivGenerateCode.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Starts the page from any Context with an explicit intent that carries no extras.
     */
    public static void launch(Context context, int loginByVcodeState) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Drives the resend countdown on the main thread and updates the resend text as it ticks.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            myResendverificationcode.setText("重新发送");
            myResendverificationcode.setEnabled(true);
            // Once the countdown ends, the captcha section and its divider are shown again and a
            // fresh captcha is loaded.
            mLlGenerateCodeRoot.setVisibility(View.VISIBLE);
            mVGenerateCodeView.setVisibility(View.VISIBLE);
            showBitmapRequest();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            myResendverificationcode.setEnabled(false);
            // Integer division drops the fraction: 45300 ms left shows "重新发送(45)".
            myResendverificationcode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }
    }


    /**
     * Receives the clicks forwarded by the generated binding and branches on the view id.
     */
    @OnClick({R.id.my_resendverificationcode, R.id.my_btnloginingll, R.id.iv_generateCode,R.id.tv_home_title_left})
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the current phone number and captcha text to the mobile check, even if either
            // is empty.
            case R.id.my_resendverificationcode:

                //点击重新发送验证码
                String loginName = loginEtEma.getText().toString().trim();
                String verifyCode = etGenerateCode.getText().toString().trim();
                commitCheckMobile(loginName, verifyCode);
                break;
            case R.id.iv_generateCode:
                showBitmapRequest();
                break;
            case R.id.my_btnloginingll:

                //登录按钮
                CharSequence buttonLabel = myBtnloginingtxt.getText();
                // Taps only act once showLoginView has set the label to "登录" after a code was
                // sent; with any other label the tap does nothing.
                if (TextUtils.equals(buttonLabel, "登录")) {
                    String smsCode = myVerificationcodeedit.getText().toString().trim();
                    String phone = loginEtEma.getText().toString().trim();
                    commitLogin(phone, smsCode);
                }
                break;
            case R.id.tv_home_title_left:
                finish();
                break;
        }
    }


    /**
     * Asks the server to send an SMS code, showing the spinner until the reply arrives.
     */
    private void commitCheckMobile(String loginName, String verifyCode) {
        myBtnloginingimg.setVisibility(View.VISIBLE);
        animationDrawable.start();

        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("verifyCode", verifyCode);

        MyHttp.getInstance().post(AppUrlConfig.CHECKMOBILE)
                .putParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed before the destroyed-page check, so it is parsed even
                        // when the result is then discarded.
                        MeLoginCodeResponse meLoginCodeRespons = JsonUtils.gsonToBean(response.body(), MeLoginCodeResponse.class);
                        // 页面已销毁,返回
                        if (myBtnloginingimg == null) {
                            return;
                        }
                        myBtnloginingimg.setVisibility(View.GONE);
                        animationDrawable.stop();
                        // Status 0 moves on to SMS entry; any other status loads a new captcha and
                        // shows the server's message.
                        if (meLoginCodeRespons.status == 0) {
                            ToastUtil.showLong("验证码已发送，请查收短信");
                            showLoginView(meLoginCodeRespons.mobile);

                        } else {
                            showBitmapRequest();
                            ToastUtil.showLong(meLoginCodeRespons.result);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        super.onError(response);
                        if (myBtnloginingimg == null || animationDrawable == null) {
                            return;
                        }
                        // Clearing the phone field fires its watcher, which disables the login
                        // button; a new captcha is then requested.
                        loginEtEma.setText("");
                        showBitmapRequest();
                        myBtnloginingimg.setVisibility(View.GONE);
                        animationDrawable.stop();
                    }
                });
    }

    /**
     * Focuses the SMS code field, switches the button into login mode and starts the countdown,
     * whose first tick disables resend.
     */
    private void showLoginView(String phone) {
        myVerificationcodeedit.requestFocus();
        myBtnloginingtxt.setText("登录");
        //开始倒计时
        time.start();
    }

    @Override
    protected void onDestroy() {
        // The countdown runs on while the page is in the background; it stops before unbind.
        time.cancel();
        // Called after the timer is cancelled, so no tick can touch views once the base class has
        // torn down the page.
        super.onDestroy();
    }

    /**
     * 手机号和短信验证码登录
     */
    private void commitLogin(final String phone, String loginCode) {
        // Shows the spinner in the button until the login reply arrives.
        myBtnloginingimg.setVisibility(View.VISIBLE);
        animationDrawable.start();

        Map<String, String> params = new HashMap<>();
        // Sends the same device id that initToolBar shows in the footer.
        params.put("deviceID", AppUtil.getDeviceId());
        params.put("loginMobile", phone);
        params.put("loginCode", loginCode);

        MyHttp.getInstance().post(AppUrlConfig.LOGINNEW)
                .putParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 页面已销毁,返回
                        if (myBtnloginingimg == null) {
                            return;
                        }
                        myBtnloginingimg.setVisibility(View.GONE);
                        animationDrawable.stop();
                        // The typed phone is saved before the reply is parsed, so it is stored
                        // whatever the status.
                        SPUtils.setSharedStringData("Mobile", phone);
                        LoginNewEntity loginNewEntity = JsonUtils.gsonToBean(response.body(), LoginNewEntity.class);
                        if (loginNewEntity.status == 0) {
                            String carNo = "";
                            // Copies locationType into AppConfig as text only when its string form
                            // is not empty.
                            if(!"".equals(loginNewEntity.locationType + "")){
                                AppConfig.locationType = loginNewEntity.locationType +"";
                            }
                            AppConfig.UPDATELOCAL = loginNewEntity.LocationRate;
                            AppConfig.isStartLocation = loginNewEntity.isOpenLocation;
                            SPUtils.setSharedIntData(AppConfig.STATIONBLOCKRANGE, loginNewEntity.station_block_range);
                            // carNo stays empty unless the reply lists at least one vehicle; then
                            // the first entry's number is used.
                            if (loginNewEntity.list != null && !loginNewEntity.list.isEmpty()) {
                                carNo = loginNewEntity.list.get(0).CarNo;
                            }
                            // 启动主页
                            MainActivity.launcher(activity, loginNewEntity.DriverName, carNo);
                            // TextUtils.isEmpty treats null and "" alike, so either case stores
                            // "1".
                            if(!TextUtils.isEmpty(loginNewEntity.IsSwitchLog)){
                                AppConfig.IsSwitchLog = loginNewEntity.IsSwitchLog;
                            }else {
                                AppConfig.IsSwitchLog = "1";
                            }
                            SPUtils.setSharedStringData("DriverName", loginNewEntity.DriverName);
                            SPUtils.setSharedStringData("idCard", loginNewEntity.idCard);
                            // finish only schedules the close, so the write after it still runs.
                            finish();
                            SPUtils.setSharedStringData("loginMobile", loginNewEntity.Mobile);

                        // 跳转到注册
                        } else if (loginNewEntity.status == 83) {
                            RegisteredActivity.launcher(activity, "2", false);
                            finish();
                        } else {
                            ToastUtil.showShort(loginNewEntity.result);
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
                        // A failed login also loads a new captcha, which clears the captcha field
                        // and greys the button.
                        showBitmapRequest();
                        // 网络错误时没有响应体
                        if (response.body() != null) {
                            // Shows the body's text when there is one.
                            ToastUtil.showShort(response.body().toString());
                        }
                    }
                });
    }
}
