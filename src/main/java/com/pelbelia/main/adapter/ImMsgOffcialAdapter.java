/*
 * Shows official notices, and every row uses the single avatar URL passed to the constructor
 * instead of a per-message one. Each row shows a title and content, and the link view appears only
 * when the notice has a non-empty URL. Row taps go to RefreshAdapter's mOnItemClickListener with
 * the bean and its current position.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.ImMsgOffcialBean;

/**
 * 消息：官方通知，每行都用官方的头像；有链接的通知显示“查看详情”
 */
public class ImMsgOffcialAdapter extends RefreshAdapter<ImMsgOffcialBean> {

    /**
     * Set once in the constructor and shared by all rows.
     */
    private final String mOffcialAvatar;

    public ImMsgOffcialAdapter(Context context, String offcialAvatar) {
        super(context);
        mOffcialAvatar = offcialAvatar;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_im_msg_offcial, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        ImMsgOffcialBean bean = mList.get(position);
        ImgLoader.display(mContext, mOffcialAvatar, vh.mAvatar);
        vh.mTitle.setText(bean.getTitle());
        vh.mContent.setText(bean.getContent());
        // TextUtils.isEmpty treats null and "" alike, so both hide the link; GONE also removes its
        // space from the row layout.
        vh.mLink.setVisibility(TextUtils.isEmpty(bean.getUrl()) ? View.GONE : View.VISIBLE);
        vh.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
    }

    private static class Vh extends RecyclerView.ViewHolder {
        final ImageView mAvatar;
        final TextView mTitle;
        final TextView mContent;
        final View mLink;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mTitle = itemView.findViewById(R.id.title);
            mContent = itemView.findViewById(R.id.content);
            mLink = itemView.findViewById(R.id.link);
        }
    }
}
