/*
 * Runs a bottom panel for picking one movie category. The panel starts pushed off screen, slides
 * up over 200 ms on showBottom and back down on hideBottom, and the root is hidden once the slide
 * down ends. Each time the slide up finishes, the category list is fetched again with the pair
 * given to setType, so setType has to be called before showBottom. Tapping a row only records the
 * chosen bean; the confirm button hands it to the registered listener and closes the panel, while
 * the clear button drops it and clears the adapter's selection.
 */
package com.pelbelia.main.ai.movie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiMovieAndVideoTypeAdapter;
import com.pelbelia.main.bean.AiMovieAndVideoTypeBean;
import com.pelbelia.main.bean.AiMovieTypeBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AiMovieTypePopHolder extends AbsViewHolder implements View.OnClickListener {
    private View mRoot;
    private View mBottom;
    private boolean mShowed;
    private boolean mAnimating;
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    private TextView confirmTv;
    private TextView clearTv;
    private TextView topTag1;
    private TextView topTag2;
    private TextView topTag3;
    private TextView topTag4;
    private RecyclerView mRecyclerView;
    private AiMovieAndVideoTypeAdapter aiMovieAndVideoTypeAdapter;
    private AiMovieTypeBean currentAiMovieTypeBean;
    private PopConfirmClickListener popConfirmClickListener;
    private String type;
    private String drama_type;

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_movie_type;
    }

    public AiMovieTypePopHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        initRecyclerView();
        mRoot = findViewById(R.id.root_2);
        mBottom = findViewById(R.id.bottom);
        confirmTv = (TextView) findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(this);
        clearTv = (TextView) findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(this);

        int height = ScreenDimenUtil.getInstance().getScreenHeight();
        // Moving the panel down by the full screen height keeps it off screen until the show
        // animator brings translationY back to 0; the hide animator returns it to this same
        // offset.
        mBottom.setTranslationY(height);
        mShowAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", 0);
        mHideAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", height);
        mShowAnimator.setDuration(200);
        mHideAnimator.setDuration(200);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        mShowAnimator.setInterpolator(interpolator);
        mHideAnimator.setInterpolator(interpolator);
        // One listener serves both animators, so mAnimating covers a slide in either direction,
        // and onAnimationEnd tells the two apart by reference.
        AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                if (animation == mHideAnimator) {
                    if (mRoot != null && mRoot.getVisibility() == View.VISIBLE) {
                        mRoot.setVisibility(View.INVISIBLE);
                    }
                } else if (animation == mShowAnimator) {
                    // Categories load only after the panel is fully up, and again on every
                    // opening, so the list uses the type values current at that moment.
                    initData();
                }
            }
        };
        mShowAnimator.addListener(adapter);
        mHideAnimator.addListener(adapter);
        // Registering a listener makes the root clickable, so taps on it are consumed instead of
        // reaching views behind it; onClick has no branch for its id, so those taps do nothing
        // else.
        mRoot.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    public  void setType(String type, String drama_type) {
        this.type = type;
        this.drama_type = drama_type;
    }

    private void initData() {
        MainHttpUtil.getCategories(type, drama_type, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                String s = Arrays.toString(info);
                // Arrays.toString joins the element strings inside brackets to form one JSON array
                // text for fastjson.
                List<AiMovieAndVideoTypeBean> aiManroleTypeBeans = JSON.parseArray(s, AiMovieAndVideoTypeBean.class);
                aiMovieAndVideoTypeAdapter.setDataList(aiManroleTypeBeans);
            }

        });
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 处理 recyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        aiMovieAndVideoTypeAdapter = new AiMovieAndVideoTypeAdapter(mContext, new ArrayList<>());
        aiMovieAndVideoTypeAdapter.setOnItemClickListener(
                new OnItemClickListener<AiMovieTypeBean>() {
                    @Override
                    public void onItemClick(AiMovieTypeBean bean, int position) {
                        // Only the last tapped bean is kept. It survives confirming, so a later
                        // confirm with no new tap sends the same bean again.
                        currentAiMovieTypeBean = bean;
                    }
                }
        );
        mRecyclerView.setAdapter(aiMovieAndVideoTypeAdapter);
    }


    public void showBottom() {
        // While either slide runs, a show request is dropped instead of reversing the slide, and
        // the same holds for hide.
        if (mAnimating) {
            return;
        }
        // The root was made INVISIBLE when the last slide down ended, so it has to be visible
        // again before the panel slides up.
        if (mRoot != null && mRoot.getVisibility() != View.VISIBLE) {
            mRoot.setVisibility(View.VISIBLE);
        }
        if (mShowAnimator != null) {
            mShowAnimator.start();
        }
        mShowed = true;
    }

    public void hideBottom() {
        if (mAnimating) {
            return;
        }
        if (mHideAnimator != null) {
            mHideAnimator.start();
        }
        mShowed = false;
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_close) {
            hideBottom();
        } else if (viewId == R.id.confirm_tv) {
            // With nothing chosen, the panel stays open and only a toast appears.
            if (currentAiMovieTypeBean == null) {
                ToastUtil.show("请选择类别！");
                return;
            }
            if (popConfirmClickListener != null) {
                popConfirmClickListener.confirmClick(currentAiMovieTypeBean);
            }
            hideBottom();
        } else if (viewId == R.id.clear_tv) {
            // Clearing keeps the panel open and does not call the listener.
            currentAiMovieTypeBean = null;
            if (aiMovieAndVideoTypeAdapter != null) {
                aiMovieAndVideoTypeAdapter.clearSelected();
            }
        }
    }

    public void setPopConfirmClickListener(PopConfirmClickListener listener) {
        this.popConfirmClickListener = listener;
    }


    /**
     * Receives the bean chosen in the list; it is not called when nothing has been chosen.
     */
    public interface PopConfirmClickListener {
        void confirmClick(AiMovieTypeBean tag);
    }
}
