package com.pelbelia.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.MagicBean;
import com.pelbelia.main.bean.MagicSelectBean;
import com.pelbelia.main.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter per tab (parentPos). Each row is an option group with its own grid. Picks are
 * recorded in this adapter's own selectBeanList.
 */
public class MagicAdapter extends RecyclerView.Adapter<MagicAdapter.ViewHolder> {
    private List<MagicBean.MagicChildBean> mData;//列表数据
    private MagicTabAdapter magicTabAdapter;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private int parentPos;
    private List<MagicSelectBean> selectBeanList = new ArrayList<>();
    private boolean isSelect = false;

    //自定义构造函数，传入数据进行使用
    public MagicAdapter(MagicTabAdapter magicTabAdapter, List<MagicBean.MagicChildBean> data, Context context,int parentPos) {
        this.mData = data;
        this.context = context;
        this.magicTabAdapter = magicTabAdapter;
        this.parentPos = parentPos;
    }

    /**
     * 加载布局文件，生成一个管理者对象出去
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_magic, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Type 1 groups get the "multi-select" suffix on their title. Other types show the bare
        // key.
        if (mData.get(position).getType()==1){
            holder.item_magic_tv_name.setText(mData.get(position).getKey() +"（"+"可多选"+"）");
        }else{
            holder.item_magic_tv_name.setText(mData.get(position).getKey() + "");
        }
        // A new ItemMagicAdapter is built on every bind, so a row's picks survive scrolling only
        // by being restored from magicTabAdapter and selectBeanList below.
        ItemMagicAdapter itemMagicAdapter = new ItemMagicAdapter(mData.get(position).getStringList(), context);


        // Restore reads magicTabAdapter's list, then this adapter's selectBeanList written by
        // itemMagic. A tab list entry must match both the row position and this tab's parentPos.
        // If several match, the last one wins.
        if (magicTabAdapter.getSelectBeanList() != null) {
            if (magicTabAdapter.getSelectBeanList().size()>0) {
                for (int i = 0; i < magicTabAdapter.getSelectBeanList().size(); i++) {
                    if (magicTabAdapter.getSelectBeanList().get(i).getPos() == position&&magicTabAdapter.getSelectBeanList().get(i).getParentPos() == parentPos) {
                        itemMagicAdapter.setResultList(magicTabAdapter.getSelectBeanList().get(i).getSelectList());
                    }
                }
            }

        }
        for (MagicSelectBean own : selectBeanList) {
            if (own.getPos() == position) {
                itemMagicAdapter.setResultList(own.getSelectList());
            }
        }
        holder.item_magic_gv.setAdapter(itemMagicAdapter);
        itemMagicAdapter.setType(mData.get(position).getType());
        // The listener captures the bind-time position and this bind's itemMagicAdapter. itemMagic
        // reads the result list, so setIndex runs before it.
        holder.item_magic_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                itemMagicAdapter.setIndex(pos);
                itemMagic(itemMagicAdapter, position);
            }
        });
    }

    //记录当前分组的选中结果，并回调已选总数
    private void itemMagic(ItemMagicAdapter itemMagicAdapter, int position) {
        // isSelect is a field reused here only as a per-call "entry found" flag.
        isSelect = false;
        for (int i = 0; i < selectBeanList.size(); i++) {
            if (selectBeanList.get(i).getTitle().equals(mData.get(position).getKey())) {
                selectBeanList.get(i).setSelectList(itemMagicAdapter.getResultList());
                isSelect = true;
                break;
            }
        }
        if (!isSelect) {
            // The group's earlier picks, kept by the tab adapter, are replaced by this entry.
            for (int i = magicTabAdapter.getSelectBeanList().size() - 1; i >= 0; i--) {
                MagicSelectBean old = magicTabAdapter.getSelectBeanList().get(i);
                if (old.getPos() == position && old.getParentPos() == parentPos) {
                    magicTabAdapter.getSelectBeanList().remove(i);
                }
            }
            MagicSelectBean magicSelectBean = new MagicSelectBean();
            magicSelectBean.setTitle(mData.get(position).getKey());
            magicSelectBean.setPos(position);
            magicSelectBean.setParentPos(parentPos);
            magicSelectBean.setSelectList(itemMagicAdapter.getResultList());
            selectBeanList.add(magicSelectBean);
        }
        // The total is summed only when a listener is set, and only over this tab's groups,
        // including the picks kept by the tab adapter from an earlier visit of this tab.
        // Example: group A holds 2 picks and B holds 1, so sums=3. If the click was in B, size=1.
        if (onItemClickListener != null) {
            int size = 0;
            for (int i = 0; i < selectBeanList.size(); i++) {
                size += selectBeanList.get(i).getSelectList().size();
            }
            for (MagicSelectBean kept : magicTabAdapter.getSelectBeanList()) {
                if (kept.getParentPos() == parentPos) {
                    size += kept.getSelectList().size();
                }
            }
            onItemClickListener.selectSums(size, position,itemMagicAdapter.getResultList().size());
        }

    }

    /**
     * 定义的ViewHolder，相当于listview中的ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_magic_tv_name;
        MyGridView item_magic_gv;

        ViewHolder(View itemView) {
            super(itemView);
            item_magic_tv_name = itemView.findViewById(R.id.item_magic_tv_name);
            item_magic_gv = itemView.findViewById(R.id.item_magic_gv);

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    //设置点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<MagicSelectBean> getSelectBeanList() {
        return selectBeanList;
    }

    /**
     * Only affects entries created and rows bound afterwards. Existing entries keep the parentPos
     * they were created with.
     */
    public void setParentPos(int parentPos) {
        this.parentPos = parentPos;
    }

    public interface OnItemClickListener {
        void onItemClick(int tabIndex);

        void onItemLongClick(int tabIndex);

        void selectSums(int sums, int pos,int size);
    }
}
