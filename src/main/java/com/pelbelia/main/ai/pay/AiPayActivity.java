/*
 * Runs the AI membership purchase screen. On start it asks the server for the plans, the payment
 * methods, the payment credentials given to PayPresenter and the user's membership state, then
 * fills a horizontal plan list and sets the headline texts. Picking a plan updates selectPayItem
 * and the price label. Tapping the charge area needs the agreement checkbox (isProtocol) or an
 * accepting prompt dialog, then opens a bottom dialog to choose a payment method and call
 * PayPresenter.pay. Success finishes with RESULT_OK, either from the PayCallback or from a
 * CoinChangeEvent on the EventBus, which main registers and onDestroy unregisters.
 */
package com.pelbelia.main.ai.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.CoinChangeEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.pay.PayCallback;
import com.pelbelia.common.pay.PayPresenter;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.PayDialogAdapter;
import com.pelbelia.main.ai.adapter.VipPayItemAdapter;
import com.pelbelia.main.bean.VipBuyBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AI会员支付页面
 */
public class AiPayActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Static entry point that passes no extras, so everything the screen shows comes from the
     * server request in initData.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, AiPayActivity.class));
    }

    /**
     * Both lists stay null until getMyVip succeeds; charge checks mPayList for null or empty
     * before opening the payment dialog.
     */
    private List<VipBuyBean> mBuyList;//vip商品列表
    private List<CoinPayBean> mPayList;//支付方式

    private RecyclerView rv_vip_money;
    private TextView tv_money;

    private VipPayItemAdapter vipPayItemAdapter;
    /**
     * Currently chosen plan. It stays null until initPayItemView runs with a non-empty list, and
     * charge and payDialog refuse to continue while it is null.
     */
    private VipBuyBean selectPayItem;
    private PayPresenter mPayPresenter;
    private LinearLayout vip_pay_ll_xy, chargeFl;
    private ImageView btn_login_check;
    private TextView tv_agreement;//拉取用户协议

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_pay;
    }

    private TextView vip_tv_time, vip_tv_title_name;

    /**
     * Agreement checkbox state. It starts unchecked, flips on each tap of vip_pay_ll_xy, and is
     * forced to true when the agreement dialog is confirmed.
     */
    private boolean isProtocol = false;
    private RelativeLayout rl_back;

    private TextView tv_vip_one, tv_vip_two, tv_vip_three, tv_vip_four, tv_vip_five, tv_title;

    private UserBean mUserBean;

    @Override
    protected void main() {
        super.main();
        rv_vip_money = findViewById(R.id.rv_vip_money);
        tv_money = findViewById(R.id.tv_money);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the plan cards side by side in a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_vip_money.setLayoutManager(layoutManager);
        chargeFl = findViewById(R.id.chargeFl);
        btn_login_check = findViewById(R.id.btn_login_check);
        chargeFl.setOnClickListener(this);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        vip_tv_time = findViewById(R.id.vip_tv_time);
        vip_tv_title_name = findViewById(R.id.vip_tv_title_name);

        tv_vip_one = findViewById(R.id.tv_vip_one);
        tv_vip_two = findViewById(R.id.tv_vip_two);
        tv_vip_three = findViewById(R.id.tv_vip_three);
        tv_vip_four = findViewById(R.id.tv_vip_four);
        tv_vip_five = findViewById(R.id.tv_vip_five);
        tv_title = findViewById(R.id.tv_title);

        SpannableString spannableString = new SpannableString("1.开通会员后不支持退款，请试用满意后再进行购买。");
        // Colors characters 7 to 11 of the first notice, because the end index is exclusive;
        // editing the sentence means moving both offsets with it.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_48)),
                7,
                12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_vip_one.setText(spannableString);
        tv_vip_two.setText("2.若开通会员10分钟后未到账，请跳转至会员界面刷新。");
        tv_vip_three.setText("3.付款及续订：付款后，你的Apple账户将被收取费用，订阅将自动续订。");
        tv_vip_five.setText("4.登录账号或购买会员只能在同一设备上登录。");

        vip_pay_ll_xy = findViewById(R.id.vip_pay_ll_xy);
        vip_pay_ll_xy.setOnClickListener(this);
        //初始化支付
        mPayPresenter = new PayPresenter(this);
        mPayPresenter.setServiceNameAli("charge/getAliOrder");
        mPayPresenter.setServiceNameWx("charge/getWxOrder");
        mPayPresenter.setServiceNamePaypal("Aivipcharge.getBraintreePaypalOrder");
        mPayPresenter.setAliCallbackUrl(HtmlConfig.AI_ALI_PAY_VIP_URL);
        // On success an empty intent with RESULT_OK tells the caller the purchase finished.
        // Failure only shows a toast and leaves the screen open so the user can try again.
        mPayPresenter.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                Log.e("ddd", "onSuccess");
                ToastUtil.show("支付成功！");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed() {
                ToastUtil.show("支付失败！");
            }
        });
        // Pairs with the unregister in onDestroy; without this, onCoinChangeEvent would never be
        // called.
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * One request supplies the plans, the payment list, the payment credentials and the user info.
     * This is the only place mBuyList, mPayList and the presenter's keys are assigned.
     */
    private void initData() {
        //拉取会员列表      支付列表
        MainHttpUtil.getMyVip(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 with at least one info element counts as data, with info[0] holding
                // a JSON object string. Any other response shows the server message instead.
                if (code == 0 && info.length > 0) {
                    // Any exception while parsing, including a missing vip_rules reaching
                    // initPayItemView as null, lands in the catch and shows a generic toast.
                    // Fields assigned before the failure keep their new values.
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        mBuyList = JSON.parseArray(obj.getString("vip_rules"), VipBuyBean.class);
                        mPayList = JSON.parseArray(obj.getString("paylist"), CoinPayBean.class);
                        mPayPresenter.setAliPartner(obj.getString("aliapp_partner"));
                        mPayPresenter.setAliSellerId(obj.getString("aliapp_seller_id"));
                        mPayPresenter.setAliPrivateKey(obj.getString("aliapp_key"));
                        mPayPresenter.setWxAppID(obj.getString("wx_appid"));

                        mUserBean = JSON.parseObject(obj.getString("userinfo"), UserBean.class);
                        // isvip == 1 means an active member: renewal titles plus the end time.
                        // Otherwise a non-empty end time marks an expired membership, which still
                        // gets renewal titles and an expired note. No end time means a first
                        // purchase, and the time line is hidden. If userinfo or its vip info is
                        // missing, the layout's default texts stay.
                        if (mUserBean != null && mUserBean.getVipInfo() != null) {
                            if (mUserBean.getVipInfo().getIsvip() == 1) {
                                tv_title.setText("续费会员");
                                vip_tv_time.setVisibility(View.VISIBLE);
                                vip_tv_time.setText("（会员到期时间："+mUserBean.getVipInfo().getVip_endtime()+"）");
                                vip_tv_title_name.setText("续费会员");
                            } else {
                                if (mUserBean.getVipInfo().getVip_endtime() != null && !"".equals(mUserBean.getVipInfo().getVip_endtime())) {
                                    tv_title.setText("续费会员");
                                    vip_tv_time.setVisibility(View.VISIBLE);
                                    vip_tv_time.setText("会员已到期");
                                    vip_tv_title_name.setText("续费会员");
                                } else {
                                    tv_title.setText("开通会员");
                                    vip_tv_time.setVisibility(View.GONE);
                                    vip_tv_title_name.setText("开通会员");
                                }
                            }
                        }

                        initPayItemView(mBuyList);
                    } catch (Exception e) {
                        ToastUtil.show("接口数据返回错误!");
                    }
                } else {
                    ToastUtil.show("" + msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Code and message are joined with no separator, so code 700 with message "x"
                // shows "700x".
                ToastUtil.show(code + msg);
            }
        });
    }

    private void initPayItemView(List<VipBuyBean> list) {
        // An empty plan list returns early and leaves selectPayItem null, so a later charge tap
        // shows the select-type toast.
        if (list.isEmpty())
            return;
        // Preselects the first plan so the price label and the payment dialog have an amount
        // before the user taps anything.
        selectPayItem = list.get(0);

        tv_money.setText("￥" + selectPayItem.getMoney());

        vipPayItemAdapter = new VipPayItemAdapter(list, mContext);
        vipPayItemAdapter.setOnItemClickListener(new VipPayItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VipBuyBean bean) {
                // setIndex lets the adapter highlight the tapped card, while the activity keeps
                // its own copy of the selection for payment.
                vipPayItemAdapter.setIndex(position);
                selectPayItem = bean;
                tv_money.setText("￥" + selectPayItem.getMoney());
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        rv_vip_money.setAdapter(vipPayItemAdapter);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so only the four views registered in main reach any
        // branch here.
        if (v == chargeFl) {
            charge();
        } else if (v == rl_back) {
            finish();
        } else if (v == vip_pay_ll_xy) {
            // Flag and checkbox image change together, so the image always reflects the state that
            // charge reads.
            if (isProtocol) {//已选中
                isProtocol = false;
                btn_login_check.setImageResource(R.mipmap.bg_login_check_0);
            } else {//没有选中
                isProtocol = true;
                btn_login_check.setImageResource(R.mipmap.bg_login_check_1);
            }
        } else if (v == tv_agreement) {
            WebViewActivity.forwardNoArgs(mContext, HtmlConfig.VIPAGREEMENT);
        }
    }

    /**
     * Payment method chosen in payDialog. It is reset to the first entry each time the dialog
     * opens, not kept from the previous dialog.
     */
    private CoinPayBean coinPayBean;

    /**
     * 充值
     */
    private void charge() {
        // Checks run in order: plan first, then the presence of payment methods, then agreement.
        // An empty method list shows the pay_close message.
        if (selectPayItem == null) {
            ToastUtil.show("请选择充值类型！");
            return;
        }
        if (mPayList == null || mPayList.size() == 0) {
            ToastUtil.show(WordUtil.getString(R.string.pay_close));
            return;
        }
        if (isProtocol) {
            payDialog();
        } else {
            showAgreement();
        }
    }

    /**
     * 协议提示
     */
    public void showAgreement() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_agreement, null);
        TextView tv_message = view.findViewById(R.id.tv_message);
        SpannableString spannableString1 = new SpannableString("为保障您的合法权益，请阅读并同意《恒星AI付费服务协议》");
        // Colors characters 16 through 27 of the prompt, the bracketed agreement title; the
        // offsets are tied to this exact text.
        spannableString1.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_common)),
                16,
                28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_message.setText(spannableString1);
        // The whole message, not just the colored part, opens the agreement page.
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.forwardNoArgs(mContext, HtmlConfig.VIPAGREEMENT);
            }
        });

        TextView tv_submit = view.findViewById(R.id.tv_submit);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        // Confirming counts as agreeing: it sets the same flag and image as a manual checkbox tap,
        // then goes straight to the payment dialog.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                isProtocol = true;
                btn_login_check.setImageResource(R.mipmap.bg_login_check_1);
                payDialog();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The view gets zero spacing. Gravity, width and background are set on the window after
        // show(), so the dialog appears as a full-width sheet at the bottom, the same way as in
        // payDialog.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }


    /**
     * 支付
     */
    public void payDialog() {
        // Guards direct calls of this public method, since charge already performs the same check
        // before calling it.
        if (selectPayItem == null) {
            ToastUtil.show(R.string.wallet_tip_4);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_new, null);

        TextView dialog_tv_money = view.findViewById(R.id.dialog_tv_money);
        Button bt_pay = view.findViewById(R.id.bt_pay);
        ImageView down_iv_close = view.findViewById(R.id.down_iv_close);

        RecyclerView rv_pay = view.findViewById(R.id.rv_pay);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(RecyclerView.VERTICAL);
        rv_pay.setLayoutManager(linearLayout);

        // The amount is shown here without the currency prefix used on the main screen.
        dialog_tv_money.setText(selectPayItem.getMoney() + "");

        // The first method is preselected, so pressing pay without choosing still has a method.
        if (mPayList != null && mPayList.size() > 0) {
            coinPayBean = mPayList.get(0);
            PayDialogAdapter payDialogAdapter = new PayDialogAdapter(mPayList, this);
            rv_pay.setAdapter(payDialogAdapter);
            payDialogAdapter.setOnItemClickListener(new PayDialogAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, CoinPayBean bean) {
                    coinPayBean = bean;
                    payDialogAdapter.setIndex(position);
                    // A full redraw moves the highlight from the old row to the tapped one.
                    payDialogAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemLongClick(int position) {

                }
            });
        }

        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable when mPayList was empty, because otherwise coinPayBean was set
                // above.
                if (coinPayBean == null) {
                    ToastUtil.show(R.string.wallet_tip_5);
                    return;
                }
                // If the presenter is null, nothing happens and the dialog stays open.
                if (mPayPresenter != null) {
                    String money = selectPayItem.getMoney();
                    String body = StringUtil.concat(selectPayItem.getName(), WordUtil.getString(R.string.vip));
                    // desc is built from alternating key and value pieces: uid, token, money,
                    // chargeid and days, each key written with a leading ampersand.
                    String desc = StringUtil.concat(
                            "&uid=", CommonAppConfig.getInstance().getUid(),
                            "&token=", CommonAppConfig.getInstance().getToken(), "&money=", money, "&chargeid=", selectPayItem.getId(), "&days=", selectPayItem.getDays());
                    // Passes the method id, the plan amount, the body (plan name plus the vip
                    // word) and desc. The dialog closes at once, and the result comes back through
                    // the PayCallback set in main.
                    mPayPresenter.pay(coinPayBean.getId(), money, body, desc);
                    dialog.dismiss();
                }
            }
        });
        down_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    /**
     * Main-thread delivery keeps setResult and finish on the UI thread. Any CoinChangeEvent while
     * this screen is registered closes it with RESULT_OK, just like the PayCallback success path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinChangeEvent(CoinChangeEvent e) {//充值
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
