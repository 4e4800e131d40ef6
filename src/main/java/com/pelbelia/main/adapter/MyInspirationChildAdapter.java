/*
 * Binds a list of AiVideoPollResultBean items into rows for a ListView or GridView host. Each row
 * shows a cover image, a type badge and, depending on the bean's status, a progress label, a
 * failure label or a duration. setEdit switches an edit mode that shows a check control on every
 * row. Ticking that control writes isSelected back into the bean and reports the bean and its new
 * state to the OnChangeNums listener. The selection therefore lives in the beans themselves, and
 * the adapter reads the caller's list directly, without copying it.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiVideoPollResultBean;
import com.pelbelia.main.utils.AIField;

import java.util.List;
import java.util.Locale;

/**
 * 我的灵感
 */
public class MyInspirationChildAdapter extends BaseAdapter {

    /**
     * Stored as passed in, not copied. getCount, getItem and getView all index into it, so it must
     * not be null.
     */
    private List<AiVideoPollResultBean> list;
    private Context context;
    // ListView 点击事件
    private OnItemClickListener onItemClickListener;
    //监听条目的选择状态
    private OnChangeNums onChangeNums;
    /**
     * Called from the check control after isSelected has already been written, with the bean and
     * its new checked state.
     */
    public interface OnChangeNums{
        void onChange(AiVideoPollResultBean bean,boolean flag);
    }
    /**
     * Read only in getView, so change it through setEdit, which also rebinds the visible rows.
     */
    private boolean isEdit =false;  //判断当前是否处于编辑下状态

