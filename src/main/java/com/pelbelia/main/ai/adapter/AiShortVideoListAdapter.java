/*
 * Shows a paged list of AI videos on top of RefreshAdapter, using its inherited list, inflater,
 * context and click listener. Each row shows a cover, play and episode counts, a title, a
 * description, a ranking badge for the first three positions and a row of tag chips rebuilt on
 * every bind. Taps go through one handler per holder that reads the row position from the body
 * view's tag, so it reports the position of the latest bind.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.AiVideoBean;

import java.util.List;

public class AiShortVideoListAdapter extends RefreshAdapter<AiVideoBean> {

    public AiShortVideoListAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_ai_short_video_list,parent,false));
    }

    /**
     * Binding is handed to the holder, which also records the position for its click handler.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh)holder).setData(mList.get(position),position);
    }

    class Vh extends RecyclerView.ViewHolder{

        LinearLayout body;
        ImageView cover;
        TextView tagTv;
        TextView playNumTv;
        TextView videoNumTv;
        TextView videoNameTv;
        TextView descTv;
        LinearLayout tagLl;

        public Vh(@NonNull View itemView) {
            super(itemView);
            body = itemView.findViewById(R.id.body);
            cover = itemView.findViewById(R.id.video_img);
            tagTv = itemView.findViewById(R.id.tag);
            playNumTv = itemView.findViewById(R.id.play_num);
            videoNumTv = itemView.findViewById(R.id.video_num);
            videoNameTv = itemView.findViewById(R.id.video_name);
            descTv = itemView.findViewById(R.id.desc_tv);
            tagLl = itemView.findViewById(R.id.tag_ll);

            // The handler is attached once per holder, not on every bind, and takes the position
            // from the tag that setData sets. The inherited click listener must be set before any
            // tap, because it is called without a check.
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    mOnItemClickListener.onItemClick(mList.get(position),position);
                }
            });

        }

        void setData(AiVideoBean bean,int position){
            body.setTag(position);
            setTag(position);
            ImgLoader.display(mContext,bean.cover,cover);
            // The count gets the unit suffix appended unscaled, so play_count 12 shows "12万".
            playNumTv.setText(bean.play_count+"万");
            videoNumTv.setText(String.format(WordUtil.getString(com.pelbelia.main.R.string.all_movie_num),bean.total_episodes));
            videoNameTv.setText(bean.title);
            descTv.setText(bean.desc);
            // Tags are rebuilt on each bind: a null or empty list hides the chip row, and
            // ["drama","new"] inflates two chips in that order.
            initTags(bean.tags,tagLl);
        }

        private void initTags(List<String> tags,LinearLayout tagLl){
            // recycled holders keep the tags of the previous item
            tagLl.removeAllViews();
            if(tags == null || tags.isEmpty()){
                tagLl.setVisibility(View.GONE);
                return;
            } else {
                tagLl.setVisibility(View.VISIBLE);
                for(int i = 0; i < tags.size(); i++){
                    View tagTv = LayoutInflater.from(mContext).inflate(R.layout.item_ai_movie_tag,tagLl,false);
                    TextView tagText = tagTv.findViewById(R.id.tag_tv);
                    tagText.setText(tags.get(i));
                    tagLl.addView(tagTv);
                }
            }
        }

        /**
         * Position 0, 1 or 2 shows TOP1, TOP2 or TOP3, each with its own background. Later
         * positions hide the badge, so a recycled holder drops a badge it showed before.
         */
        private void setTag(int position){
            if(position < 3) {
                tagTv.setVisibility(View.VISIBLE);
                tagTv.setText("TOP" + (position + 1));
                tagTv.setBackground(position == 0 ? mContext.getDrawable(R.drawable.bg_first_tag) : (position == 1 ? mContext.getDrawable(R.drawable.bg_second_tag) : mContext.getDrawable(R.drawable.bg_third_tag)));
            } else {
                tagTv.setVisibility(View.GONE);
            }
        }
    }
}
