/*
 * A white bar that grows from the centre to full width while fading, repeating every 600 ms.
 * setLoading controls the animator and visibility, and onDraw paints from the latest fraction.
 */
package com.pelbelia.video.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频加载中的进度条：一条从中间向两边展开的白线，加载时循环播放
 */
public class VideoLoadingBar extends View {

    private final Paint mPaint;
    private ValueAnimator mAnimator;
    private float mFraction;

    public VideoLoadingBar(Context context) {
        this(context, null);
    }

    public VideoLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            setVisibility(VISIBLE);
            // Built once and reused. After cancel(), isStarted() is false, so a later
            // setLoading(true) starts it again.
            if (mAnimator == null) {
                mAnimator = ValueAnimator.ofFloat(0f, 1f);
                mAnimator.setDuration(600);
                mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mAnimator.addUpdateListener(a -> {
                    mFraction = (float) a.getAnimatedValue();
                    invalidate();
                });
            }
            if (!mAnimator.isStarted()) {
                mAnimator.start();
            }
        } else {
            endLoading();
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Stops the animation but leaves visibility unchanged; setLoading(false) also hides the bar.
     */
    public void endLoading() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, width 1000 and fraction 0.5 give a rect from 250 to 750 at alpha 127.
        float half = getWidth() * mFraction / 2f;
        float center = getWidth() / 2f;
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        canvas.drawRect(center - half, 0, center + half, getHeight(), mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it no longer invalidates a detached view.
        endLoading();
        super.onDetachedFromWindow();
    }
}
