/*
 * Shows a feed of videos. Each row gets a thumbnail whose height follows the video's proportion, a
 * play icon, a like icon with its count, and the uploader's avatar and name. A click on a row
 * passes its VideoBean and position to the item listener. mList, mInflater, mContext and
 * mOnItemClickListener are not declared here and come from RefreshAdapter. One TXVodPlayer is
 * built in the constructor, set muted, looping and auto-playing with the shared request headers,
 * and is driven by playPause, playResume and onDestory. setData always hides home_video_cardView
 * and shows home_cardView.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.utils.AIField;

/**
 * 首页-视频 适配器
 */

public class MainHomeAdapter extends RefreshAdapter<VideoBean> {

    TXVodPlayer mPlayer;
    private Context context;

    public MainHomeAdapter(Context context) {
        super(context);
        // The single player uses fill-screen rendering, a cache of up to 15 items, a progress
        // interval of 200 and volume 0.
        mPlayer = new TXVodPlayer(mContext);
        this.context = context;
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setMaxCacheItems(15);
        config.setProgressInterval(200);
        config.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(config);
        mPlayer.setAutoPlay(true);
        mPlayer.setLoop(true);
        mPlayer.setAudioPlayoutVolume(0);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        ((Vh) vh).recycle();
    }

    /**
     * Matches by id and removes only the first match. An id that is not in the list leaves the
     * list unchanged.
     */
    public void deleteVideo(String videoId) {
        int index = -1;
        for (int i = 0, size = mList.size(); i < size; i++) {
            if (videoId.equals(mList.get(i).getId())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mList.remove(index);
            // Every row is rebound because the rows after the removed one hold position tags that
            // have now shifted.
            notifyDataSetChanged();
        }
    }


    class Vh extends RecyclerView.ViewHolder {

        ImageView mThumb;
        ImageView mAvatar;
        TextView mName;
        TextView mTitle;
        CardView home_cardView;
        TextView home_item_flow_sum;
        ImageView iv_zan;
        ImageView iv_video;
        CardView home_video_cardView;
        TXCloudVideoView video_view;

        public Vh(View itemView) {
            super(itemView);
            mThumb = (ImageView) itemView.findViewById(R.id.thumb);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mName = (TextView) itemView.findViewById(R.id.name);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            home_cardView = itemView.findViewById(R.id.home_cardView);
            home_video_cardView = itemView.findViewById(R.id.home_video_cardView);
            video_view = itemView.findViewById(R.id.video_view);
            home_item_flow_sum = itemView.findViewById(R.id.home_item_flow_sum);
            iv_zan = itemView.findViewById(R.id.iv_zan);
            iv_video = itemView.findViewById(R.id.iv_video);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(VideoBean bean, int position) {
            // mOnClickListener reads this tag to find the bean, and each bind resets it to the
            // row's current position.
            itemView.setTag(position);
            ViewGroup.LayoutParams lp = mThumb.getLayoutParams();
            // Example: "1:1" gives 150 dp, which is 300 px at density 2.0. Any other value gives
            // 200 dp.
            lp.height = getDynamicHeight(bean.getProportion());
            mThumb.setLayoutParams(lp);
            // The play icon is hidden only for items of type PAINTPHOTOType.
            if (bean.getThingsType() == AIField.PAINTPHOTOType) {
                iv_video.setVisibility(View.GONE);
            } else {
                iv_video.setVisibility(View.VISIBLE);
            }
            ImgLoader.display(mContext, bean.getThumb(), mThumb);

            // A description that is null or empty hides the title, so a reused row shows no
            // leftover text.
            if (bean.getDescription() != null && !"".equals(bean.getDescription())) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(bean.getDescription());
            } else {
                mTitle.setVisibility(View.GONE);
            }
            // A like value of 0 shows ax_no, and any other value shows ax_y.
            if (bean.getLike() == 0) {
                iv_zan.setImageResource(R.mipmap.ax_no);
            } else {
                iv_zan.setImageResource(R.mipmap.ax_y);
            }
            home_item_flow_sum.setText("" + bean.getLikeNum());
            UserBean u = bean.getUserBean();
            // With no user, the avatar and name are cleared, so a reused holder keeps no earlier
            // user.
            if (u != null) {
                ImgLoader.display(mContext, u.getAvatarThumb(), mAvatar);
                mName.setText(u.getUserNiceName());
            } else {
                ImgLoader.clear(mContext, mAvatar);
                mName.setText("");
            }
            home_video_cardView.setVisibility(View.GONE);
            home_cardView.setVisibility(View.VISIBLE);
        }


        /**
         * Clears both images so a reused row does not show an earlier row's pictures.
         */
        void recycle() {
            ImgLoader.clear(mContext, mAvatar);
            ImgLoader.clear(mContext, mThumb);
        }
    }

    /**
     * A null proportion gives 200 dp and "1:1" gives 150 dp. Every other string, including "9:16",
     * "3:4" and "4:3", falls through the switch and gives 200 dp.
     */
    private int getDynamicHeight(String proportion) {
        if (proportion == null) {
            return dpToPx(200);
        }
        switch (proportion) {
            case "1:1"://1:1,3:4,4:3,9:16
                return dpToPx(150);
            case "9:16":
            case "3:4":
            default:
            case "4:3":
        }
        return dpToPx(200);
    }

    /**
     * The cast truncates the result. Example: 150 dp at density 2.625 is 393.75, which becomes 393
     * px.
     */
    private int dpToPx(int dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only views that setData has tagged carry a position, so an untagged view is ignored.
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

    /**
     * Pauses the one player that all rows share.
     */
    public void playPause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void playResume() {
        if (mPlayer != null) {
            mPlayer.resume();
        }
    }

    public void onDestory() {
        if (mPlayer != null) {
            mPlayer.stopPlay(false);
        }
    }
}
