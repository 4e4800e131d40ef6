/*
 * Lists dubbing voices, each with an avatar and a voice name, and marks one position as selected
 * with a highlighted background and different text colour. Taps and long presses only report the
 * position to the registered OnItemClickListener; the selection changes only when the caller calls
 * setIndex, which redraws every row.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.DubBean;

import java.util.List;

public class DubPeopleAdapter extends RecyclerView.Adapter<DubPeopleAdapter.ViewHolder> {

    private List<DubBean> peopleList;
    private Context context;

    /**
     * Selected position, starting at 0 so the first voice is highlighted until setIndex is called.
     */
    private int index = 0;

    public DubPeopleAdapter(List<DubBean> data, Context context) {
        this.peopleList = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dub_people, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ImgLoader.display(context, peopleList.get(position).getAvatar(), holder.dub_iv_item_style);
        holder.dub_tv_item_name.setText(peopleList.get(position).getVoiceName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Unlike a self-selecting list, the click does not move the highlight here;
                    // the listener has to call setIndex for the row to change.
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press so it is not followed by a click.
                return true;
            }
        });

        // Both branches set colour and background, because a recycled row may carry the selected
        // style from another position.
        if (position == index) {
            holder.dub_tv_item_name.setTextColor(context.getResources().getColor(R.color.rb_db));
            holder.dub_ll_item.setBackgroundResource(R.drawable.film_generate_bg_true);
        } else {
            holder.dub_tv_item_name.setTextColor(context.getResources().getColor(R.color.white));
            holder.dub_ll_item.setBackgroundResource(R.color.color_home_bg);
        }
    }

    @Override
    public int getItemCount() {
        return peopleList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView dub_iv_item_style;
        TextView dub_tv_item_name;
        RelativeLayout dub_ll_item;

        ViewHolder(View itemView) {
            super(itemView);
            dub_iv_item_style = itemView.findViewById(R.id.dub_iv_item_style);
            dub_tv_item_name = itemView.findViewById(R.id.dub_tv_item_name);
            dub_ll_item = itemView.findViewById(R.id.dub_ll_item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    /**
     * notifyDataSetChanged rebinds all rows so the old and new selections both update.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }
}
