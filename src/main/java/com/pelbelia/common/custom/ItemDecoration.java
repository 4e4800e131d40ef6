/*
 * Spaces RecyclerView items with a fixed gap to the right of and below each child, and can paint
 * those gaps in one colour. The constructor converts the dp sizes to pixels once. getItemOffsets
 * reserves the gap, and onDraw fills it unless the no-draw flag has been set.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的间隔，宽高单位 dp
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerWidth;
    private final int mDividerHeight;
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, float dividerWidth, float dividerHeight) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds dp to the nearest whole pixel. For example, 1 dp at density 2.75 gives 2.75 + 0.5
        // = 3.25, which casts to 3.
        mDividerWidth = (int) (dividerWidth * scale + 0.5f);
        mDividerHeight = (int) (dividerHeight * scale + 0.5f);
        mPaint.setColor(color);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mDividerWidth, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOnlySetItemOffsetsButNoDraw) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs the child's full height plus the bottom gap, so it also fills
            // the corner where the two strips meet.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerWidth, child.getBottom() + mDividerHeight, mPaint);
            // The bottom strip spans only the child's width, because the corner is already painted
            // by the right strip.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mDividerHeight, mPaint);
        }
    }
}
