/*
 * Shows the user's own generated works as cards: pictures, videos, music and film-type items. Each
 * item's type picks one of four branches keyed by AIField constants. Its status picks a
 * placeholder with fixed in-progress text (3), a placeholder with a failure text (4), or the
 * finished thumbnail. Each branch sets the type label's text and background. Every card forwards
 * taps, together with its bean from mList, to the item listener inherited from RefreshAdapter.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiVideoPollResultBean;
import com.pelbelia.main.utils.AIField;

import java.util.Locale;

public class UserAiViewAdapter extends RefreshAdapter<AiVideoPollResultBean> {
    /**
     * Holds the same context given to the base class; it is used for image loading.
     */
    private Context context;

    public UserAiViewAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_ai_painting_mine, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AiVideoPollResultBean aiImageBean = mList.get(position);
        // An item whose type matches none of the four constants gets no view changes here, so its
        // card shows whatever was last bound to the holder; only the click listener is set.
        if(aiImageBean.getType()== AIField.PAINTPHOTOType){
            // Statuses 3 and 4 both swap in the bg placeholder and show the progress text; they
            // differ only in the message.
            if(aiImageBean.getStatus()==3){
                ((VH)holder).videoPic.setImageResource(R.mipmap.bg);
                ((VH)holder).item_tv_jd.setVisibility(View.VISIBLE);
                ((VH)holder).item_tv_jd.setText("图片生成中10%");
            }else  if(aiImageBean.getStatus()==4){
                ((VH)holder).videoPic.setImageResource(R.mipmap.bg);
                ((VH)holder).item_tv_jd.setVisibility(View.VISIBLE);
                ((VH)holder).item_tv_jd.setText("生成失败");
            }else {
                // A picture thumbnail can hold several comma-separated URLs, and only the first is
                // shown: "u1,u2" displays "u1".
                if(aiImageBean.getThumb_url()!=null&&!"".equals(aiImageBean.getThumb_url())){
                    String[] split = aiImageBean.getThumb_url().split(",");
                    // The length check matters for a value made only of commas: "," splits to an
                    // empty array, so nothing is loaded.
                    if(split!=null&&split.length!=0){
                        ImgLoader.display(context, split[0], ((VH) holder).videoPic);
                    }
                    ((VH)holder).item_tv_jd.setVisibility(View.GONE);
                }else {
                    ((VH)holder).videoPic.setImageResource(R.mipmap.bg);
                    ((VH)holder).item_tv_jd.setVisibility(View.GONE);
                }
            }
            ((VH)holder).ins_tv_time.setVisibility(View.GONE);
            ((VH)holder).ins_tv_type.setText("图片");
            ((VH)holder).ins_tv_type.setBackgroundResource(R.mipmap.inspiration_photo);
        }else  if(aiImageBean.getType()==AIField.AIVIDEOType){
            // Same status scheme as pictures, except that the duration label is also hidden while
            // pending or failed, and a finished item shows its duration beside the thumbnail.
            if(aiImageBean.getStatus()==3){
                ((VH)holder).videoPic.setImageResource(R.mipmap.bg);
                ((VH)holder).item_tv_jd.setVisibility(View.VISIBLE);
                ((VH)holder).ins_tv_time.setVisibility(View.GONE);
                ((VH)holder).item_tv_jd.setText("视频生成中10%");
            }else  if(aiImageBean.getStatus()==4){
                ((VH)holder).videoPic.setImageResource(R.mipmap.bg);
                ((VH)holder).item_tv_jd.setVisibility(View.VISIBLE);
                ((VH)holder).ins_tv_time.setVisibility(View.GONE);
                ((VH)holder).item_tv_jd.setText("生成失败");
            }else {
                // With no thumbnail, only the duration is hidden; the image and progress views are
                // left as they are.
                if(aiImageBean.getThumb_url()==null||"".equals(aiImageBean.getThumb_url())){
                    ((VH)holder).ins_tv_time.setVisibility(View.GONE);
                }else {

                    // The whole thumbnail string is loaded as one URL here; only picture items are
                    // split on commas.
                    ImgLoader.display(context, aiImageBean.getThumb_url(), ((VH) holder).videoPic);
                    ((VH)holder).ins_tv_time.setVisibility(View.VISIBLE);
                    ((VH)holder).item_tv_jd.setVisibility(View.GONE);
                    // getVideoTime is in seconds and printed as minutes and seconds, e.g. 7
                    // gives "00:07". The device locale picks the digits.
                    String str_time = String.format(Locale.getDefault(), "%02d:%02d", aiImageBean.getVideoTime() / 60, aiImageBean.getVideoTime() % 60);
                    ((VH)holder).ins_tv_time.setText(str_time);
                }
            }
            ((VH)holder).ins_tv_type.setText("视频");
            ((VH)holder).ins_tv_type.setBackgroundResource(R.mipmap.inspiration_film);
        }else  if(aiImageBean.getType()==AIField.MUSICType){
            // Music items follow the video branch with their own in-progress text and type label.
            if(aiImageBean.getStatus()==3){
                ((VH)holder).videoPic.setImageResource(R.mipmap.bg);
                ((VH)holder).item_tv_jd.setVisibility(View.VISIBLE);
                ((VH)holder).ins_tv_time.setVisibility(View.GONE);
                ((VH)holder).item_tv_jd.setText("音乐生成中10%");
            }else  if(aiImageBean.getStatus()==4){
                ((VH)holder).videoPic.setImageResource(R.mipmap.bg);
                ((VH)holder).item_tv_jd.setVisibility(View.VISIBLE);
                ((VH)holder).ins_tv_time.setVisibility(View.GONE);
                ((VH)holder).item_tv_jd.setText("生成失败");
            }else {
                if(aiImageBean.getThumb_url()==null||"".equals(aiImageBean.getThumb_url())){
                    ((VH)holder).ins_tv_time.setVisibility(View.GONE);
                }else {
                    ImgLoader.display(context, aiImageBean.getThumb_url(), ((VH) holder).videoPic);
                    ((VH)holder).ins_tv_time.setVisibility(View.VISIBLE);
                    // Same minutes-and-seconds split as the video branch: 125 seconds gives
                    // "02:05".
                    String str_time = String.format(Locale.getDefault(), "%02d:%02d", aiImageBean.getVideoTime() / 60, aiImageBean.getVideoTime() % 60);
                    ((VH)holder).ins_tv_time.setText(str_time);
                    ((VH)holder).item_tv_jd.setVisibility(View.GONE);
                }
            }
            ((VH)holder).ins_tv_type.setText("音乐");
            ((VH)holder).ins_tv_type.setBackgroundResource(R.mipmap.inspiration_music);
        }else  if(aiImageBean.getType()==AIField.AIFILMType){
            // Film-type items also follow the video branch, with their own text, label and
            // background.
            if(aiImageBean.getStatus()==3){
                ((VH)holder).videoPic.setImageResource(R.mipmap.bg);
                ((VH)holder).item_tv_jd.setVisibility(View.VISIBLE);
                ((VH)holder).ins_tv_time.setVisibility(View.GONE);
                ((VH)holder).item_tv_jd.setText("影视生成中10%");
            }else  if(aiImageBean.getStatus()==4){
                ((VH)holder).videoPic.setImageResource(R.mipmap.bg);
                ((VH)holder).item_tv_jd.setVisibility(View.VISIBLE);
                ((VH)holder).ins_tv_time.setVisibility(View.GONE);
                ((VH)holder).item_tv_jd.setText("生成失败");
            }else {
                if(aiImageBean.getThumb_url()==null||"".equals(aiImageBean.getThumb_url())){
                    ((VH)holder).ins_tv_time.setVisibility(View.GONE);
                }else {
                    ImgLoader.display(context, aiImageBean.getThumb_url(), ((VH) holder).videoPic);
                    ((VH)holder).ins_tv_time.setVisibility(View.VISIBLE);
                    ((VH)holder).item_tv_jd.setVisibility(View.GONE);
                    // Hours are not split out, so 600 seconds gives "10:00" and 3600 gives
                    // "60:00".
                    String str_time = String.format(Locale.getDefault(), "%02d:%02d", aiImageBean.getVideoTime() / 60, aiImageBean.getVideoTime() % 60);
                    ((VH)holder).ins_tv_time.setText(str_time);
                }

            }
            ((VH)holder).ins_tv_type.setText("影视");
            ((VH)holder).ins_tv_type.setBackgroundResource(R.mipmap.inspiration_video);
        }

        ((VH)holder).itemView.setOnClickListener(view -> {
            // The bean is fetched from mList at click time, using the position captured when the
            // row was bound.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        });
    }

    /**
     * Caches the four views that every branch updates, plus the row root, which receives the click
     * listener.
     */
    class VH extends RecyclerView.ViewHolder {
        View itemView;
        ImageView videoPic ;
        TextView ins_tv_time ;
        TextView item_tv_jd;
        TextView ins_tv_type;


        public VH(View itemView) {
            super(itemView);
            this.itemView = itemView;
                 videoPic  = itemView.findViewById(R.id.video_pic);
                 ins_tv_time  = itemView.findViewById(R.id.ins_tv_time);
                 item_tv_jd  = itemView.findViewById(R.id.item_tv_jd);
                 ins_tv_type  = itemView.findViewById(R.id.ins_tv_type);

        }
    }
}
