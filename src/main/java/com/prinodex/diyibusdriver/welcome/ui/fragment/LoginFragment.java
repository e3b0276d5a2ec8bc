/*
 * Shows a login screen for a device with no registered driver. It has a toolbar titled 登录 without
 * a back arrow, the device ID and a single button. BaseFragment drives the hooks below, and the
 * views are filled in finishCreateView. The button calls addViewFrame to swap
 * BasicInformationFragment into the fl_login_parent container.
 */
package com.prinodex.diyibusdriver.welcome.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.base.BaseFragment;
import com.prinodex.diyibusdriver.welcome.utils.AppUtil;

/**
 * 设备未注册司机时的提示界面
 */
public class LoginFragment extends BaseFragment {
    /**
     * These bundle keys are shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.tv_head_title)
    AppCompatTextView mTvHeadTitle;
    @BindView(R.id.tv_home_device_info)
    AppCompatTextView tvHomeDeviceInfo;
    @BindView(R.id.toolbar_head)
    Toolbar mToolbarHead;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.btn_login_registered)
    AppCompatButton mBtnLoginRegistered;
    private String mParam1;
    private String mParam2;

    /**
     * Both arguments are stored in the bundle, as UserAuditingFragment does; the screen itself
     * shows only the device ID.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments, such as one built by the plain constructor, keeps
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initToolBar() {
        // A null icon hides the navigation button, so the toolbar shows no back arrow here.
        mToolbarHead.setNavigationIcon(null);
        mTvHeadTitle.setText("登录");
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Shows the same ANDROID_ID-based device ID that the splash screen shows.
        tvHomeDeviceInfo.setText(AppUtil.getDeviceId());
        // The click listener is attached here because the bound button exists only once the view
        // is created.
        initAction();
    }

    @Override
    public void finishActivityCreated(Bundle savedInstanceState) {

    }

    private void initAction() {
        mBtnLoginRegistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form goes on the back stack, so its back navigation returns here.
                addViewFrame(BasicInformationFragment.newInstance(false, ""), R.id.fl_login_parent);
            }
        });
    }

}
