/*
 * Renders a chat between the user and an assistant, one AiTalkBean per row. The user's messages go
 * in a right-hand bubble and all other roles in a left-hand bubble. Callers add messages with
 * insertItem or replace them with setData, then update the newest row through hindLoading and
 * setErrorInfo. Received replies flagged for it are typed out a character at a time by a timer
 * held in each holder. Scrolling uses the RecyclerView and LinearLayoutManager stored in
 * onAttachedToRecyclerView.
 */
package com.pelbelia.main.ai.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AiTalkBean;

import java.util.List;

public class AiHelperAdapter extends RecyclerView.Adapter<AiHelperAdapter.VH> {

    private Context context;
    private List<AiTalkBean> dataList;
    private String fromUserPic;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    public AiHelperAdapter(Context context, List<AiTalkBean> list) {
        this.dataList = list;
        this.context = context;
    }

    public void setFromUserPic(String pic) {
        this.fromUserPic = pic;
    }

    /**
     * The given items are copied into the adapter's own list object. Nothing happens when the
     * adapter was built with a null list.
     */
    public void setData(List<AiTalkBean> list) {
        if (dataList != null) {
            if (!dataList.isEmpty()) dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
            scrollToBottom();
        }
    }

    /**
     * position is the old size, which is the index the new message takes. With 10 rows the new one
     * is 10, and the check below compares against 9. This needs mLayoutManager, which is set only
     * when the RecyclerView already had a LinearLayoutManager when the adapter was attached.
     */
    public void insertItem(AiTalkBean talkBean) {
        if (dataList != null && talkBean != null) {
            int position = dataList.size();
            dataList.add(talkBean);
            notifyItemInserted(position);
            // 判断当前最后一条完全可见的item是否是插入后的前一条消息
            int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();

            if (lastVisiblePosition != position - 1) {
                // 若不是，则以平滑的方式滚动至新消息处
                mRecyclerView.smoothScrollToPosition(position);
            } else {
                // 若是，则直接滚动至新消息处
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Only the last message, the one awaiting a reply, is changed. An empty or null list is a
     * no-op.
     */
    public void hindLoading() {
        if (dataList == null || dataList.isEmpty()) return;
        dataList.get(dataList.size() - 1).isShowLoading = false;
        notifyItemChanged(dataList.size() - 1);
    }

    public void setErrorInfo(String text) {
        if (dataList == null || dataList.isEmpty()) return;
        dataList.get(dataList.size() - 1).hint = text;
        notifyItemChanged(dataList.size() - 1);
    }

    /**
     * Jumps without animation to the last row. The most negative offset asks LinearLayoutManager
     * to shift that row as far up as scrolling allows, so the end of a tall message is shown
     * rather than its top.
     */
    public void scrollToBottom() {
        if (dataList.size() > 0 && mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(dataList.size() - 1, Integer.MIN_VALUE);
        }
    }

    /**
     * Posted to the item view's queue so it runs after the current layout pass. A detached row has
     * no parent, and then nothing scrolls.
     */
    private void scrollToBottom(VH vh) {
        vh.itemView.post(() -> {
            // 获取父容器（RecyclerView）
            RecyclerView parent = (RecyclerView) vh.itemView.getParent();
            if (parent != null) {
                // 滚动到最后一条
                parent.scrollToPosition(dataList.size() - 1);
            }
        });
    }

    /**
     * SNAP_TO_END stops the scroll with the last row's bottom aligned to the list's bottom edge.
     * Nothing happens when the list is empty or the layout manager is not linear.
     */
    private void smoothScrollToLast() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            int lastPos = llm.getItemCount() - 1;
            if (lastPos >= 0) {
                // 创建平滑滚动器，滚动到最后一条的底部对齐
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mRecyclerView.getContext()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_END;
                    }
                };
                smoothScroller.setTargetPosition(lastPos);
                llm.startSmoothScroll(smoothScroller);
            }
        }
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_helper, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        AiTalkBean talkBean = dataList.get(position);
        // Only a role equal to "我" is drawn on the right. Any other role uses the left bubble and
        // the fromUserPic avatar.
        if (talkBean.role.equals("我")) {
            holder.rightLl.setVisibility(View.VISIBLE);
            holder.leftLl.setVisibility(View.GONE);
            holder.rightTv.setText(talkBean.content);
            // A recycled holder may still be typing an earlier message. Cancelling stops that
            // timer from writing into this row's hidden left text.
            if (holder.countDownTimer != null) holder.countDownTimer.cancel();
        } else {
            if (!TextUtils.isEmpty(fromUserPic))
                ImgLoader.display(context, fromUserPic, holder.fromHeader);

            holder.leftLl.setVisibility(View.VISIBLE);
            holder.rightLl.setVisibility(View.GONE);
            // Typing runs only for received messages that are still flagged. The timer clears the
            // flag on its first tick, so a later rebind shows the whole text at once.
            if (talkBean.isReceive && talkBean.isNeedSpeed) {
                holder.showTextOneByOne(talkBean, holder);
            } else {
                if (holder.countDownTimer != null) holder.countDownTimer.cancel();
                holder.leftTv.setText(talkBean.content);
            }

        }
        holder.loadingTv.setText(TextUtils.isEmpty(talkBean.hint) ? holder.defaultLoadingText : talkBean.hint);
        // Visibility depends only on isShowLoading. Without a hint the layout's original text is shown.
        holder.loadingTv.setVisibility(talkBean.isShowLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private LinearLayout rightLl;
        private LinearLayout leftLl;
        private TextView rightTv;
        private TextView leftTv;
        private ImageView mineHeader;
        private ImageView fromHeader;
        private TextView loadingTv;
        /**
         * Each holder has at most one typing timer. Every bind path and every new typing run
         * cancels the previous timer.
         */
        private CountDownTimer countDownTimer = null;
        private CharSequence defaultLoadingText;

        public VH(@NonNull View itemView) {
            super(itemView);
            rightLl = itemView.findViewById(R.id.rightLl);
            leftLl = itemView.findViewById(R.id.leftLl);
            rightTv = itemView.findViewById(R.id.right_tv);
            leftTv = itemView.findViewById(R.id.left_tv);
            mineHeader = itemView.findViewById(R.id.mineHeader);
            fromHeader = itemView.findViewById(R.id.fromHeader);
            loadingTv = itemView.findViewById(R.id.loading);
            // Kept so a row with an empty hint gets the layout's own loading text back after a
            // recycled holder showed a hint.
            defaultLoadingText = loadingTv.getText();

            // The user's avatar is loaded once, when the holder is created, and not on each bind.
            if (CommonAppConfig.getInstance().getUserBean() != null &&
                    !TextUtils.isEmpty(CommonAppConfig.getInstance().getUserBean().getAvatarThumb())) {
                ImgLoader.display(context, CommonAppConfig.getInstance().getUserBean().getAvatarThumb(), mineHeader);
            }

            if (countDownTimer != null) countDownTimer.cancel();
        }

        /**
         * The run lasts 100 ms per character, with a tick every 100 ms. Each tick shows the length
         * minus the whole 100 ms steps still left. For a 5-character reply the run is 500 ms, and
         * at 300 ms left it shows 5 - 3 = 2 characters. onFinish sets all 5, then waits 500 ms and
         * scrolls to the last row.
         */
        public void showTextOneByOne(AiTalkBean aiTalkBean, VH vh) {
            if (countDownTimer != null) countDownTimer.cancel();
            // 每次递增字符的间隔时间，单位为毫秒（默认100ms）
            long speedMs = 100;
            // 定义计时器
            countDownTimer = new CountDownTimer(speedMs * aiTalkBean.content.length(), speedMs) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 当计时器触发时，递增显示的文本字符数
                    leftTv.setText(aiTalkBean.content.substring(0, (int) (aiTalkBean.content.length() - millisUntilFinished / speedMs)));
                    aiTalkBean.isNeedSpeed = false;
                }

                @Override
                public void onFinish() {
                    leftTv.setText(aiTalkBean.content);
                    aiTalkBean.isNeedSpeed = false;
                    // 延迟500毫秒后执行滚动操作
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom(vh);
                        }
                    }, 500);
                }
            }.start();
        }
    }
}
