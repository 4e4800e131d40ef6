/*
 * Shows "comments on me" messages in a RecyclerView list built on RefreshAdapter, which supplies
 * mList, mInflater and mContext. Vh.bind fills each row from the bean's user, content, time and
 * video cover. onBindViewHolder then attaches three click handlers, and each passes the row's bean
 * to one ActionListener. Each handler reads mActionListener at click time, so the listener can be
 * set before or after binding, and while it is null clicks do nothing.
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
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.ImMsgCommentBean;

/**
 * 消息：评论我的。点头像、这一行、右边的视频封面分别回调
 */
public class ImMsgCommentAdapter extends RefreshAdapter<ImMsgCommentBean> {

    /**
     * Receives avatar, row and cover clicks; stays null until setActionListener is called, and
     * every handler checks for null before using it.
     */
    private ActionListener mActionListener;

    public ImMsgCommentAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_im_msg_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        ImMsgCommentBean bean = mList.get(position);
        vh.bind(mContext, bean.getUserBean(), bean.getContent(), bean.getAddtime(), bean.getVideoThumb());
        // The lambdas capture this row's bean, so a click reports the bean bound at that time
        // rather than a position.
        vh.mAvatar.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onAvatarClick(bean);
            }
        });
        vh.itemView.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onItemClick(bean);
            }
        });
        vh.mThumb.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onVideoClick(bean);
            }
        });
    }

    public interface ActionListener {
        void onAvatarClick(ImMsgCommentBean bean);

        void onItemClick(ImMsgCommentBean bean);

        void onVideoClick(ImMsgCommentBean bean);
    }

    /**
     * 评论消息的一行，@我的也用它
     */
    static class Vh extends RecyclerView.ViewHolder {
        final ImageView mAvatar;
        final TextView mName;
        final TextView mContent;
        final TextView mTime;
        final ImageView mThumb;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mContent = itemView.findViewById(R.id.content);
            mTime = itemView.findViewById(R.id.time);
            mThumb = itemView.findViewById(R.id.thumb);
        }

        /**
         * Takes plain values rather than an ImMsgCommentBean, so the row does not depend on one
         * bean type.
         */
        void bind(Context context, UserBean user, String content, String time, String thumb) {
            // A null user clears the avatar and the name; without the else branch a recycled
            // holder would keep showing the previous row's user.
            if (user != null) {
                ImgLoader.display(context, user.getAvatarThumb(), mAvatar);
                mName.setText(user.getUserNiceName());
            } else {
                ImgLoader.clear(context, mAvatar);
                mName.setText(null);
            }
            mContent.setText(content);
            mTime.setText(time);
            ImgLoader.display(context, thumb, mThumb);
        }
    }
}
