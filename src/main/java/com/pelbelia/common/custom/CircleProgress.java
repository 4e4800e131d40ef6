/*
 * Ring view that draws a translucent full circle with a white arc over it whose sweep follows the
 * progress.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条，进度 0-100
 */
public class CircleProgress extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCurProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp stroke converted to pixels, shared by both rings.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(0x66FFFFFF);
        mFgPaint.setStyle(Paint.Style.STROKE);
        mFgPaint.setStrokeWidth(stroke);
        mFgPaint.setColor(Color.WHITE);
    }

    public void setCurProgress(int curProgress) {
        // Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0, then redrawn.
        mCurProgress = Math.max(0, Math.min(100, curProgress));
        invalidate();
    }

    public int getCurProgress() {
        return mCurProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mBgPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the stroke stays inside the view bounds.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        // Starts at the top (-90 degrees) and sweeps clockwise; progress 25 gives 360 * 25 / 100 =
        // 90 degrees.
        canvas.drawArc(mRect, -90, 360f * mCurProgress / 100, false, mFgPaint);
    }
}
