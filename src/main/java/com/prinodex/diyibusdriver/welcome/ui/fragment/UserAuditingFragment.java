/*
 * Displays the device identifier on an audit-notice screen and lets the user copy it to the
 * clipboard. The toolbar title is set and its navigation icon removed in initToolBar, and
 * finishCreateView fills the identifier and wires the two click handlers. Closing happens through
 * finishing the host activity.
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
import com.prinodex.diyibusdriver.welcome.utils.ClipboardUtils;
import com.prinodex.diyibusdriver.welcome.utils.ToastUtil;

/**
 * 消息审核提示界面
 */
public class UserAuditingFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.tv_head_title)
    AppCompatTextView mTvHeadTitle;
    @BindView(R.id.toolbar_head)
    Toolbar mToolbarHead;
    @BindView(R.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R.id.tv_device_id)
    AppCompatTextView mTvDeviceId;
    @BindView(R.id.btn_device_id_copy)
    AppCompatButton mBtnDeviceIdCopy;
    /**
     * Filled from the arguments in onCreate; no other shown code reads them.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Both strings are stored in the arguments Bundle, so onCreate can recover them after the
     * fragment is recreated.
     */
    public static UserAuditingFragment newInstance(String param1, String param2) {
        UserAuditingFragment fragment = new UserAuditingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_auditing;
    }

    @Override
    protected void initToolBar() {
        // With the icon removed the toolbar shows no back arrow, even though initAction still sets
        // a navigation handler.
        mToolbarHead.setNavigationIcon(null);
        mTvHeadTitle.setText("消息审核");
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Shows the same AppUtil.getDeviceId() value that BasicInformationFragment sends as deviceID.
        mTvDeviceId.setText(AppUtil.getDeviceId());
        initAction();
    }

    @Override
    public void finishActivityCreated(Bundle savedInstanceState) {

    }

    private void initAction() {
        mToolbarHead.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation closes the whole host activity, not just this fragment.
                activity.finish();
            }
        });
        mBtnDeviceIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The identifier is fetched again at copy time rather than read from mTvDeviceId,
                // so the copied text is whatever AppUtil.getDeviceId() returns at that moment.
                ClipboardUtils.copyText(AppUtil.getDeviceId());
                ToastUtil.showShort("已复制到剪贴板~");
            }
        });
    }

}
