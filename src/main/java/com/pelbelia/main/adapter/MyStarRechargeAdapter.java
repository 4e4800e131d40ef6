/*
 * Lists recharge packages (CoinBean) as RecyclerView cards and highlights the one at index. A tap
 * only reports the position and bean to OnItemClickListener. The highlight moves only when the
 * host then calls setIndex, which rebinds every card. Each card shows the coin amount and, beneath
 * it, the price with a currency sign.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.bean.CoinBean;
import com.pelbelia.main.R;

import java.util.List;

/**
 * 小助手充值
 */

public class MyStarRechargeAdapter extends RecyclerView.Adapter<MyStarRechargeAdapter.ViewHolder> {
    /**
     * Kept by reference; getItemCount reads its size on every call, so the list must not be null.
     */
    private List<CoinBean> mData;
    private Context context;
    /**
     * Not checked against the list size, so an index outside 0 to size-1 highlights no card.
     */
    private int index = 0;//默认第一个选中
    // ListView 点击事件
    private OnItemClickListener onItemClickListener;

    public MyStarRechargeAdapter(List<CoinBean> data, Context context) {
        mData = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_star_recharge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CoinBean coinBean = mData.get(position);
        // The listener is set anew on each bind, so a recycled view reports the bean it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, coinBean);
                }
            }
        });
        // All three views are set in both branches, so a recycled card never keeps an earlier
        // highlight.
        if (index == position) {
            holder.item_ll_parent.setBackgroundResource(R.drawable.item_pay_bg_true);
           holder.item_iv_icon.setImageResource(R.mipmap.star);
            holder.item_star_recharge_money.setTextColor(context.getResources().getColor(R.color.color_common));
        } else {
            holder.item_ll_parent.setBackgroundResource(R.drawable.film_describe_bg);
            holder.item_iv_icon.setImageResource(R.mipmap.star_no);
            holder.item_star_recharge_money.setTextColor(context.getResources().getColor(R.color.white));
        }
        // A null entry still gets the highlight styling, but its texts are not set.
        if (coinBean != null) {
            holder.item_star_recharge_money.setText(""+coinBean.getCoin());
            // The coin amount is shown as a bare number and the price gets the "￥" prefix, so coin
            // 100 and money 6 show "100" and "￥6".
            holder.item_star_recharge_money_old.setText("￥"+coinBean.getMoney());
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout item_ll_parent;
       ImageView item_iv_icon;
        TextView item_star_recharge_money;
        TextView item_star_recharge_money_old;


        ViewHolder(View itemView) {
            super(itemView);
            item_ll_parent = (RelativeLayout) itemView.findViewById(R.id.item_ll_parent);
            item_iv_icon = (ImageView) itemView.findViewById(R.id.item_iv_icon);
            item_star_recharge_money = itemView.findViewById(R.id.item_star_recharge_money);
            item_star_recharge_money_old = itemView.findViewById(R.id.item_star_recharge_money_old);
        }
    }

    /**
     * 长按接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position, CoinBean coinBean);

        void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every card, so both the old and the new highlight are redrawn.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }
}
