/*
 * Drives a chat list where each row is either the user's message on the right or a reply on the
 * left, with a loading/hint line beneath it. onAttachedToRecyclerView captures the RecyclerView
 * and its LinearLayoutManager, which insertItem and scrollToBottom rely on, so items should be
 * added only after the adapter is attached. Replies flagged for it are revealed character by
 * character by a per-holder CountDownTimer, which is stopped when the row is rebound as another
 * kind of message or detached from the window. The "use" and "refresh" buttons pass message
 * content back through OnclickItem.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class AiTalkAdapter extends RecyclerView.Adapter<AiTalkAdapter.VH> {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;  // 用于手动滚动控制
    private List<AiTalkBean> dataList;
    private Context context;
    /**
     * Avatar URL for the other party; when empty, the left-side header image is left as the layout
     * or a previous bind set it.
     */
    private String fromUserPic;

    public void setFromUserPic(String fromUserPic) {
        this.fromUserPic = fromUserPic;
    }

    public AiTalkAdapter(Context context, List<AiTalkBean> list) {
        this.dataList = list;
        this.context = context;
    }

    /**
     * The list given to the constructor is kept by reference, so this clears and refills that same
     * list, then redraws everything and jumps to the last message.
     */
    public void setData(List<AiTalkBean> data) {
        if (dataList != null) {
            if (!dataList.isEmpty()) {
                dataList.clear();
            }
            dataList.addAll(data);
            notifyDataSetChanged();
            scrollToBottom();
        }
    }

    public void insertItem(AiTalkBean aiTalkBean) {
        if (dataList != null && aiTalkBean != null) {
            // The new item's index is the old size, e.g. 4 existing messages put the new one at 4.
            int position = dataList.size();
            dataList.add(aiTalkBean);
            notifyItemInserted(position);
            int lastVisible = mLayoutManager.findLastCompletelyVisibleItemPosition();
            // If the previous last message (position - 1) was fully in view, the user is already
            // at the bottom and an instant jump is enough; otherwise the list smooth scrolls down
            // to the new message.
            if (lastVisible != position - 1) {
                mRecyclerView.smoothScrollToPosition(position);
            } else {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Only the last message's loading line is turned off; an empty list is a no-op.
     */
    public void hindLoading() {
        if (dataList != null && !dataList.isEmpty()) {
            dataList.get(dataList.size() - 1).isShowLoading = false;
            notifyItemChanged(dataList.size() - 1);
        }
    }

    /**
     * Writes the hint into the last message, where onBindViewHolder shows it in place of the
     * default loading text.
     */
    public void setErrorInfo(String str) {
        if (dataList != null && !dataList.isEmpty()) {
            dataList.get(dataList.size() - 1).hint = str;
            notifyItemChanged(dataList.size() - 1);
        }
    }

    // 滚动到底部的方法
    public void scrollToBottom() {
        if (dataList.size() > 0 && mLayoutManager != null) {
            // An offset of Integer.MIN_VALUE asks for the last item's top to sit far above the top
            // edge; the layout manager stops at the end of the content, so the list settles with
            // the bottom of the last message in view even when that message is taller than the
            // screen.
            mLayoutManager.scrollToPositionWithOffset(
                    dataList.size() - 1,
                    Integer.MIN_VALUE
            );
        }
    }

    private void scrollToBottom(VH holder) {
        // 通过RecyclerView直接滚动
        holder.itemView.post(() -> {
            RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(dataList.size() - 1);
            }
        });
    }

    private void smoothScrollToLast() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int lastPosition = linearManager.getItemCount() - 1;
            if (lastPosition >= 0) {
                RecyclerView.SmoothScroller smoothScroller =
                        new LinearSmoothScroller(mRecyclerView.getContext()) {
                            @Override
                            protected int getVerticalSnapPreference() {
                                return SNAP_TO_END; // 确保滚动到末尾
                            }
                        };
                smoothScroller.setTargetPosition(lastPosition);
                linearManager.startSmoothScroll(smoothScroller);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // The cast assumes a LinearLayoutManager has already been set on the RecyclerView before
        // this adapter is attached.
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ai_talk, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {

        AiTalkBean bean = dataList.get(position);
        // Only the literal role "我" is treated as the user's own message; any other role is drawn
        // as a reply.
        if (bean.role.equals("我")) {
            holder.rightLl.setVisibility(View.VISIBLE);
            holder.leftLl.setVisibility(View.GONE);
            holder.rightTv.setText(bean.content);
            if (holder.countDownTimer != null) {
                // A recycled holder may still be typing an earlier reply, so the timer is stopped
                // before the row is reused for a user message.
                holder.stopTyping();
            }
        } else {
            if (!TextUtils.isEmpty(fromUserPic)) {
                ImgLoader.display(context, fromUserPic, holder.fromHeader);
            }
            holder.leftLl.setVisibility(View.VISIBLE);
            holder.rightLl.setVisibility(View.GONE);
            //下面是设置TextView逐字显示的
            if (bean.isReceive && bean.isNeedSpeed) {
                holder.showTextOneByOne(bean, holder);
            } else {
                if (holder.countDownTimer != null) {
                    holder.stopTyping();
                }
                holder.leftTv.setText(bean.content);
            }

            // The first reply in the list hides the refresh and use controls; every later reply
            // shows them.
            if (position == 0) {
                holder.item_fl_sk.setVisibility(View.GONE);
                holder.item_talk_ll_use.setVisibility(View.GONE);
            } else {
                holder.item_fl_sk.setVisibility(View.VISIBLE);
                holder.item_talk_ll_use.setVisibility(View.VISIBLE);
            }
        }

        // Holders are reused, so the text is reset to the layout's default when there is no hint
        // instead of keeping another message's hint.
        if (!TextUtils.isEmpty(bean.hint)) {
            holder.loadingTv.setText(bean.hint);
        } else {
            holder.loadingTv.setText(holder.loadingDefault);
        }
        holder.loadingTv.setVisibility(bean.isShowLoading ? View.VISIBLE : View.GONE);


        // 使用按钮
        holder.item_talk_tv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickItem != null) {
                    onclickItem.use(dataList.get(position).content);
                }
            }
        });

        // 刷新按钮
        holder.item_rl_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickItem != null) {
                    // The question sent back is the message just before this reply, read from
                    // position - 1.
                    onclickItem.refresh(position, dataList.get(position - 1).content, dataList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class VH extends RecyclerView.ViewHolder {
        private LinearLayout rightLl, leftLl;
        private TextView rightTv, leftTv, loadingTv, item_talk_tv_use;
        private ImageView mineHeader, fromHeader;
        /**
         * Non-null only while a reply is being typed out; stopTyping and onFinish set it back to
         * null.
         */
        private CountDownTimer countDownTimer = null;
        /**
         * Runs on the main looper so the delayed scroll touches views on the UI thread; stopTyping
         * clears its pending posts.
         */
        private final Handler scrollHandler = new Handler(Looper.getMainLooper());
        /**
         * Full text of the reply being typed, kept so stopTyping can show the whole message at
         * once.
         */
        private String typingContent;
        private CharSequence loadingDefault;
        private FrameLayout item_fl_sk;
        private LinearLayout item_talk_ll_use;
        private RelativeLayout item_rl_refresh;

        public VH(View itemView) {
            super(itemView);
            rightLl = itemView.findViewById(R.id.rightLl);
            leftLl = itemView.findViewById(R.id.leftLl);
            rightTv = itemView.findViewById(R.id.right_tv);
            leftTv = itemView.findViewById(R.id.left_tv);
            mineHeader = itemView.findViewById(R.id.mineHeader);
            fromHeader = itemView.findViewById(R.id.fromHeader);
            loadingTv = itemView.findViewById(R.id.loading);
            // Captures the loading text from the inflated layout once, as the fallback for rows
            // without a hint.
            loadingDefault = loadingTv.getText();
            item_fl_sk = itemView.findViewById(R.id.item_fl_sk);
            item_talk_ll_use = itemView.findViewById(R.id.item_talk_ll_use);
            item_talk_tv_use = itemView.findViewById(R.id.item_talk_tv_use);
            item_rl_refresh = itemView.findViewById(R.id.item_rl_refresh);

            // The user's own avatar is loaded only once, when the holder is created, not on each
            // bind.
            if (CommonAppConfig.getInstance().getUserBean() != null && !TextUtils.isEmpty(CommonAppConfig.getInstance().getUserBean().getAvatarThumb())) {
                ImgLoader.display(context, CommonAppConfig.getInstance().getUserBean().getAvatarThumb(), mineHeader);
            }

            if (this.countDownTimer != null) {
                countDownTimer.cancel();
            }

            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stopping on detach keeps a scrolled-away holder's timer from writing into
                    // the row after it has left the window.
                    stopTyping();
                }
            });
        }

        private void stopTyping() {
            scrollHandler.removeCallbacksAndMessages(null);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                // Showing typingContent completes the interrupted animation, so the message is not
                // left half typed.
                leftTv.setText(typingContent);
            }
        }


        /**
         * 实现TextView逐字显示的方法
         *
         * @param aiTalkBean
         */
        public void showTextOneByOne(AiTalkBean aiTalkBean, VH vh) {
            if (this.countDownTimer != null) {
                countDownTimer.cancel();
            }
            typingContent = aiTalkBean.content;
            // The timer lasts 100 ms per character and ticks every 100 ms, e.g. 20 characters give
            // 2000 ms and about 20 ticks.
            this.countDownTimer = new CountDownTimer(100L * aiTalkBean.content.length(), 100L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //循环内容，目标TextView进行赋值
                    leftTv.setText(aiTalkBean.content.substring(0, (int) (aiTalkBean.content.length() - millisUntilFinished / 100)));
                    aiTalkBean.isNeedSpeed = false;

                }

                @Override
                public void onFinish() {
                    //结束的回调方法
                    leftTv.setText(aiTalkBean.content);
                    aiTalkBean.isNeedSpeed = false;
                    countDownTimer = null;
                    // After 500 ms the list scrolls to the last message, because the fully typed
                    // reply may have grown past the bottom of the screen.
                    scrollHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom(vh);
                        }
                    }, 500);
                }
            }.start();  //开启逐字显示
        }
    }

    private OnclickItem onclickItem;

    public void setOnclickItem(OnclickItem onclickItem) {
        this.onclickItem = onclickItem;
    }

    public interface OnclickItem {
        void use(String content);

        void refresh(int position, String questionContent, AiTalkBean answerBean);
    }
}
