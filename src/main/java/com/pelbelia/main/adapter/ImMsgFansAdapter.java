/*
 * Shows "new follower" messages, each row with the follower's avatar, name, time and a follow
 * button. The button's text and selected state come from getIsattent(), where 1 means followed.
 * Tapping the button only sends the setAttention request; the row changes when the new state is
 * passed to updateItem, which rewrites the matching beans and redraws them. Row taps go to
 * RefreshAdapter's mOnItemClickListener with the bean and its current adapter position.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.ImMsgFansBean;

/**
 * 消息：新粉丝。按钮回关或取消关注，结果由 FollowEvent 经 updateItem 更新
 */
public class ImMsgFansAdapter extends RefreshAdapter<ImMsgFansBean> {

    public ImMsgFansAdapter(Context context) {
        super(context);
    }

    /**
     * 关注状态改变了的用户
     */
    public void updateItem(String toUid, int isAttention) {
        // Scans the whole list without stopping at the first match, so every row with the same uid
        // is updated; each bean's getUid() must be non-null or equals throws.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUid().equals(toUid)) {
                mList.get(i).setIsattent(isAttention);
                notifyItemChanged(i);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_im_msg_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        ImMsgFansBean bean = mList.get(position);
        if (bean.getUserBean() != null) {
            ImgLoader.display(mContext, bean.getUserBean().getAvatarThumb(), vh.mAvatar);
            vh.mName.setText(bean.getUserBean().getUserNiceName());
        } else {
            ImgLoader.clear(mContext, vh.mAvatar);
            // Clearing the name and avatar keeps a recycled holder from showing the previous
            // follower.
            vh.mName.setText("");
        }
        vh.mTime.setText(bean.getAddtime());
        // Any value other than 1 shows the "follow" text with an unselected button; for example, 0
        // shows "follow".
        vh.mFollow.setText(bean.getIsattent() == 1 ? R.string.im_fans_followed : R.string.im_fans_follow);
        vh.mFollow.setSelected(bean.getIsattent() == 1);
        vh.mFollow.setOnClickListener(v -> CommonHttpUtil.setAttention("setAttention", bean.getUid(), null));
        vh.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
    }

    private static class Vh extends RecyclerView.ViewHolder {
        final ImageView mAvatar;
        final TextView mName;
        final TextView mTime;
        final TextView mFollow;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mTime = itemView.findViewById(R.id.time);
            mFollow = itemView.findViewById(R.id.btn_follow);
        }
    }
}
