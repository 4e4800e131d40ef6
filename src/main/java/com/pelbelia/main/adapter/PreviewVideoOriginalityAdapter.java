/*
 * Shows a list of image addresses, one ImageView per item loaded through ImgLoader. The list
 * passed in is stored without copying. It must not be null, and the caller must call a notify
 * method after changing it.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

import java.util.List;

/**
 * 作品的原图（生成时上传的参考图）
 */
public class PreviewVideoOriginalityAdapter extends RecyclerView.Adapter<PreviewVideoOriginalityAdapter.ViewHolder> {

    private List<String> imageList;
    private Context context;

    public PreviewVideoOriginalityAdapter(List<String> data, Context context) {
        this.imageList = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_originality, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Uses the context given to the constructor, not the parent's.
        ImgLoader.display(context, imageList.get(position), holder.item_iv_originality);
    }

    @Override
    public int getItemCount() {
        // A null list throws here; an empty list shows no rows.
        return imageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_iv_originality;

        ViewHolder(View itemView) {
            super(itemView);
            item_iv_originality = itemView.findViewById(R.id.item_iv_originality);
        }
    }
}
