/*
 * Shows a vertical list of movie groups. Each row holds a title, a subtitle, a cover image and its
 * own horizontal list of short videos built from the group's drama_list. The rows and their inner
 * lists share one AiVideoListClickListener: a tap on an inner video reports that AiVideoBean, and
 * a tap on the row's like_more view reports the whole AiMovieDetailBean. Row data comes from mList
 * and is bound through mContext, both inherited from RefreshAdapter.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.AiMovieDetailBean;
import com.pelbelia.video.bean.AiVideoBean;

public class AiVideoOutAdapter extends RefreshAdapter<AiMovieDetailBean> {

    /**
     * Read inside the click lambdas when a tap happens, not when the row is bound, so a listener
     * set after binding still receives clicks; while it is null, taps are ignored.
     */
    private AiVideoListClickListener aiVideoListClickListener;

    public AiVideoOutAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_ai_viedo_out, parent, false);
        return new OutVh(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OutVh) holder).setData(mList.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder built for row 2 is
        // never rebound to row 5 and each inner list stays with its row.
        return position;
    }

    public void setAiVideoListClickListener(AiVideoListClickListener aiVideoListClickListener) {
        this.aiVideoListClickListener = aiVideoListClickListener;
    }

    public class OutVh extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subTitle;
        private ImageView iconIv;
        private RecyclerView innerRecyclerView;
        private TextView likeMore;

        public OutVh(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            subTitle = itemView.findViewById(R.id.subtitle_tv);
            iconIv = itemView.findViewById(R.id.icon_iv);
            innerRecyclerView = itemView.findViewById(R.id.inside_recyclerView);
            likeMore = itemView.findViewById(R.id.like_more);
        }

        void setData(AiMovieDetailBean bean, int count) {
            title.setText(bean.title);
            subTitle.setText(bean.subtitle);
            ImgLoader.display(mContext, bean.cover, iconIv);
            // A new horizontal layout manager and a new AiShortVideoAdapter are created on every
            // bind, replacing whatever the inner RecyclerView held before.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setAutoMeasureEnabled(true);
            innerRecyclerView.setLayoutManager(linearLayoutManager);
            AiShortVideoAdapter aiShortVideoAdapter = new AiShortVideoAdapter(mContext, bean.drama_list);
            innerRecyclerView.setAdapter(aiShortVideoAdapter);
            // Inner taps are passed up with the tapped AiVideoBean only; the inner position is
            // dropped.
            aiShortVideoAdapter.setOnItemClickListener((item, position) -> {
                if (aiVideoListClickListener != null) aiVideoListClickListener.itemClick(item);
            });
            likeMore.setOnClickListener(v -> {
                if (aiVideoListClickListener != null) aiVideoListClickListener.moreClick(bean);
            });
        }
    }

    public interface AiVideoListClickListener {

        void itemClick(AiVideoBean item);

        void moreClick(AiMovieDetailBean item);
    }

}
