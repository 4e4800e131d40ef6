/*
 * A self-removing heart image. show() attaches it to a FrameLayout centred on the tap and runs one
 * 800 ms set of scale, rise and fade, and the end listener detaches it again. mShowing is true
 * between show() and removal.
 */
package com.pelbelia.video.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.video.R;

/**
 * 双击视频时在点击位置飘出的心形：放大、上移、淡出，结束后从容器里移除
 */
public class VideoLikeHeartView extends AppCompatImageView {

    private static final int SIZE_DP = 80;
    private AnimatorSet mAnimator;
    private boolean mShowing;

    public VideoLikeHeartView(Context context) {
        super(context);
        setImageResource(R.mipmap.icon_video_zan_12);
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * 以 (x, y) 为中心，旋转 rotation 度显示在 container 里
     */
    public void show(FrameLayout container, float x, float y, int rotation) {
        // Detaches the view from any earlier container first, because addView throws
        // IllegalStateException for a view that already has a parent.
        stopAnim();
        int size = DpUtil.dp2px(SIZE_DP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // Centres the square on the tap. For example, 80 dp at density 3 is 240 px, so x = 500
        // gives a leftMargin of 380.
        params.leftMargin = (int) (x - size / 2f);
        params.topMargin = (int) (y - size / 2f);
        setRotation(rotation);
        // A previous run ends at alpha 0 and translationY -size, so both are reset here. Scale
        // needs no reset because the animator starts it at 0.6.
        setAlpha(1f);
        setTranslationY(0);
        container.addView(this, params);
        mShowing = true;
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1.4f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.6f, 1.4f),
                ObjectAnimator.ofFloat(this, "translationY", 0, -size),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
        mAnimator.setDuration(800);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after cancel(), since AnimatorSet calls onAnimationEnd on cancel.
                // remove() handles a view that is already detached.
                remove();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        remove();
    }

    private void remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mShowing = false;
    }
}
