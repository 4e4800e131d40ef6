/*
 * A single-line, centred text tab for a MagicIndicator navigator. It switches between two stored
 * colours as the navigator calls onSelected and onDeselected.
 */
package com.pelbelia.main.custom;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbelia.common.utils.DpUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 页面标题：选中时用 selectedColor，其他时候用 normalColor
 */
public class UserHomePagerTitleView extends AppCompatTextView implements IPagerTitleView {

    private int mNormalColor;
    private int mSelectedColor;

    public UserHomePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(DpUtil.dp2px(10), 0, DpUtil.dp2px(10), 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    /**
     * Only stores the colour, unlike setNormalColor, which also applies it. A tab therefore shows
     * its normal colour until the navigator first selects it. A colour left unset stays 0, which
     * as an ARGB value is fully transparent.
     */
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }
}
