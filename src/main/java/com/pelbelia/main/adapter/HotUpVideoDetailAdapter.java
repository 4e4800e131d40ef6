/*
 * Shows the detail history of video promotion orders, one row per HotUpVideoDetailBean, filled
 * from the list held by the inherited RefreshAdapter. Each row's "again" button shares a single
 * click listener that finds its row's bean through the view tag set in setData. On a tap the bean
 * is checked for a usable video id and a refund status, then the video is fetched by id and parsed
 * into a VideoBean that opens VideoHotUpActivity.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.VideoBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.HotUpVideoDetailBean;
import com.pelbelia.video.activity.VideoHotUpActivity;

public class HotUpVideoDetailAdapter extends RefreshAdapter<HotUpVideoDetailBean> {

    /**
     * One listener object serves every row's button; setData stores the row's bean as the button
     * tag, and the listener reads it back.
     */
    private View.OnClickListener mOnClickListener;
    private String mDone;
    private String mNotDone;

    public HotUpVideoDetailAdapter(Context context) {
        super(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotUpVideoDetailBean bean = (HotUpVideoDetailBean) v.getTag();
                // A video id of "0" or an empty id stops the request with a toast.
                if ("0".equals(bean.getVideoid()) || TextUtils.isEmpty(bean.getVideoid())) {
                    ToastUtil.show(R.string.a_098);
                    return;
                }
                // A refund status of exactly 0 also stops the request; any other value goes on to
                // fetch the video.
                if (bean.getRefund_status() == 0) {
                    ToastUtil.show(R.string.a_094);
                    return;
                }
                CommonHttpUtil.getVideo(bean.getVideoid(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        try {
                            // Only a code of 0 with at least one info entry opens the screen, and
                            // just the first entry is parsed; any other reply shows the server
                            // message.
                            if (code == 0 && info != null && info.length > 0) {
                                VideoBean videoBean = JSON.parseObject(info[0], VideoBean.class);
                                VideoHotUpActivity.forward(mContext, videoBean);
                            } else {
                                ToastUtil.show("" + msg);
                            }
                        } catch (Exception e) {
                            // A parse failure is caught and shown as a data error toast with the
                            // exception text, instead of crashing the click.
                            ToastUtil.show(WordUtil.getString(R.string.data_error) + e.toString());
                        }
                    }
                });
            }
        };
        // Both status labels are read once in the constructor and reused on every bind.
        mDone = WordUtil.getString(R.string.a_096);
        mNotDone = WordUtil.getString(R.string.a_097);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_hot_up_detail_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i));
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mDateTime;
        ImageView mThumb;
        TextView mCoin;
        TextView mTime;//时长
        TextView mPlayNum;//播放量
        TextView mTimeReal;//实际投放时长
        TextView mPlayNumReal;//实际播放量
        TextView mCoinBack;//返还金币
        TextView mStatus;//状态
        View mStatusIcon;
        View mBtnAgain;

        public Vh(View itemView) {
            super(itemView);
            mDateTime = (TextView) itemView.findViewById(R.id.date_time);
            mThumb = (ImageView) itemView.findViewById(R.id.thumb);
            mCoin = (TextView) itemView.findViewById(R.id.coin);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mPlayNum = (TextView) itemView.findViewById(R.id.play_num);
            mTimeReal = (TextView) itemView.findViewById(R.id.time_real);
            mPlayNumReal = (TextView) itemView.findViewById(R.id.play_num_real);
            mCoinBack = (TextView) itemView.findViewById(R.id.coin_back);
            mStatus = (TextView) itemView.findViewById(R.id.status);
            mStatusIcon = itemView.findViewById(R.id.status_icon);
            mBtnAgain = itemView.findViewById(R.id.btn_again_order);
            // The listener is attached once per holder, not per bind; only the tag changes when
            // the holder is rebound.
            mBtnAgain.setOnClickListener(mOnClickListener);
        }

        void setData(HotUpVideoDetailBean bean) {
            mDateTime.setText(bean.getAddtime());
            ImgLoader.display(mContext, bean.getVideo_thumb(), mThumb);
            mCoin.setText(bean.getMoney());
            mTime.setText(bean.getLength());
            mPlayNum.setText(bean.getNums());
            mTimeReal.setText(bean.getReal_length());
            mPlayNumReal.setText(bean.getReal_play_num());
            mCoinBack.setText(bean.getReturn_coin());
            // Refund status 1 shows the icon and the done label; every other value hides the icon
            // and shows the not-done label.
            mStatusIcon.setVisibility(bean.getRefund_status() == 1 ? View.VISIBLE : View.GONE);
            mStatus.setText(bean.getRefund_status() == 1 ? mDone : mNotDone);
            // Storing the bean here is what lets the shared click listener know which order was
            // tapped after the holder has been recycled.
            mBtnAgain.setTag(bean);
        }
    }
}
