/*
 * Shows a bottom panel that lists playback speeds and reports the one the user picks. init places
 * the panel one screen height below its position, and builds a pair of 200 ms translation
 * animators that share a listener. That listener tracks mAnimating and hides the root once the
 * hide animation ends. showBottom and hideBottom start those animators. A tap on a speed row goes
 * to the listener set through setRateChangeListener as the speed label string, and also shows that
 * label in a toast.
 */
package com.pelbelia.video.ai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.ai.adapter.AiVideoSpeedAdapter;
import com.pelbelia.video.bean.AiVideoSpeedBean;

import java.util.ArrayList;
import java.util.List;

public class AiPlayerSpeedHolder extends AbsViewHolder implements View.OnClickListener {

    private AiVideoSpeedAdapter aiVideoSpeedAdapter;
    private List<AiVideoSpeedBean> aiVideoSpeedBeanList;
    private OnItemClickListener<String> onItemClickListener;
    private RecyclerView mRecyclerView;
    private View mRoot;
    private View mBottom;
    /**
     * True from the start to the end of either animator; while set, showBottom and hideBottom
     * return without doing anything, so a second tap cannot restart a running slide.
     */
    private boolean mAnimating;
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;

    public AiPlayerSpeedHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void setRateChangeListener(OnItemClickListener<String> listener) {
        onItemClickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_video_speed;
    }

    @Override
    public void init() {
        mRoot = findViewById(R.id.root);
        mBottom = findViewById(R.id.bottom);
        int screenHeight = ScreenDimenUtil.getInstance().getScreenHeight();
        // The panel starts one full screen height down, off screen, which is also the end value of
        // the hide animation, so show and hide slide between the same two positions.
        mBottom.setTranslationY(screenHeight);
        mShowAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", 0);
        mHideAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", screenHeight);
        mShowAnimator.setDuration(200);
        mHideAnimator.setDuration(200);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        mShowAnimator.setInterpolator(interpolator);
        mHideAnimator.setInterpolator(interpolator);
        // One listener serves both animators and tells them apart by reference in onAnimationEnd.
        AnimatorListenerAdapter l = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                // The root becomes INVISIBLE only after the slide-out finishes, so the panel stays
                // visible while it moves down.
                if (animation == mHideAnimator) {
                    if (mRoot != null && mRoot.getVisibility() == View.VISIBLE) {
                        mRoot.setVisibility(View.INVISIBLE);
                    }
                } else if (animation == mShowAnimator) {

                }
            }
        };
        mShowAnimator.addListener(l);
        mHideAnimator.addListener(l);
        mRoot.setOnClickListener(this);
        findViewById(R.id.close_tv).setOnClickListener(this);
        initRecyclerView();
    }


    /**
     * initSpeed must run first, because the adapter is built from aiVideoSpeedBeanList and the
     * list is not set until initSpeed fills it.
     */
    private void initRecyclerView() {
        initSpeed();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        aiVideoSpeedAdapter = new AiVideoSpeedAdapter(aiVideoSpeedBeanList);
        mRecyclerView.setAdapter(aiVideoSpeedAdapter);
        aiVideoSpeedAdapter.setItemClickListener(new OnItemClickListener<AiVideoSpeedBean>() {
            @Override
            public void onItemClick(AiVideoSpeedBean bean, int position) {
                if (onItemClickListener != null) {
                    // The outside listener receives the label text, such as "1.5x", rather than a
                    // number, plus the row position; position 4 is the default row.
                    onItemClickListener.onItemClick(bean.speed, position);
                }
                ToastUtil.show(bean.speed);
            }
        });
    }

    /**
     * Builds the six speed rows, fastest first; the order here sets the row positions passed to
     * the rate listener.
     */
    private void initSpeed() {
        String[] speedArr = {"3.0x", "2.0x", "1.5x", "1.25x",
                "1.0x(默认)", "0.75x"};
        aiVideoSpeedBeanList = new ArrayList<>();
        for (String speedStr : speedArr) {
            AiVideoSpeedBean speedBean = new AiVideoSpeedBean();
            speedBean.speed = speedStr;
            // Only the row whose label holds the default marker starts checked, which is the 1.0x
            // entry.
            speedBean.isChecked = speedStr.contains("默认");
            aiVideoSpeedBeanList.add(speedBean);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.close_tv) {
            hideBottom();
        }
    }

    /**
     * Makes the root visible before the slide-up starts, because the hide animation left it
     * INVISIBLE.
     */
    public void showBottom() {
        if (mAnimating) {
            return;
        }
        if (mRoot != null && mRoot.getVisibility() != View.VISIBLE) {
            mRoot.setVisibility(View.VISIBLE);
        }
        if (mShowAnimator != null) {
            mShowAnimator.start();
        }

    }


    /**
     * Only starts the slide-down; the root is hidden afterwards by the shared listener in init.
     */
    public void hideBottom() {
        if (mAnimating) {
            return;
        }
        if (mHideAnimator != null) {
            mHideAnimator.start();
        }
    }

}
