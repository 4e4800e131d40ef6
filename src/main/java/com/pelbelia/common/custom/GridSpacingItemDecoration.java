/*
 * Adds horizontal offsets to RecyclerView grid items so that a fixed number of fixed-width items
 * spread across the screen width, with a set spacing at both sides. The four-argument constructor
 * derives gap values once from the screen width. getItemOffsets then walks those values through
 * fields that persist between calls, so each item's offsets depend on the item measured just
 * before it.
 */
package com.pelbelia.common.custom;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int dw;
    private int totalWidth;
    private int ew;
    private int left;
    private int right;
    private int totalSpace;
    private int currentLeft;
    private int currentRight;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }
    public GridSpacingItemDecoration(int spanCount, int spacing, int itemwidth, boolean includeEdge) {
        Log.e("positon","pm:"+ ScreenDimenUtil.getInstance().getScreenWidth()+"dp:"+ DpUtil.dp2px(spacing)+"item:"+ DpUtil.dp2px(itemwidth)*spanCount);
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        dw = (ScreenDimenUtil.getInstance().getScreenWidth()-DpUtil.dp2px(spacing)*2-DpUtil.dp2px(itemwidth)*spanCount)/(spanCount-1);
        totalWidth = ScreenDimenUtil.getInstance().getScreenWidth()-DpUtil.dp2px(itemwidth)*spanCount;
        ew = totalWidth/spanCount;

        // Worked example: with a 1080 px screen, spacing converted to 30 px and item width to 300
        // px at 3 spans, 120 px is left over, so totalSpace is 40, left is 60 (dividing by
        // spanCount - 1, which needs at least 2 spans) and right is -20.
        totalSpace = (ScreenDimenUtil.getInstance().getScreenWidth()-DpUtil.dp2px(spacing)*2-DpUtil.dp2px(itemwidth)*spanCount)/spanCount;
        left = (ScreenDimenUtil.getInstance().getScreenWidth()-DpUtil.dp2px(spacing)*2-DpUtil.dp2px(itemwidth)*spanCount)/(spanCount-1);
        right= totalSpace - left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        // Items whose position plus one is a multiple of spanCount reset to left and right. Any
        // other item takes its left from the previous call: after a reset that gives 60 - (-20) =
        // 80 and a right of 40 - 80 = -40.
        if ((position +1) % spanCount == 0){
            currentLeft = left;
            currentRight = right;
        }else {
            currentLeft -=currentRight;
            currentRight = totalSpace-currentLeft;
        }
        outRect.left = currentLeft;
        outRect.right = currentRight;
        Log.e("positon:", "left:" + outRect.left + "==right:" + outRect.right);
    }
}
