/*
 * Runs a slide-up sheet for buying AI video content with coins. The sheet lists purchase options
 * in a grid, compares the user's coin balance with the chosen option's price, and then either
 * sends a purchase request or opens the coin page. setPayData builds the grid, selects the first
 * option and refreshes the title and button. showBottom slides the panel in, and the end of that
 * animation fetches the balance. The balance also arrives through EventBus, where the holder
 * registers in init and unregisters in release. A successful purchase posts AiVideoPayResultEvent
 * for drama_id and slides the sheet out.
 */
package com.pelbelia.video.ai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.event.PayMoneyResultEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.common.views.AbsViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.ai.adapter.AiVideoPayAdapter;
import com.pelbelia.video.bean.PayResultBean;
import com.pelbelia.video.bean.PayTypeBean;
import com.pelbelia.video.event.AiVideoPayResultEvent;
import com.pelbelia.video.http.VideoHttpUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AiVideoPayHolder extends AbsViewHolder implements View.OnClickListener {
    private ImageView closeIv;
    private RecyclerView recyclerView;
    private AiVideoPayAdapter aiVideoPayAdapter;
    private TextView payBtnTv;
    private PayResultListener payResultListener;

    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    private TextView titleTv;
    /**
     * A value of 1 makes the title show the selected option's small_sort. Any other value shows a
     * fixed title.
     */
    private int payType = 1;

    /**
     * drama_id is set only here, and it is sent with the purchase request and carried in the
     * result event.
     */
    public void setPayType(int payType, String id) {
        this.payType = payType;
        this.drama_id = id;
    }

    /**
     * The adapter and grid are rebuilt on each call. Item 0 is selected and its price becomes
     * payCoin. myCoin may still be null here, so the button compares against 0 until the balance
     * arrives. For example, with a price of "30" and no balance, 0 >= 30 is false and the button
     * asks the user to top up.
     */
    public void setPayData(List<PayTypeBean> s, String coin) {
        this.initRecyclerView(s);
        if (aiVideoPayAdapter != null) {
            aiVideoPayAdapter.setItemSelected(0);
            if (aiVideoPayAdapter.getSelectPayTypeBean() != null) {
                this.payCoin = aiVideoPayAdapter.getSelectPayTypeBean().price;
            }
            setTitle();
        }
        setBottomCoin();
    }

    private LinearLayout topLl, payView;
    private View noticeView;
    private ImageView noticeCloseIv;

    public AiVideoPayHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ai_video_pay;
    }

    @Override
    public void init() {
        payBtnTv = findViewById(R.id.pay_btn_tv);
        payBtnTv.setOnClickListener(this);
        myCoinTv = findViewById(R.id.my_coin);
        topLl = findViewById(R.id.top_ll);
        topLl.setOnClickListener(this);
        noticeCloseIv = findViewById(R.id.close_notice_tv);
        noticeCloseIv.setOnClickListener(this);
        noticeView = findViewById(R.id.notice_view);
        payView = findViewById(R.id.pay_viw);
        closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);
        titleTv = findViewById(R.id.pay_desc);
        mRoot = findViewById(R.id.root);
        mBottom = findViewById(R.id.bottom);
        // The panel starts a full screen height below its place, so the show animator slides it up
        // to 0 and the hide animator slides it back down.
        int screenHeight = ScreenDimenUtil.getInstance().getScreenHeight();
        mBottom.setTranslationY(screenHeight);
        mShowAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", 0);
        mHideAnimator = ObjectAnimator.ofFloat(mBottom, "translationY", screenHeight);
        mShowAnimator.setDuration(200);
        mHideAnimator.setDuration(200);
        AccelerateDecelerateInterpolator i = new AccelerateDecelerateInterpolator();
        mShowAnimator.setInterpolator(i);
        mHideAnimator.setInterpolator(i);
        // Both animators share this listener. mAnimating blocks showBottom and hideBottom while
        // either animation runs. When the hide finishes, the root is made invisible. When the show
        // finishes, the balance is refetched, so it is refreshed each time the sheet opens.
        AnimatorListenerAdapter a = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                if (animation == mHideAnimator) {
                    if (mRoot != null && mRoot.getVisibility() == View.VISIBLE) {
                        mRoot.setVisibility(View.INVISIBLE);
                    }
                } else if (animation == mShowAnimator) {
                    getBalance();
                }
            }
        };
        mShowAnimator.addListener(a);
        mHideAnimator.addListener(a);
        // Taps on the root reach onClick, which has no branch for it, so they are consumed without
        // effect.
        mRoot.setOnClickListener(this);
        EventBus instance = EventBus.getDefault();
        if (!instance.isRegistered(this)) {
            instance.register(this);
        }
    }

    private void initRecyclerView(List<PayTypeBean> s) {
        recyclerView = findViewById(R.id.recyclerView);
        // Two columns are used when there is more than one option, otherwise one, so an empty list
        // also gets one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, s.size() > 1 ? 2 : 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        aiVideoPayAdapter = new AiVideoPayAdapter(mContext, s);
        // Picking an option updates payCoin, then the title, then the button state against the
        // current balance.
        aiVideoPayAdapter.setOnItemClickListener(new OnItemClickListener<PayTypeBean>() {
            @Override
            public void onItemClick(PayTypeBean bean, int position) {
                payCoin = bean.price;
                setTitle();
                setBottomCoin();
            }
        });
        recyclerView.setAdapter(aiVideoPayAdapter);
    }


    @Override
    public void onClick(View v) {
        // The top area and the notice's close icon switch between the payment view and the notice
        // view.
        if (v == topLl) {
            payView.setVisibility(View.GONE);
            noticeView.setVisibility(View.VISIBLE);
        } else if (v == noticeCloseIv) {
            payView.setVisibility(View.VISIBLE);
            noticeView.setVisibility(View.GONE);
        } else if (v == closeIv) {
            hideBottom();
        } else if (v == payBtnTv) {
            // isPayCoin was last set by setBottomCoin. When it is false, the button leads to the
            // coin page instead of buying.
            if (isPayCoin) {
                payPurchase();
            } else {
                RouteUtil.forwardMyCoin(mContext);
            }
        }
    }

    private void payPurchase() {
        if (aiVideoPayAdapter != null) {
            PayTypeBean payTypeBean = aiVideoPayAdapter.getSelectPayTypeBean();
            if (payTypeBean != null) {
                // The request combines drama_id with the selected option's buy_type and
                // episode_ids.
                VideoHttpUtil.payPurchase(drama_id, payTypeBean.buy_type, payTypeBean.episode_ids, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Arrays.toString joins the info strings as "[a, b]", which parseArray
                        // reads as a JSON array. For example, an info array with one object string
                        // becomes "[{...}]" and gives one PayResultBean.
                        List<PayResultBean> list = JSON.parseArray(Arrays.toString(info), PayResultBean.class);
                        // The event is posted when at least one result came back, and the sheet
                        // closes. Only the first result is carried.
                        if (!list.isEmpty()) {
                            //刷新
                            EventBus.getDefault().post(new AiVideoPayResultEvent(drama_id, payTypeBean.small_sort, list.get(0)));
                            hideBottom();
                        }
                        // The server message is shown whether or not any result was parsed.
                        ToastUtil.show(msg);
                    }
                });
            }
        }
    }


    private boolean mAnimating;
    private View mBottom;
    private View mRoot;
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;

    /**
     * Calls are ignored while an animation runs. The root is made visible before the slide starts
     * so the panel can be seen moving in.
     */
    public void showBottom() {
        if (mAnimating) {
            return;
        }
        if (mRoot != null && mRoot.getVisibility() != View.VISIBLE) {
            mRoot.setVisibility(View.VISIBLE);
        }
        if (mShowAnimator != null) {
            mShowAnimator.start();
        }
    }

    /**
     * The root stays visible until the hide animation ends, when the shared listener hides it.
     */
    public void hideBottom() {
        if (mAnimating) {
            return;
        }
        if (mHideAnimator != null) {
            mHideAnimator.start();
        }
    }


    @Override
    public void release() {
        super.release();
        EventBus instance = EventBus.getDefault();
        if (instance.isRegistered(this)) {
            instance.unregister(this);
        }
    }

    private String myCoin;
    private TextView myCoinTv;
    private String payCoin;
    private String drama_id;
    private boolean isPayCoin = false;

    /**
     * Only code 0 with a non-empty info array updates the balance. The coin value is read from the
     * first element, and any other reply shows the message as a toast.
     */
    public void getBalance() {
        CommonHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    myCoin = obj.getString("coin");
                    setBottomCoin();
                } else {
                    ToastUtil.show("" + msg);
                }
            }
        });
    }

    private void setBottomCoin() {
        if (myCoinTv != null) {
            String coinName = WordUtil.getString(R.string.balance, myCoin);
            myCoinTv.setText(String.format(coinName));
        }
        if (payBtnTv != null) {
            // Null or empty strings count as 0. A non-numeric string makes parseDouble throw. For
            // example, a myCoin of "50" and a payCoin of "30" give true and the label "支付30云币".
            // Equal amounts also allow paying.
            double myCoinDouble = !TextUtils.isEmpty(myCoin) ? Double.parseDouble(myCoin) : 0;
            double payCoinDouble = !TextUtils.isEmpty(payCoin) ? Double.parseDouble(payCoin) : 0;
            isPayCoin = myCoinDouble >= payCoinDouble;
            payBtnTv.setText(isPayCoin ? ("支付" + payCoin + "云币") : "云币不足去充值");
        }
    }

    /**
     * Receives the balance after a top-up on the main thread and re-evaluates the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payMoneyResultEvent(PayMoneyResultEvent event) {
        myCoin = event.balance;
        setBottomCoin();
    }

    private void setTitle() {
        // With type 1, the where_pay template is filled with small_sort. If no option is selected
        // or small_sort is empty, the previous title is left unchanged.
        if (payType == 1) {
            if (titleTv != null && aiVideoPayAdapter.getSelectPayTypeBean() != null && !TextUtils.isEmpty(aiVideoPayAdapter.getSelectPayTypeBean().small_sort)) {
                titleTv.setText(String.format(WordUtil.getString(R.string.where_pay), aiVideoPayAdapter.getSelectPayTypeBean().small_sort));
            }
        } else {
            titleTv.setText("购买影片");
        }
    }

    private void initViewData() {

    }

    public interface PayResultListener {
        void paySuccess(PayResultBean bean);
    }
}
