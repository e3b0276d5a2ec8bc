/*
 * Abstract base for fragments that fixes the setup order subclasses rely on. onCreateView inflates
 * the layout from getLayoutResId. onViewCreated binds ButterKnife views, then runs initToolBar and
 * then finishCreateView. onActivityCreated calls finishActivityCreated before the superclass call.
 * The host is cast to BaseActivity on attach and again on view creation, and cleared on detach;
 * getFragmentTransaction and addViewFrame need it set. setUserVisibleHint drives an optional
 * lazy-load hook, and $ looks up views inside the inflated root.
 */
package com.prinodex.diyibusdriver.welcome.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prinodex.diyibusdriver.welcome.TrackApplication;

/************************************************************************
 * Description 基础Fragment
 ************************************************************************/
public abstract class BaseFragment extends Fragment{
	/**
	 * Root view inflated in onCreateView; $ reads it, so $ can only be used after that call.
	 */
	private View parentView;
	private Unbinder unbinder;
	/**
	 * Host activity, set in onAttach and again in onCreateView, and null after onDetach; a host
	 * that is not a BaseActivity fails here with ClassCastException.
	 */
	public BaseActivity activity;
	public static Context mContext;
	/**
	 * Simple name of the runtime subclass; addViewFrame uses the target fragment's value as its
	 * back-stack entry name.
	 */
	public String TAG = getClass().getSimpleName();
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		parentView = inflater.inflate(getLayoutResId(), container, false);
		activity = (BaseActivity)getSupportActivity();
		mContext = getActivity();
		return parentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding comes before initToolBar and finishCreateView, so views bound by ButterKnife are
		// already set when those hooks run.
		unbinder = ButterKnife.bind(this, view);
		initToolBar();
		finishCreateView(savedInstanceState);
	}

	/**
	 * onCreateView 方法以后
	 * @param savedInstanceState
	 */
	public abstract void finishCreateView(Bundle savedInstanceState);

	/**
	 * 创建onCreateActivity 方法以后
	 * @param savedInstanceState
	 */
	public abstract void finishActivityCreated(Bundle savedInstanceState);

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		finishActivityCreated(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unbinder is assigned only in onViewCreated. Unbinding clears the view references that
		// ButterKnife set.
		unbinder.unbind();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.activity = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 该方法返回当前布局xml文件Id
	 * @return layout ID
	 */
	@LayoutRes
	public abstract int getLayoutResId();
	/**
	 * 初始化Toolbar
	 */
	protected abstract void initToolBar();
	protected void initRecyclerView(){}
	public void loadData(){}//加载数据
	protected void initRefreshLayout(){}//刷新布局
	protected void showProgressBar(){}//显示进度条
	protected void hideProgressBar(){}//关闭进度条

	public Activity getSupportActivity() {
		return getActivity();
	}

	public ActionBar getSupportActionBar() {
		return getSupportActivity().getActionBar();
	}

	/**
	 * 返回ApplicationContext 对象
	 */
	public Context getApplicationContext() {
		// Falls back in three steps: the stored host, then getActivity(), then the
		// TrackApplication instance; for example, after onDetach with no current activity, the
		// application instance is returned.
		if(activity==null) {
			if (getActivity() == null) {
				return TrackApplication.getInstance();
			} else {
				return getActivity().getApplicationContext();
			}
		}else{
			return activity.getApplicationContext();
		}
	}


	protected void finishTask(){}

	//=======================懒加载=========================
	protected boolean isVisible;
	protected boolean isPrepared;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super has stored it, so it equals isVisibleToUser; every call,
		// even one with an unchanged value, fires onVisible or onInvisible again.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}
	/**
	 * 可见
	 */
	protected void onVisible(){
		// Default visibility handling only triggers lazyLoad, which does nothing unless a subclass
		// overrides it.
		lazyLoad();
	}
	/**
	 * 不可见
	 */
	protected void onInvisible(){}

	protected void lazyLoad(){}
	//===================================================
	public void addViewFrame(BaseFragment toFragment, int viewId){
		FragmentTransaction transaction = getFragmentTransaction();
		// Replaces whatever fragment sits in container viewId, and the back-stack entry lets Back
		// restore the previous one. commitAllowingStateLoss runs even after the host saved its
		// state, so this change can be lost if that state is later restored.
		transaction.replace(viewId, toFragment);
		transaction.addToBackStack(toFragment.TAG);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * fragment内部 替换的fragment
	 * */
	public FragmentTransaction getFragmentTransaction(){
		// Uses the host activity's fragment manager, not this fragment's child manager, so the
		// fragment must be attached when this is called.
		return activity.getSupportFragmentManager().beginTransaction();
	}

	public <T extends View> T $(int id) {
		// Asking for the wrong T fails with ClassCastException where the result is assigned.
		return parentView.findViewById(id);
	}
}
