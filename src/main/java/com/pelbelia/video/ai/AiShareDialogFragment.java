/*
 * Shows a share menu as a full-width dialog pinned to the bottom of the window, with a horizontal
 * row of share targets. onActivityCreated reads the share types from the app config held by
 * CommonAppConfig and turns them into MobBean items for a VideoShareAdapter. The dialog registers
 * itself as the adapter's item listener, but its onItemClick has no body, and it can be cancelled.
 */
package com.pelbelia.video.ai;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.mob.MobBean;
import com.pelbelia.video.R;
import com.pelbelia.video.adapter.VideoShareAdapter;

import java.util.List;

/**
 * AI分享菜单
 */
public class AiShareDialogFragment extends AbsDialogFragment implements OnItemClickListener<MobBean> {

    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView2;
    private VideoShareAdapter adapter2;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * Stretches the window to full width and content height, places it at the bottom, and uses a
     * bottom-to-top window animation.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the fragment has no arguments it stops here, so the list is never set up. No
        // argument value is read anywhere below.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        List<MobBean> list = null;
        // If the config is null, list stays null and the adapter is never attached, so the row
        // shows empty.
        ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
        if (configBean != null) {
            list = MobBean.getVideoShareTypeList(configBean.getVideoShareTypes());
        }

        if (list != null) {
            VideoShareAdapter adapter = new VideoShareAdapter(mContext, list, false);
            adapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(adapter);
        }

    }


    @Override
    public void onItemClick(MobBean bean, int position) {

    }

    /**
     * Returning true lets a back press or an outside tap dismiss the menu.
     */
    @Override
    protected boolean canCancel() {
        return true;
    }
}
