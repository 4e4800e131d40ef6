/*
 * Rows of @-mention messages, drawn with ImMsgCommentAdapter's view holder and layout. Each bind
 * fills the row from the bean and sets three click listeners that pass the bean to the
 * ActionListener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.ImMsgAtBean;

/**
 * 消息：@我的，和评论消息一样的行。点头像、这一行、右边的视频封面分别回调
 */
public class ImMsgAtAdapter extends RefreshAdapter<ImMsgAtBean> {

    private ActionListener mActionListener;

    public ImMsgAtAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the comment row's layout and holder, so changes there also affect this list.
        return new ImMsgCommentAdapter.Vh(mInflater.inflate(R.layout.item_im_msg_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImMsgCommentAdapter.Vh vh = (ImMsgCommentAdapter.Vh) holder;
        ImMsgAtBean bean = mList.get(position);
        // The bean's user, content, time and video thumbnail fill the shared row.
        vh.bind(mContext, bean.getUserBean(), bean.getContent(), bean.getAddtime(), bean.getVideoThumb());
        // Listeners are reset on every bind and capture this row's bean, so recycled views report
        // the right item. With no listener set, clicks do nothing.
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
        // The thumbnail has its own listener, so tapping it reports onVideoClick instead of
        // onItemClick.
        vh.mThumb.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onVideoClick(bean);
            }
        });
    }

    public interface ActionListener {
        void onAvatarClick(ImMsgAtBean bean);

        void onItemClick(ImMsgAtBean bean);

        void onVideoClick(ImMsgAtBean bean);
    }
}
