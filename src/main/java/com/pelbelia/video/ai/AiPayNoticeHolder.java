/*
 * Builds the pay-notice view from the view_ai_pay_notice layout; init and onClick are empty, so it
 * only inflates the layout and binds nothing.
 */
package com.pelbelia.video.ai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;

public class AiPayNoticeHolder extends AbsViewHolder implements View.OnClickListener {

    public AiPayNoticeHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_pay_notice;
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {

    }

}
