/*
 * A vertical tab button that shows an icon above a bold label and swaps both between a selected
 * and an unselected look. The constructor reads the icons, label, sizes, colors and initial
 * checked state from the TabButton styleable attributes. onFinishInflate then builds the ImageView
 * and TextView from those values, so setChecked and setWhite need inflation to have finished
 * first. The checked text color is shared state: it starts as the black color, and setWhite can
 * switch it to white while the tab is checked.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.R;

/**
 * 底部的TabButton
 */
public class TabButton2 extends LinearLayout {

    private Context mContext;
    /**
     * Display density, used by dp2px to scale the label's top margin.
     */
    private float mScale;
    private Drawable mSelectetDrawable;
    private Drawable mUnSelectedDrawable;
    private String mTip;
    private int mIconSize;//设置icon大小
    private int mTextSize;//文字大小


    private int mCheckedTextColor;//选中的文字颜色值
    private int mWhiteColor;//选中的白色颜色值
    private int mBlackColor;//黑色颜色值
    private int mUnCheckedTextColor;//未选中的文字颜色值
    private boolean mChecked;

    private ImageView mImg;
    private TextView mText;

    public TabButton2(Context context) {
        this(context, null);
    }

    public TabButton2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mScale = context.getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
        mSelectetDrawable = typedArray.getDrawable(R.styleable.TabButton_tbn_selected_icon);
        mUnSelectedDrawable = typedArray.getDrawable(R.styleable.TabButton_tbn_unselected_icon);
        mTip = typedArray.getString(R.styleable.TabButton_tbn_tip);
        // Dimensions come back in pixels and default to 0 when the attribute is absent, which
        // would give a zero-size icon or text.
        mIconSize = (int) typedArray.getDimension(R.styleable.TabButton_tbn_icon_size, 0);
        mTextSize = (int) typedArray.getDimension(R.styleable.TabButton_tbn_text_size, 0);
        mCheckedTextColor = typedArray.getColor(R.styleable.TabButton_tbn_text_color_checked, 0);
        mWhiteColor = typedArray.getColor(R.styleable.TabButton_tbn_text_color_white, 0);
        mBlackColor = typedArray.getColor(R.styleable.TabButton_tbn_text_color_black, 0);
        // Checked text begins in the black color; setWhite later swaps it with the white one.
        mCheckedTextColor = mBlackColor;
        mUnCheckedTextColor = typedArray.getColor(R.styleable.TabButton_tbn_text_color_unchecked, 0);
        mChecked = typedArray.getBoolean(R.styleable.TabButton_tbn_checked, false);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImg = new ImageView(mContext);
        LayoutParams params = new LayoutParams(mIconSize, mIconSize);
        mImg.setLayoutParams(params);
        mText = new TextView(mContext);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dp2px(6), 0, 0);
        params.gravity = Gravity.CENTER;
        mText.setLayoutParams(params);
        // The size was read as pixels, so it is applied in pixel units rather than scaled again.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mText.setTypeface(Typeface.DEFAULT_BOLD);
        mText.setText(mTip);
        if (mChecked) {
            mImg.setImageDrawable(mSelectetDrawable);
            mText.setTextColor(mCheckedTextColor);
        } else {
            mImg.setImageDrawable(mUnSelectedDrawable);
            mText.setTextColor(mUnCheckedTextColor);
        }
        addView(mImg);
        addView(mText);
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        if (mText != null) {
            mText.setText(text);
        }

    }

    /**
     * 设置是否选中
     */
    public void setChecked(boolean checked) {
        // Returns early when nothing changes, so repeated calls do not reset the icon or color.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        if (checked) {
            mImg.setImageDrawable(mSelectetDrawable);
            mText.setTextColor(mCheckedTextColor);
        } else {
            mImg.setImageDrawable(mUnSelectedDrawable);
            mText.setTextColor(mUnCheckedTextColor);
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 6 dp gives 16.5 + 0.5 = 17 px.
     */
    private int dp2px(int dpVal) {
        return (int) (mScale * dpVal + 0.5f);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 设置文字颜色是否是白色
     */
    public void setWhite(boolean white) {
        // Only a checked tab changes color. On an unchecked tab the call does nothing, so the
        // checked color stays whatever was last chosen and is applied on the next
        // setChecked(true).
        if (mChecked) {
            int textColor = white ? mWhiteColor : mBlackColor;
            if (mCheckedTextColor != textColor) {
                mCheckedTextColor = textColor;
                mText.setTextColor(textColor);
            }
        }
    }
}
