package com.prinodex.diyibusdriver.welcome.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prinodex.diyibusdriver.welcome.utils.ActivityStackManager;

/************************************************************************
 * Description 基础Activity
 ************************************************************************/
public abstract class BaseActivity extends AppCompatActivity {

    public String TAG = getClass().getSimpleName();
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views are bound before the hooks below run, so every hook may use @BindView fields.
        unbinder = ButterKnife.bind(this);
        ActivityStackManager.getInstance().addActivity(this);
        initVariables();
        initToolBar();
        // initView runs before loadData: MainActivity's loadData needs the adapter made in initView.
        initView(savedInstanceState);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    /**
     * 该方法返回当前布局xml文件Id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * 初始化控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化Toolbar
     */
    protected abstract void initToolBar();

    /**
     * 加载数据. Empty by default: TicketCheckingActivity does not override it.
     */
    protected void loadData() {
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 网络是否连接
     */
    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Replaces the fragment in viewId and puts the change on the back stack, as
     * BaseFragment.addViewFrame does. RegisteredActivity's back key counts these entries.
     */
    public void addViewFrame(BaseFragment toFragment, int viewId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(viewId, toFragment);
        transaction.addToBackStack(toFragment.TAG);
        transaction.commitAllowingStateLoss();
    }
}
