/*
 * Shows membership purchase options as cards, each with a name, a price, a struck-through original
 * price, a bonus coin count and a duration in days; one card at a time is highlighted. The
 * highlighted card is tracked by the index position rather than by a flag on the beans, and starts
 * at the first card. A tap reports the position and bean to the listener, then moves the highlight
 * there and redraws every card. The data list is kept by reference, so getItemCount follows the
 * caller's list.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.VipBuyBean;

import java.util.List;

public class VipPayItemAdapter extends RecyclerView.Adapter<VipPayItemAdapter.ViewHolder> {
    private List<VipBuyBean> mData;
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Position of the highlighted card. 0 highlights the first card before any tap, and a value
     * outside the list highlights none.
     */
    private int index = 0;

    public VipPayItemAdapter(List<VipBuyBean> data, Context context) {
        this.mData = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_pay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Highlight styling depends on the position alone and is applied before the bean is read,
        // so even a null entry can be highlighted.
        if (position == index) {
            holder.item_pay_fl_parent.setBackgroundResource(R.drawable.item_pay_bg_true);
            holder.item_tv_vip_type.setTextColor(context.getResources().getColor(R.color.color_common));
            holder.item_tv_money.setTextColor(context.getResources().getColor(R.color.color_common));
            holder.item_tv_vip_name.setTextColor(context.getResources().getColor(R.color.color_common));
        } else {
            holder.item_pay_fl_parent.setBackgroundResource(R.drawable.film_describe_bg);
            holder.item_tv_vip_type.setTextColor(context.getResources().getColor(R.color.white));
            holder.item_tv_money.setTextColor(context.getResources().getColor(R.color.white));
            holder.item_tv_vip_name.setTextColor(context.getResources().getColor(R.color.white));
        }
        final VipBuyBean vipBuyBean = mData.get(position);
        // A null entry keeps the texts left on the recycled holder, but it still gets a click
        // listener, which reports a null bean.
        if (vipBuyBean != null) {
            //会员类型
            holder.item_tv_vip_type.setText(vipBuyBean.getName() + "");
            //会员价格
            holder.item_tv_money.setText(vipBuyBean.getMoney() + "");
            //原价 添加删除线
            holder.item_tv_vip_old_money.setPaintFlags(holder.item_tv_vip_old_money.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            //赠送星币数量
            holder.item_tv_sums.setText(vipBuyBean.getGive() + "星币");
            // The original price gets the yuan sign in front; the trailing + "" turns the value
            // into a string whatever type the getter returns.
            holder.item_tv_vip_old_money.setText("￥" + vipBuyBean.getMoney_original()+"");
            //充值天数
            holder.item_tv_vip_day.setText(vipBuyBean.getDays() + "天");
        }
        holder.item_pay_fl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before setIndex, so during the callback index still holds the
                // previous selection.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, vipBuyBean);
                }
                setIndex(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout item_pay_fl_parent;
        TextView item_tv_vip_type;
        TextView item_tv_money;
        TextView item_tv_vip_name;
        TextView item_tv_vip_old_money;
        TextView item_tv_vip_date;
        TextView item_tv_sums;
        TextView item_tv_vip_day;
        ViewHolder(View itemView) {
            super(itemView);
            item_pay_fl_parent = itemView.findViewById(R.id.item_pay_fl_parent);
            item_tv_vip_type = itemView.findViewById(R.id.item_tv_vip_type);
            item_tv_money = itemView.findViewById(R.id.item_tv_money);
            item_tv_vip_name = itemView.findViewById(R.id.item_tv_vip_name);
            item_tv_vip_old_money = itemView.findViewById(R.id.item_tv_vip_old_money);
            item_tv_vip_date = itemView.findViewById(R.id.item_tv_vip_date);
            item_tv_sums = itemView.findViewById(R.id.item_tv_sums);
            item_tv_vip_day = itemView.findViewById(R.id.item_tv_vip_day);

        }
    }

    /**
     * Receives the position first and then the bean, the reverse of the order used by the shared
     * OnItemClickListener in the other adapters.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, VipBuyBean vipBuyBean);

        void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Public, so callers can preselect a card; every change rebinds all rows, not just the old and
     * new highlights.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }
}
