/*
 * Shows text in a TextView folded to two lines with an expand label, and switches between folded
 * and full text on each tap. show measures the text with a StaticLayout at the screen width minus
 * the margin set by setMargin. Text that fits in two lines is shown as it is, with no click
 * listener.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

/**
 * 长文字折叠显示，点击展开或收起
 */
public class ExpandTextView {

    private static final int MAX_LINES = 2;

    private final Context mContext;
    private int mMargin;

    public ExpandTextView(Context context) {
        mContext = context;
    }

    /**
     * 文字左右两边占去的宽度，dimen 资源
     */
    public void setMargin(int dimenRes) {
        mMargin = mContext.getResources().getDimensionPixelSize(dimenRes);
    }

    public void show(final TextView textView, final String text) {
        // mMargin is 0 until setMargin is called. The layout width is kept at 1 pixel or more when
        // the margin is wider than the screen.
        int width = ScreenDimenUtil.getInstance().getScreenWidth() - mMargin;
        TextPaint paint = textView.getPaint();
        StaticLayout layout = new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        if (layout.getLineCount() <= MAX_LINES) {
            textView.setText(text);
            // Clears a listener left by an earlier show on the same view.
            textView.setOnClickListener(null);
            return;
        }
        String more = mContext.getString(com.pelbelia.common.R.string.expand);
        String less = mContext.getString(com.pelbelia.common.R.string.collapse);
        // Cuts at the end of the second line and leaves room for the label plus the ellipsis. A
        // line end of 80 and a 4-character label keep 75 characters, followed by … and the label.
        int end = Math.max(layout.getLineEnd(MAX_LINES - 1) - more.length() - 1, 0);
        final String collapsed = text.substring(0, end) + "…" + more;
        final String expanded = text + " " + less;
        textView.setText(collapsed);
        textView.setOnClickListener(new View.OnClickListener() {
            // Each listener keeps its own state and starts folded.
            boolean mExpanded;

            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                textView.setText(mExpanded ? expanded : collapsed);
            }
        });
    }
}
