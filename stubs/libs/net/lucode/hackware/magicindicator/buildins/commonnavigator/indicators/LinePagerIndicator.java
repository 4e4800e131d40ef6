// A stand-in for the MagicIndicator library's LinePagerIndicator, not the library.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line along the bottom, under the current page's title; it spans the title less the x
 * offset on each side and slides to the next title as the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the title's width less the x offset on each side (the only mode here). */
    public static final int MODE_MATCH_EDGE = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private final ArgbEvaluator mArgb = new ArgbEvaluator();
    private List<View> mTitles = new ArrayList<>();
    private List<Integer> mColors;
    private float mXOffset;
    private float mLineHeight;
    private float mRoundRadius;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /**
     * The line colour of each page in turn (repeating); it blends between pages while scrolling.
     */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void setTitleViews(List<View> titleViews) {
        mTitles = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTitles.size();
        if (count == 0 || mColors == null || mColors.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(count - 1, mPosition));
        int next = Math.min(count - 1, current + 1);
        View from = mTitles.get(current);
        View to = mTitles.get(next);
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * mPositionOffset + mXOffset;
        float right = from.getRight() + (to.getRight() - from.getRight()) * mPositionOffset - mXOffset;
        int fromColor = mColors.get(current % mColors.size());
        int toColor = mColors.get(next % mColors.size());
        mPaint.setColor((Integer) mArgb.evaluate(mPositionOffset, fromColor, toColor));
        mLine.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
    }
}
