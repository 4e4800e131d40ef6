/*
 * Declares only the Callback contract for left swiping: how far a holder may slide, hit-testing a
 * touch point to a child, and a left-scroll hook.
 */
package com.pelbelia.common.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项左滑
 */
public class ItemSlideHelper {

    public interface Callback {

        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        View findTargetView(float x, float y);

        boolean useLeftScroll();

        void onLeftScroll(RecyclerView.ViewHolder holder);
    }
}
