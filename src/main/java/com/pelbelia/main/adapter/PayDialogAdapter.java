/*
 * Lists payment methods (CoinPayBean) in a RecyclerView, each with an icon loaded through
 * ImgLoader, a name and a check mark. The mark is shown on the item at index. Taps and long
 * presses pass the bind-time position to OnItemClickListener. The mark moves only when the host
 * calls setIndex, which rebinds every item.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

import java.util.List;

public class PayDialogAdapter extends RecyclerView.Adapter<PayDialogAdapter.ViewHolder> {
    private List<CoinPayBean> mData;
    private Context context;
    /**
     * Starts at 0, so the first method is marked before any choice is made.
     */
    private int index = 0;
    // ListView 点击事件
    private OnItemClickListener onItemClickListener;

    public PayDialogAdapter(List<CoinPayBean> data, Context context) {
        mData = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_dialog, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CoinPayBean coinPay = mData.get(position);
        // Both listeners are replaced on every bind, so a recycled view reports its current
        // position and bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, coinPay);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        // A null entry skips the name and icon but still gets its check mark below.
        if (coinPay != null) {
         holder.item_iv_pay_name.setText(coinPay.getName());
            ImgLoader.display(context, coinPay.getThumb(), holder.item_iv_pay);
        }
        // Both branches set the image, so a recycled row always matches the current index.
        if (position==index){
            holder.item_iv_select.setImageResource(R.mipmap.bg_login_check_1);
        }else {
            holder.item_iv_select.setImageResource(R.mipmap.bg_login_check_0);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_iv_pay;
        TextView item_iv_pay_name;
        ImageView item_iv_select;

        ViewHolder(View itemView) {
            super(itemView);
            item_iv_pay = (ImageView) itemView.findViewById(R.id.item_iv_pay);
            item_iv_pay_name = (TextView) itemView.findViewById(R.id.item_iv_pay_name);
            item_iv_select = (ImageView) itemView.findViewById(R.id.item_iv_select);
        }
    }

    /**
     * 长按接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, CoinPayBean coinPay);
        void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Stores the new choice and calls notifyDataSetChanged, so the previous mark clears and the
     * new one appears together.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }
}
