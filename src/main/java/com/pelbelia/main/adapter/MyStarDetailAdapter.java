/*
 * Shows VipDetailBean records in a RecyclerView, one row each with description, creation time,
 * coin amount and money. The list (mList), the inflater and the context come from RefreshAdapter.
 * Rows of type 1 color the coin amount with color_48 and hide the money field; every other type
 * uses color_common and shows it.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.VipDetailBean;

/**
 * 电量使用详情适配器
 */

public class MyStarDetailAdapter extends RefreshAdapter<VipDetailBean> {

    public MyStarDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view, which RecyclerView does itself.
        return new Vh(mInflater.inflate(R.layout.item_star_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        ((Vh) vh).recycle();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView item_tv_star_detail_name;
        TextView item_tv_star_detail_time;
        TextView item_tv_star_detail_star;
        TextView item_tv_star_detail_money;

        public Vh(View itemView) {
            super(itemView);
            item_tv_star_detail_name = (TextView) itemView.findViewById(R.id.item_tv_star_detail_name);
            item_tv_star_detail_time = (TextView) itemView.findViewById(R.id.item_tv_star_detail_time);
            item_tv_star_detail_star = (TextView) itemView.findViewById(R.id.item_tv_star_detail_star);
            item_tv_star_detail_money = (TextView) itemView.findViewById(R.id.item_tv_star_detail_money);
        }
        void setData(VipDetailBean bean, int position) {
            // The "" + concatenation turns any value into text, so a null description shows as
            // "null".
            item_tv_star_detail_name.setText(""+bean.getDescription());
            item_tv_star_detail_time.setText(""+bean.getCreateTime());
            item_tv_star_detail_star.setText(""+bean.getCoin());
            item_tv_star_detail_money.setText(""+bean.getMoney());
            // Both branches set the color and the visibility, so a recycled holder never keeps the
            // previous row's styling.
            if (bean.getType()==1){
                item_tv_star_detail_star.setTextColor(mContext.getResources().getColor(R.color.color_48));
                item_tv_star_detail_money.setVisibility(View.GONE);
            }else {
                item_tv_star_detail_star.setTextColor(mContext.getResources().getColor(R.color.color_common));
                item_tv_star_detail_money.setVisibility(View.VISIBLE);
            }
        }
        void recycle() {
        }
    }
    /**
     * 长按接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }


}
