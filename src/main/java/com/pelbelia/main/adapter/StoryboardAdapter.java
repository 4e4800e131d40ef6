/*
 * Shows storyboard segments as editable text boxes backed by the given list of strings. A
 * TextWatcher added once per holder writes edits straight back into that list and updates the
 * character count beside the box. Row, delete and add taps report a position to
 * OnItemClickListener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.main.R;

import java.util.List;

/**
 * 分镜列表：每个分镜可编辑，改动写回列表
 */
public class StoryboardAdapter extends RecyclerView.Adapter<StoryboardAdapter.ViewHolder> {

    /**
     * Shared with the caller and changed in place by edits, so the caller reads the current text
     * from its own list.
     */
    private List<String> storyboardList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public StoryboardAdapter(List<String> data, Context context) {
        this.storyboardList = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storyboard, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Added in onCreateViewHolder rather than onBindViewHolder so each holder gets exactly one
        // watcher; adding it on every bind would stack watchers on recycled holders.
        holder.item_et_storyboard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read when the text changes, so a recycled holder writes to the
                // row it currently shows.
                int position = holder.getAdapterPosition();
                // NO_POSITION occurs while the holder has no bound item; the size check skips
                // writes past the end of a list that has just shrunk.
                if (position != RecyclerView.NO_POSITION && position < storyboardList.size()) {
                    storyboardList.set(position, s.toString());
                }
                // Example: a 12-character text shows "12/100".
                holder.item_tv_sums.setText(s.length() + "/100");
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Titles count from 1, so position 0 is formatted into ai_storyboard_title as 1.
        holder.item_tv_title.setText(context.getString(R.string.ai_storyboard_title, position + 1));
        // setText fires the watcher, which writes the same string back into the list and refreshes
        // the count for the newly bound text.
        holder.item_et_storyboard.setText(storyboardList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.item_ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDeleteClick(position);
                }
            }
        });
        holder.item_ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemAddClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return storyboardList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_tv_title;
        EditText item_et_storyboard;
        TextView item_tv_sums;
        LinearLayout item_ll_delete;
        LinearLayout item_ll_add;

        ViewHolder(View itemView) {
            super(itemView);
            item_tv_title = itemView.findViewById(R.id.item_tv_title);
            item_et_storyboard = itemView.findViewById(R.id.item_et_storyboard);
            item_tv_sums = itemView.findViewById(R.id.item_tv_sums);
            item_ll_delete = itemView.findViewById(R.id.item_ll_delete);
            item_ll_add = itemView.findViewById(R.id.item_ll_add);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemDeleteClick(int position);

        void onItemAddClick(int position);
    }
}
