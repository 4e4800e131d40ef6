/*
 * Shows AiMovieTypeBean entries from RefreshAdapter's list as text tags. The selected entry gets a
 * stroked background and the others a plain one. The type given at construction picks the layout
 * and corner style. Taps reach the inherited listener with the entry and its index.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiMovieTypeBean;

public class AiMovieTypeAdapter extends RefreshAdapter<AiMovieTypeBean> {

    /**
     * 0 uses item_ai_movie_type with the _6 backgrounds, and 1 uses item_ai_movie_type_2 with the
     * _16 and _24 backgrounds. Any other value takes the second layout but the type-0 backgrounds.
     */
    private int type = 0;

    public AiMovieTypeAdapter(Context context) {
        super(context);
    }

    public AiMovieTypeAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(type == 0 ? R.layout.item_ai_movie_type : R.layout.item_ai_movie_type_2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        private TextView tagView;
        private View itemView;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tag);
            this.itemView = itemView;
            // The index comes from the tag set in setData, so taps follow the holder's current
            // row. An unbound holder has no tag, and its tap is dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    int position = (int) tag;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }

        public void setData(AiMovieTypeBean bean, int position) {
            itemView.setTag(position);
            tagView.setText(bean.name);
            if (type == 1) {
                tagView.setBackground(bean.isSelected ? mContext.getDrawable(R.drawable.bg_4f42de_stroke_16) : mContext.getDrawable(R.drawable.bg_191b2b_24));
            } else {
                tagView.setBackground(bean.isSelected ? mContext.getDrawable(R.drawable.bg_4f42de_stroke_6) : mContext.getDrawable(R.drawable.bg_191b2b_6));
            }

        }
    }

}
