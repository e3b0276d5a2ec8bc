/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): only
 * the members MainActivity calls. Written from the app's calls, not from the library.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A vertical layout around the list: the header sits above it and shows while refreshing, the
 * footer sits below it. A refresh starts with autoRefresh, or with a downward drag of at least
 * 80 dp that begins while the list is at its top.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private ClassicsHeader mRefreshHeader;
    private ClassicsFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Puts the header on top of the content, hidden until a refresh starts.
     */
    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader);
        }
        mRefreshHeader = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Puts the footer below the content. It only shows when load-more is enabled.
     */
    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter);
        }
        mRefreshFooter = footer;
        footer.setVisibility(mEnableLoadmore ? VISIBLE : GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        if (mRefreshFooter != null) {
            mRefreshFooter.setVisibility(enable ? VISIBLE : GONE);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * Shows the header and, after delayed milliseconds, calls the listener's onRefresh. Returns
     * false when a refresh is already running.
     */
    @Override
    public boolean autoRefresh(int delayed) {
        if (mRefreshing) {
            return false;
        }
        mRefreshing = true;
        if (mRefreshHeader != null) {
            mRefreshHeader.setVisibility(VISIBLE);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        }, delayed);
        return true;
    }

    /**
     * Takes a downward drag from the content when the content cannot scroll further up.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mRefreshHeader && child != mRefreshFooter && child.canScrollVertically(-1)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Releasing a pull 80 dp or more below where it began starts the refresh.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && ev.getY() - mDownY >= 80 * getResources().getDisplayMetrics().density) {
            autoRefresh(0);
        }
        return true;
    }

    /**
     * Ends the refreshing state and hides the header.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        if (mRefreshHeader != null) {
            mRefreshHeader.setVisibility(GONE);
        }
        return this;
    }
}
