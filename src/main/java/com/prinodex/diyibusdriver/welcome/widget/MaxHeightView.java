package com.prinodex.diyibusdriver.welcome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container that never grows past its maximum height: android:maxHeight in the layout, else
 * DEFAULT_MAX_HEIGHT_DP. Shorter content keeps its own height; longer content (the station list)
 * scrolls inside it.
 */
public class MaxHeightView extends FrameLayout {

    private static final int DEFAULT_MAX_HEIGHT_DP = 200;

    private int mMaxHeight;

    public MaxHeightView(Context context) {
        this(context, null);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        mMaxHeight = a.getDimensionPixelSize(0,
                (int) (DEFAULT_MAX_HEIGHT_DP * context.getResources().getDisplayMetrics().density));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(heightSize, mMaxHeight), heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
