/*
 * Two-tab page for a user's AI works and collections: the radio group picks an index, show creates
 * that tab's holder on first use, hides the other one and asks the visible holder to load. mToUid,
 * taken from the first constructor argument, is passed to both holders.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.main.R;

/**
 * 用户的AI作品和收藏：两个标签切换 UserAiViewHolder 和 UserCollectViewHolder，用到时才创建
 */
public class UserWorksViewHolder extends AbsViewHolder {

    private String mToUid;
    private ViewGroup mContainer;
    private final AbsMainViewHolder[] mHolders = new AbsMainViewHolder[2];
    private int mCurIndex;

    public UserWorksViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void processArguments(Object... args) {
        mToUid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_works;
    }

    @Override
    public void init() {
        mContainer = findViewById(R.id.user_works_container);
        RadioGroup tab = findViewById(R.id.user_works_tab);
        // The collect button maps to index 1; any other checked id maps to index 0.
        tab.setOnCheckedChangeListener((group, checkedId) -> show(checkedId == R.id.user_works_collect ? 1 : 0));
    }

    /**
     * 加载当前标签的列表
     */
    public void loadData() {
        // mCurIndex starts at 0, so a call before any tab change shows the AI tab.
        show(mCurIndex);
    }

    private void show(int index) {
        mCurIndex = index;
        // Each holder is built, attached to mContainer and tied to the activity lifecycle only
        // once; mContainer must already be set by init.
        if (mHolders[index] == null) {
            mHolders[index] = index == 0 ? new UserAiViewHolder(mContext, mContainer, mToUid)
                    : new UserCollectViewHolder(mContext, mContainer, mToUid);
            mHolders[index].addToParent();
            mHolders[index].subscribeActivityLifeCycle();
        }
        for (AbsMainViewHolder holder : mHolders) {
            if (holder != null) {
                holder.getContentView().setVisibility(holder == mHolders[index] ? View.VISIBLE : View.GONE);
            }
        }
        // loadData runs on every switch, not just the first.
        mHolders[index].loadData();
    }
}
