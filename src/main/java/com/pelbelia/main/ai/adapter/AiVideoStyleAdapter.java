/*
 * Shows a list of selectable styles, each with a name and a picture; a tap makes that style the
 * selected one and reports its id. Selection lives in each AiVideoStyleBean's isSelected flag, so
 * rows are redrawn from the beans, and setData keeps whatever selection the incoming beans carry.
 * The selected row gets the highlighted background drawable and the rest get the plain one.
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

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiVideoStyleBean;

import java.util.ArrayList;
import java.util.List;

public class AiVideoStyleAdapter extends RecyclerView.Adapter<AiVideoStyleAdapter.VH> {

    private Context context;
    /**
     * Adapter-owned list: setData copies entries into it, so later changes to the caller's list do
     * not show here until setData is called again.
     */
    private List<AiVideoStyleBean> lists;
    private OnItemClickListener<String> onItemClickListener;

    public AiVideoStyleAdapter(Context context) {
        this.context = context;
        lists = new ArrayList<>();
    }

    /**
     * Replaces the whole contents and redraws every row; an empty list clears the adapter, and the
     * isEmpty check only skips a needless clear.
     */
    public void setData(List<AiVideoStyleBean> data) {
        if (!lists.isEmpty()) {
            lists.clear();
        }
        lists.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_ai_video_style, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        AiVideoStyleBean aiVideoStyleBean = lists.get(position);
        holder.nameTv.setText(aiVideoStyleBean.name);
        ImgLoader.display(context, aiVideoStyleBean.img_url, holder.picIv);
        holder.bodyLl.setBackground(context.getDrawable(aiVideoStyleBean.isSelected ?
                R.drawable.bg_4f42de_110d24_16 : R.drawable.bg_110d24_16));
        holder.bodyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so the listener already sees
                // the new isSelected flags; it receives the style id, not the bean.
                setSelect(aiVideoStyleBean.id);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(
                            aiVideoStyleBean.id, position);
                }
            }
        });
    }

    /**
     * Marks every bean whose id equals the given one and unmarks the rest, then rebinds all rows.
     * With ids "a", "b", "a" and a tap on "a", rows 0 and 2 both end up selected.
     */
    private void setSelect(String id) {
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).isSelected = lists.get(i).id.equals(id);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private LinearLayout bodyLl;
        private ImageView picIv;
        private TextView nameTv;

        public VH(@NonNull View itemView) {
            super(itemView);
            bodyLl = itemView.findViewById(R.id.body_ll);
            picIv = itemView.findViewById(R.id.pic_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
        }
    }

}
