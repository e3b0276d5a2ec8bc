/*
 * Shows one of three onboarding fragments in the fl_login_parent container, chosen by the "status"
 * extra. launcher packs status and isReturn into a Bundle and starts the activity through
 * BaseActivity. initView reads those extras once and adds the matching fragment. onKeyDown then
 * closes the activity when back is pressed while exactly one entry sits on the fragment back
 * stack.
 */
package com.prinodex.diyibusdriver.welcome.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.prinodex.diyibusdriver.welcome.R;
import com.prinodex.diyibusdriver.welcome.base.BaseActivity;
import com.prinodex.diyibusdriver.welcome.ui.fragment.BasicInformationFragment;
import com.prinodex.diyibusdriver.welcome.ui.fragment.LoginFragment;
import com.prinodex.diyibusdriver.welcome.ui.fragment.UserAuditingFragment;
import com.prinodex.diyibusdriver.welcome.utils.AppUtil;

public class RegisteredActivity extends BaseActivity{

    @BindView(R.id.fl_login_parent)
    FrameLayout mFlLoginParent;

    /**
     * Read from the "isReturn" extra, defaulting to false; only the basic-information fragment
     * receives it.
     */
    private boolean isReturn = false;
    private String mPhone;
    /**
     * Picks which fragment initView adds; it is compared as a string against "4", "3" and "2".
     */
    private String mStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            // Any failure in these reads, such as an intent with no extras, is caught. A
            // debuggable build then falls back to status "3", which shows the auditing fragment;
            // other builds only print the trace and leave mStatus as it was.
            mStatus = getIntent().getExtras().getString("status");
            mPhone = getIntent().getExtras().getString("phone");
            isReturn = getIntent().getExtras().getBoolean("isReturn", false);
        } catch (Exception e) {
            if (AppUtil.isDebuggable()){
                mStatus = "3";
            } else {
                e.printStackTrace();
            }
        }
        // Example: status "4" with isReturn true adds BasicInformationFragment.newInstance(true,
        // ""). A status other than the three listed adds nothing and leaves the container empty.
        switch (mStatus){
            case "4":
                addViewFrame(BasicInformationFragment.newInstance(isReturn, ""), R.id.fl_login_parent);
                break;
            case "3":
                addViewFrame(UserAuditingFragment.newInstance("", ""), R.id.fl_login_parent);
                break;
            case "2":
                addViewFrame(LoginFragment.newInstance("", ""), R.id.fl_login_parent);
                break;
            default:
                break;
        }
    }

    @Override
    public void initToolBar() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes only when the back stack holds exactly one entry; super.onKeyDown still runs in
        // every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() == 1){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * status becomes the "status" extra that picks the fragment in initView. No "phone" extra is put,
     * so mPhone stays null when the activity is started this way.
     */
    public static void launcher(BaseActivity context, String status, boolean isReturn){
        Bundle bundle = new Bundle();
        bundle.putString("status",status);
        bundle.putBoolean("isReturn",isReturn);
        context.startActivity(RegisteredActivity.class, bundle);
    }

}
