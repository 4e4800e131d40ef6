/*
 * Bottom share sheet. onActivityCreated builds the share entries from the loaded config, adds a
 * copy-link entry, and shows them in a horizontal RecyclerView whose adapter reports clicks back
 * to this fragment. A click dismisses the sheet and passes the entry's type string to the listener
 * given to setActionListener. If no listener is set before the click, nothing is reported.
 */
package com.pelbelia.live.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.mob.MobBean;
import com.pelbelia.live.R;
import com.pelbelia.video.adapter.VideoShareAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享菜单：后台配置的分享平台和复制链接，点击后把 type 交给 ActionListener（link 为复制链接）
 */
public class LiveShareDialogFragment extends AbsDialogFragment implements OnItemClickListener<MobBean> {

    private ActionListener mActionListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * The sheet is full width with wrapped height, sits on the bottom edge and slides in with
     * bottomToTopAnim.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<MobBean> list = new ArrayList<>();
        ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
        // When the config has not been loaded yet, only the copy-link entry is shown.
        if (configBean != null) {
            list.addAll(MobBean.getVideoShareTypeList(configBean.getVideoShareTypes()));
        }
        // The copy-link entry is always added last, so it sits at the end of the row after the
        // configured platforms.
        MobBean link = new MobBean();
        link.setType("link");
        link.setName(R.string.copy_link);
        link.setIcon1(R.mipmap.icon_share_video_link_dark);
        list.add(link);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        VideoShareAdapter adapter = new VideoShareAdapter(mContext, list, false);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onItemClick(MobBean bean, int position) {
        // Clicks are ignored while canClick() returns false.
        if (!canClick()) {
            return;
        }
        // The sheet is dismissed before the callback, so the listener runs while the sheet is
        // already closing.
        dismiss();
        if (mActionListener != null) {
            mActionListener.onItemClick(bean.getType());
        }
    }

    public interface ActionListener {
        void onItemClick(String type);
    }
}
