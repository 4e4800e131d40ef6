/*
 * Slides up a bottom panel that lists the user's AI paintings in a two-column grid, loads that
 * list from the server each time the slide-in finishes, and can delete all records on the server.
 * Tapping a grid item posts an AiPaintingEnlargeEvent carrying that bean and slides the panel
 * away. A successful delete posts the same event with null. init builds the views and the two
 * animators that showBottom and hideBottom start. A shared mAnimating flag makes either call a
 * no-op while a slide is running.
 */
package com.pelbelia.main.ai.painting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.adapter.AiPaintingPopAdapter;
import com.pelbelia.main.bean.AiPaintingListBean;
import com.pelbelia.main.event.AiPaintingEnlargeEvent;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AiPaintingCollectPop extends AbsViewHolder implements View.OnClickListener {


    private View mRoot;
    private View mBottom;
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    /**
     * Set true when either animator starts and false when it ends, so a tap during the 200 ms
     * slide is dropped rather than reversing the running animation.
     */
    private boolean mAnimating;
    private RecyclerView mRecyclerView;
    private AiPaintingPopAdapter aiPaintingPopAdapter;
    private TextView delHistoryTv;
    private ImageView closeIv;
    private LinearLayout emptyLl;

    public AiPaintingCollectPop(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_painting_pop;
    }

    @Override
    public void init() {
        delHistoryTv = (TextView) findViewById(R.id.clear_collect);
        delHistoryTv.setOnClickListener(this);

        emptyLl = (LinearLayout) findViewById(R.id.empty_ll);

        mRoot = findViewById(R.id.root_2);
        mBottom = findViewById(R.id.bottom);
        closeIv = (ImageView) findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);

        int screenHeight = ScreenDimenUtil.getInstance().getScreenHeight();
        // The panel starts pushed down by one full screen height, so it stays off-screen until the
        // show animator brings translationY back to 0.
        mBottom.setTranslationY(screenHeight);
        mShowAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", 0);
        mHideAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", screenHeight);
        mShowAnimator.setDuration(200);
        mHideAnimator.setDuration(200);
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        mShowAnimator.setInterpolator(accelerateDecelerateInterpolator);
        mHideAnimator.setInterpolator(accelerateDecelerateInterpolator);
        // One listener serves both animators, and the end branch tells them apart by identity.
        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                if (animation == mHideAnimator) {
                    // INVISIBLE takes the root out of touch handling once the panel is away, while
                    // keeping its layout space.
                    if (mRoot != null && mRoot.getVisibility() == View.VISIBLE) {
                        mRoot.setVisibility(View.INVISIBLE);
                    }
                } else if (animation == mShowAnimator) {
                    // The list is fetched only after the slide-in completes, so every opening
                    // shows the current server list rather than a cached one.
                    initData();
                }
            }
        };

        mShowAnimator.addListener(animatorListenerAdapter);
        mHideAnimator.addListener(animatorListenerAdapter);
        // The root's id matches neither branch in onClick, so taps on the backdrop are consumed
        // without any action.
        mRoot.setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2,
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        aiPaintingPopAdapter = new AiPaintingPopAdapter(mContext, new ArrayList<>());
        mRecyclerView.setAdapter(aiPaintingPopAdapter);

        // Hiding right after posting lets a listener of the event open the enlarged view while
        // this panel slides out.
        aiPaintingPopAdapter.setOnItemClickListener((bean, position) -> {
            EventBus.getDefault().post(new AiPaintingEnlargeEvent(bean));
            hideBottom();
        });
    }


    private void initData() {
        MainHttpUtil.getAiImageList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info is a String array of JSON objects, and Arrays.toString joins them as "[a,
                // b]", which fastjson parses as one JSON array. For example, the elements {"x":1}
                // and {"x":2} become [{"x":1}, {"x":2}].
                List<AiPaintingListBean> dataList = JSON.parseArray(Arrays.toString(info),
                        AiPaintingListBean.class);
                if (dataList != null && !dataList.isEmpty()) {
                    // Only the first entry is compared with the marker text; a matching entry
                    // later in the list is left for the image filter below.
                    if ("暂无数据".equals(dataList.get(0).message)) {
                        dataList.remove(0);
                    }
                    dataList = clearEmptyData(dataList);
                }
                // A null parse result and a list emptied by the two filters both end in the empty
                // view.
                if (dataList == null || dataList.isEmpty()) {
                    emptyLl.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    return;
                }
                emptyLl.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (aiPaintingPopAdapter != null) {
                    // Entries without images were filtered out above, before the empty view was
                    // chosen.
                    aiPaintingPopAdapter.setDataList(dataList);
                }
            }
        });
    }

    /**
     * Copies into a new list, in order, the entries whose images list is non-empty; entries with
     * 2, 0 and 1 images keep the first and third.
     */
    private List<AiPaintingListBean> clearEmptyData(List<AiPaintingListBean> lists) {
        List<AiPaintingListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            if (!lists.get(i).images.isEmpty()) {
                listBeans.add(lists.get(i));
            }
        }
        return listBeans;
    }

    public void showBottom() {
        if (mAnimating) {
            return;
        }

        // The root must be visible before the slide starts, or the sheet would move without being
        // seen.
        if (mRoot != null && mRoot.getVisibility() != View.VISIBLE) {
            mRoot.setVisibility(View.VISIBLE);
        }

        if (mShowAnimator != null) {
            mShowAnimator.start();
        }
    }

    /**
     * Root visibility is not changed here; the animator's end callback hides it after the
     * slide-out.
     */
    public void hideBottom() {
        if (mAnimating) {
            return;
        }
        if (mHideAnimator != null) {
            mHideAnimator.start();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_iv) {
            hideBottom();
        } else if (id == R.id.clear_collect) {
            // The item count shown in the grid decides whether there is anything to clear, without
            // asking the server.
            if (aiPaintingPopAdapter == null || aiPaintingPopAdapter.getItemCount() == 0) {
                ToastUtil.show("暂无绘画历史");
                return;
            }
            DialogUitl.Builder builder = new DialogUitl.Builder(mContext)
                    .setTitle("安全提示")
                    .setContent("清空绘画历史将无法找回！是否确认清空？")
                    .setCancelable(true)
                    .setBackgroundDimEnabled(true)
                    .setClickCallback(new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            MainHttpUtil.delAiRecords(new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    // Only code 0 clears the grid and posts the event; any other
                                    // code leaves the panel unchanged.
                                    if (code == 0) {
                                        ToastUtil.show("删除成功！");
                                        if (aiPaintingPopAdapter != null) {
                                            aiPaintingPopAdapter.clearDataList();
                                        }
                                        emptyLl.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                        EventBus.getDefault().post(new AiPaintingEnlargeEvent(null));
                                    }
                                }
                            });
                        }
                    });
            builder.build().show();
        }
    }
}