    /**
     * The context is used both to inflate rows and to load images through ImgLoader.
     */
    public MyInspirationChildAdapter(List<AiVideoPollResultBean> list, Context context){
        this.list =list;
        this.context=context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AiVideoPollResultBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A reused convertView brings its Holder in the tag, so findViewById runs only when a row
        // is first inflated. Because rows are reused, every view set below must be set again on
        // each bind, or it keeps what the previous bean put there.
        Holder holder = null;
        View view = convertView;
        if(view == null) {
            // Inflated with no parent, so the layout_ attributes on the root of item_inspiration
            // are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_inspiration,null);
            holder = new Holder();
            holder.item_iv_bg=view.findViewById(R.id.item_iv_bg);
            holder.item_inspiration_select=view.findViewById(R.id.item_inspiration_select);
            holder.item_fl_ins=view.findViewById(R.id.item_fl_ins);
            holder.ins_tv_type =view.findViewById(R.id.ins_tv_type);
            holder.ins_iv_music =view.findViewById(R.id.ins_iv_music);
            holder.ins_tv_time=view.findViewById(R.id.ins_tv_time);
            holder.item_tv_jd=view.findViewById(R.id.item_tv_jd);
            view.setTag(holder);
        }
        else {
            holder = (Holder) view.getTag();
        }

        if (isEdit){
            holder.item_inspiration_select.setVisibility(View.VISIBLE);
        }else {
            holder.item_inspiration_select.setVisibility(View.GONE);
        }
        // Set again on every bind so a reused row shows and reports the bean at its current
        // position, not the one it was first built for. The old listener is taken off first, so
        // showing the bean's tick reports nothing.
        holder.item_inspiration_select.setOnCheckedChangeListener(null);
        holder.item_inspiration_select.setChecked(list.get(position).isSelected);
        holder.item_inspiration_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is final for this bind, and the listener is replaced on every bind, so
                // it always refers to the bean this row currently shows.
                list.get(position).isSelected = isChecked;
                if (onChangeNums!=null){
                    onChangeNums.onChange(list.get(position),isChecked);
                }
            }
        });
        // Rows branch on type first, then on status. Status 3 shows the in-progress label over the
        // placeholder, status 4 shows the failure label, and any other status shows the thumbnail,
        // or the placeholder when thumb_url is null or empty. A type that matches none of the four
        // AIField constants changes none of the row's views.
        AiVideoPollResultBean bean =list.get(position);
        if (bean.getType()==AIField.PAINTPHOTOType){//图片
            if (bean.getStatus()==3L){
                holder.item_iv_bg.setImageResource(R.mipmap.bg);
                holder.item_tv_jd.setVisibility(View.VISIBLE);
                holder.item_tv_jd.setText("图片生成中10%");
            }else if (bean.getStatus()==4L){
                holder.item_iv_bg.setImageResource(R.mipmap.bg);
                holder.item_tv_jd.setVisibility(View.VISIBLE);
                holder.item_tv_jd.setText("生成失败");
            }else {
                if (bean.getThumb_url()!=null&&!"".equals(bean.getThumb_url())){
                    // For pictures, thumb_url may hold several comma-separated URLs and only the
                    // first is loaded, so "a.jpg,b.jpg" shows a.jpg. The length check covers a
                    // value made only of commas, which splits into an empty array.
                    String []ss = bean.getThumb_url().split(",");
                    if (ss.length!=0){
                        ImgLoader.display(context, ss[0],  holder.item_iv_bg);
                    }
                    holder.item_tv_jd.setVisibility(View.GONE);
                }else {
                    holder.item_iv_bg.setImageResource(R.mipmap.bg);
                    holder.item_tv_jd.setVisibility(View.GONE);
                }
            }
            // Pictures hide both the duration and the music icon, whatever their status.
            holder.ins_iv_music.setVisibility(View.GONE);
            holder.ins_tv_time.setVisibility(View.GONE);
            holder.ins_tv_type.setText("图片");
            holder.ins_tv_type.setBackgroundResource(R.mipmap.inspiration_photo);
        }else if (bean.getType()==AIField.AIVIDEOType){//AIVIDEOType视频
            if (bean.getStatus()==3L){
                holder.item_iv_bg.setImageResource(R.mipmap.bg);
                holder.item_tv_jd.setVisibility(View.VISIBLE);
                holder.ins_tv_time.setVisibility(View.GONE);
                holder.item_tv_jd.setText("视频生成中10%");
            }else if (bean.getStatus()==4L){
                holder.item_iv_bg.setImageResource(R.mipmap.bg);
                holder.item_tv_jd.setVisibility(View.VISIBLE);
                holder.ins_tv_time.setVisibility(View.GONE);
                holder.item_tv_jd.setText("生成失败");
            }else {
                if (bean.getThumb_url()!=null&&!"".equals(bean.getThumb_url())){
                    // Unlike pictures, the whole thumb_url is passed as one URL, with no comma
                    // split.
                    ImgLoader.display(context, bean.getThumb_url(), holder.item_iv_bg);
                    holder.item_tv_jd.setVisibility(View.GONE);
                    holder.ins_tv_time.setVisibility(View.VISIBLE);
                    // getVideoTime() is in seconds and shown as minutes and seconds, so 7 gives
                    // "00:07".
                    String s = String.format(Locale.getDefault(), "%02d:%02d", bean.getVideoTime() / 60, bean.getVideoTime() % 60);
                    holder.ins_tv_time.setText(s);
                }else {
                    holder.item_iv_bg.setImageResource(R.mipmap.bg);
                    holder.item_tv_jd.setVisibility(View.GONE);
                    holder.ins_tv_time.setVisibility(View.GONE);
                }
            }
            holder.ins_iv_music.setVisibility(View.GONE);
            holder.ins_tv_type.setText("视频");
            holder.ins_tv_type.setBackgroundResource(R.mipmap.inspiration_film);

        }else if (bean.getType()==AIField.MUSICType){
            if (bean.getStatus()==3L){
                holder.item_iv_bg.setImageResource(R.mipmap.bg);
                holder.item_tv_jd.setVisibility(View.VISIBLE);
                holder.ins_tv_time.setVisibility(View.GONE);
                holder.item_tv_jd.setText("音乐生成中10%");
            }else if (bean.getStatus()==4L){
                holder.item_iv_bg.setImageResource(R.mipmap.bg);
                holder.item_tv_jd.setVisibility(View.VISIBLE);
                holder.ins_tv_time.setVisibility(View.GONE);
                holder.item_tv_jd.setText("生成失败");
            }else {
                if (bean.getThumb_url()!=null&&!"".equals(bean.getThumb_url())){
                    ImgLoader.display(context, bean.getThumb_url(), holder.item_iv_bg);
                    holder.item_tv_jd.setVisibility(View.GONE);
                    holder.ins_tv_time.setVisibility(View.VISIBLE);
                    // Minutes are not capped at two digits, so 125 seconds gives "02:05" and 6000
                    // seconds gives "100:00".
                    String s = String.format(Locale.getDefault(), "%02d:%02d", bean.getVideoTime() / 60, bean.getVideoTime() % 60);
                    holder.ins_tv_time.setText(s);
                }else {
                    holder.item_iv_bg.setImageResource(R.mipmap.bg);
                    holder.item_tv_jd.setVisibility(View.GONE);
                    holder.ins_tv_time.setVisibility(View.GONE);
                }
            }
            holder.ins_iv_music.setVisibility(View.VISIBLE);
            holder.ins_tv_type.setText("音乐");
            holder.ins_tv_type.setBackgroundResource(R.mipmap.inspiration_music);
        }else if(bean.getType()==AIField.AIFILMType){
            if (bean.getStatus()==3L){
                holder.item_iv_bg.setImageResource(R.mipmap.bg);
                holder.item_tv_jd.setVisibility(View.VISIBLE);
                holder.ins_tv_time.setVisibility(View.GONE);
                holder.item_tv_jd.setText("影视生成中10%");
            }else if (bean.getStatus()==4L){
                holder.item_iv_bg.setImageResource(R.mipmap.bg);
                holder.item_tv_jd.setVisibility(View.VISIBLE);
                holder.ins_tv_time.setVisibility(View.GONE);
                holder.item_tv_jd.setText("生成失败");
            }else {
                if (bean.getThumb_url()!=null&&!"".equals(bean.getThumb_url())){
                    ImgLoader.display(context, bean.getThumb_url(), holder.item_iv_bg);
                    holder.item_tv_jd.setVisibility(View.GONE);
                    holder.ins_tv_time.setVisibility(View.VISIBLE);
                    String s = String.format(Locale.getDefault(), "%02d:%02d", bean.getVideoTime() / 60, bean.getVideoTime() % 60);
                    holder.ins_tv_time.setText(s);
                }else {
                    holder.item_iv_bg.setImageResource(R.mipmap.bg);
                    holder.item_tv_jd.setVisibility(View.GONE);
                    holder.ins_tv_time.setVisibility(View.GONE);
                }
            }
            holder.ins_iv_music.setVisibility(View.GONE);
            holder.ins_tv_type.setText("影视");
            holder.ins_tv_type.setBackgroundResource(R.mipmap.inspiration_video);
        }
        return view;
    }

    /**
     * Holds the views found once per inflated row; it is stored in the row's tag and read back on
     * reuse.
     */
    class Holder {
        private ImageView item_iv_bg;
        private CompoundButton item_inspiration_select;
        private FrameLayout item_fl_ins;
        private TextView ins_tv_type;
        //音乐
        private ImageView ins_iv_music;
        //时间
        private TextView ins_tv_time;
        private TextView item_tv_jd;
    }

    /**
     * Calls notifyDataSetChanged so every visible row shows or hides its check control at once.
     * Leaving edit mode does not clear isSelected in any bean.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * 长按接口
     */
    public interface OnItemClickListener {
         void onItemClick(int position);
         void onItemLongClick(int position);
    }

    /**
     * Pass null to stop the reports; the check handler tests for null before each call.
     */
    public void setOnChangeNums(OnChangeNums onChangeNums) {
        this.onChangeNums = onChangeNums;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
