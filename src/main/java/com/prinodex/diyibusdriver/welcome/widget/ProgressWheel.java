package com.prinodex.diyibusdriver.welcome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash screen's spinner: an arc that keeps turning while the view is shown.
 */
public class ProgressWheel extends View {

    private static final int BAR_COLOR = 0xFF5588FF;
    private static final int BAR_WIDTH_DP = 4;
    private static final float BAR_SWEEP = 90f;
    // Degrees turned per second.
    private static final float SPIN_SPEED = 230f;
    // About 60 frames a second.
    private static final long FRAME_DELAY_MS = 16;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();
    private float mStartAngle;
    private long mLastDrawTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setColor(BAR_COLOR);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(BAR_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A square circle centred in the view, inset by half the bar so the stroke is not cut.
        float inset = mBarPaint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        mCircleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLastDrawTime = SystemClock.uptimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        mStartAngle = (mStartAngle + (now - mLastDrawTime) * SPIN_SPEED / 1000f) % 360f;
        mLastDrawTime = now;
        canvas.drawArc(mCircleBounds, mStartAngle, BAR_SWEEP, false, mBarPaint);
        // Asks for the next frame; drawing stops by itself once the view is hidden or detached.
        postInvalidateDelayed(FRAME_DELAY_MS);
    }
}
