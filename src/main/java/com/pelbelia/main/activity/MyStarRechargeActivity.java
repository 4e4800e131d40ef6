/*
 * Recharge screen for buying coin packages. loadData makes one balance request that returns the
 * balance, the package list (rules) and the payment channels (paylist). It shows the packages in a
 * three-column grid with the first one preselected, and fills in the PayPresenter's channel
 * settings from the same response. The charge button needs the agreement flag isProtocol; while it
 * is off, an agreement sheet appears, and confirming it continues to the payment sheet. The
 * payment sheet hands the chosen package and channel to PayPresenter, and a later CoinChangeEvent
 * returns the new coin count to the caller and closes the screen.
 */
package com.pelbelia.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.bean.CoinBean;
import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.common.event.CoinChangeEvent;
import com.pelbelia.common.event.PayMoneyResultEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.pay.PayCallback;
import com.pelbelia.common.pay.PayPresenter;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyStarRechargeAdapter;
import com.pelbelia.main.adapter.PayDialogAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 恒星充值
 */

public class MyStarRechargeActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private LinearLayout vip_pay_ll_xy;
    private ImageView btn_login_check;
    /**
     * Whether the user has accepted the paid-service agreement; it gates the charge button and is
     * mirrored by the check image btn_login_check.
     */
    private boolean isProtocol = false;
    private TextView tv_money;
    private LinearLayout chargeFl;
    private TextView tv_agreement;
    private RecyclerView star_rv_recharge;
    /**
     * Payment channels from the balance response; while null or empty, payDialog refuses to open.
     */
    private List<CoinPayBean> payList;
    private MyStarRechargeAdapter myStarRechargeAdapter;
    /**
     * Channel chosen in the payment sheet; it is reset to the first channel each time the sheet
     * opens.
     */
    private CoinPayBean coinPayBean;
    private PayPresenter mPayPresenter;
    /**
     * Package currently selected in the grid; its money and coin values build the order, and it
     * stays null when the response has no rules.
     */
    private CoinBean selectPayItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_star_recharge;
    }

    @Override
    protected void main() {
        super.main();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        vip_pay_ll_xy = (LinearLayout) findViewById(R.id.vip_pay_ll_xy);
        vip_pay_ll_xy.setOnClickListener(this);

        btn_login_check = (ImageView) findViewById(R.id.btn_login_check);

        tv_money = (TextView) findViewById(R.id.tv_money);

        chargeFl = (LinearLayout) findViewById(R.id.chargeFl);
        chargeFl.setOnClickListener(this);

        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);

        star_rv_recharge = (RecyclerView) findViewById(R.id.star_rv_recharge);
        // Packages are laid out three per row in a vertical staggered grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        star_rv_recharge.setLayoutManager(layoutManager);

        // Endpoint names and the Alipay callback URL are set here, before any pay call; the
        // partner, seller id, key and WeChat app id are filled in later by loadData from the
        // server response.
        mPayPresenter = new PayPresenter(this);
        mPayPresenter.setServiceNameAli("charge/getAliOrder");
        mPayPresenter.setServiceNameWx("charge/getWxOrder");
        mPayPresenter.setServiceNamePaypal("Charge.getBraintreePaypalOrder");
        mPayPresenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_COIN_URL);
        // A reported success only triggers checkPayResult on the presenter; a failure only shows a
        // toast.
        mPayPresenter.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                if (mPayPresenter != null) {
                    mPayPresenter.checkPayResult();
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show("支付失败！");
            }
        });

        // Registering lets this screen receive CoinChangeEvent; the isRegistered check avoids a
        // second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadData();
    }

    /**
     * Hands the new coin count back to the starting activity as the "coin" extra with RESULT_OK,
     * then closes the recharge screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinChangeEvent(CoinChangeEvent e) {
        Intent intent = new Intent();
        intent.putExtra("coin", e.getCoin());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        } else if (view.getId() == R.id.vip_pay_ll_xy) {

            // Tapping the agreement row toggles the accepted state and swaps the check image to
            // match.
            if (isProtocol == true) {
                isProtocol = false;
                btn_login_check.setImageResource(R.mipmap.bg_login_check_0);
            } else {
                isProtocol = true;
                btn_login_check.setImageResource(R.mipmap.bg_login_check_1);
            }

        } else if (view.getId() == R.id.chargeFl) {
            // Without acceptance the agreement sheet opens instead; its confirm button accepts and
            // then opens the payment sheet, so a single tap still reaches payment.
            if (isProtocol == false) {
                showAgreement();
            } else {
                payDialog();
            }
        } else if (view.getId() == R.id.tv_agreement) {
            WebViewActivity.forwardNoArgs(mContext, HtmlConfig.VIPAGREEMENT);
        }
    }

    /**
     * Fetches the balance, packages and channels in one request. Only code 0 with at least one
     * info entry is parsed; code 0 with an empty info array does nothing, and a non-zero code
     * shows the server message.
     */
    private void loadData() {

        CommonHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String coin = obj.getString("coin");

                        // The balance is broadcast as a PayMoneyResultEvent before the lists are
                        // parsed, so other subscribers still update if later parsing fails.
                        EventBus.getDefault().post(new PayMoneyResultEvent(coin));

                        payList = JSON.parseArray(obj.getString("paylist"), CoinPayBean.class);
                        List<CoinBean> list = JSON.parseArray(obj.getString("rules"), CoinBean.class);
                        // The grid and its adapter are built only when there is at least one
                        // package. The first package becomes the default selection and its price
                        // is shown; for example, a money value of 6 shows ￥6.
                        if (list != null && list.size() > 0) {

                            selectPayItem = list.get(0);

                            tv_money.setText("￥"+ selectPayItem.getMoney());

                            myStarRechargeAdapter = new MyStarRechargeAdapter(list, mContext);
                            star_rv_recharge.setAdapter(myStarRechargeAdapter);
                            myStarRechargeAdapter.setOnItemClickListener(new MyStarRechargeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, CoinBean payItem) {
                                    // Moves the adapter highlight, then keeps selectPayItem and
                                    // the price label in step with the tapped package.
                                    myStarRechargeAdapter.setIndex(position);

                                    selectPayItem = payItem;
                                    tv_money.setText("￥"+ selectPayItem.getMoney());

                                }

                                @Override
                                public void onItemLongClick(int position) {
                                }
                            });
                        }

                        // Channel settings come from the same response; if parsing threw above,
                        // these setters are skipped and the presenter keeps only what main set.
                        mPayPresenter.setAliPartner(obj.getString("aliapp_partner"));
                        mPayPresenter.setAliSellerId(obj.getString("aliapp_seller_id"));
                        mPayPresenter.setAliPrivateKey(obj.getString("aliapp_key"));
                        mPayPresenter.setWxAppID(obj.getString("wx_appid"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(WordUtil.getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                    }

                } else if (code != 0) {
                    ToastUtil.show("" + msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(code + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Bottom sheet asking the user to accept the agreement. Tapping the message opens the
     * agreement page; confirm records acceptance, updates the check image and opens the payment
     * sheet; cancel only dismisses.
     */
    public void showAgreement() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_agreement, null);

        TextView tv_message = view.findViewById(R.id.tv_message);
        SpannableString msp = new SpannableString("为保障您的合法权益，请阅读并同意《恒星AI付费服务协议》");
        // Colours the bracketed agreement title. The span starts at index 16, the opening bracket,
        // and ends at 28, the string's length, so it runs to the end of the text; changing the
        // wording means recomputing both indexes.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_common)), 16, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_message.setText(msp);
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.forwardNoArgs(mContext, HtmlConfig.VIPAGREEMENT);
            }
        });

        TextView tv_submit = view.findViewById(R.id.tv_submit);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                isProtocol = true;
                btn_login_check.setImageResource(R.mipmap.bg_login_check_1);
                payDialog();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The inflated view gets no padding; after show the window is pinned to the bottom,
        // stretched to full width and given the sheet background.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    /**
     * Payment sheet for the selected package. It refuses to open, with a toast, when no package is
     * selected or there are no channels. Otherwise it shows the price, lists the channels with the
     * first preselected, and starts payment from the pay button.
     */
    public void payDialog() {
        if (selectPayItem == null) {
            ToastUtil.show(R.string.wallet_tip_4);
            return;
        }
        if (payList == null || payList.size() == 0) {
            ToastUtil.show(WordUtil.getString(R.string.pay_close));
            return;
        }

        final AlertDialog dialog;
        Window window;
        View view;

        dialog = new AlertDialog.Builder(this).create();
        window = dialog.getWindow();
        view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_new, null);


        TextView dialog_tv_money = view.findViewById(R.id.dialog_tv_money);
        dialog_tv_money.setText("" + selectPayItem.getMoney());

        Button bt_pay = view.findViewById(R.id.bt_pay);
        ImageView down_iv_close = view.findViewById(R.id.down_iv_close);

        RecyclerView rv_pay = view.findViewById(R.id.rv_pay);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_pay.setLayoutManager(layoutManager);


        if (payList != null && payList.size() > 0) {
            // The first channel is chosen by default every time the sheet opens, so a choice made
            // in an earlier sheet is discarded.
            coinPayBean = payList.get(0);
            PayDialogAdapter payDialogAdapter = new PayDialogAdapter(payList, MyStarRechargeActivity.this);
            rv_pay.setAdapter(payDialogAdapter);
            payDialogAdapter.setOnItemClickListener(new PayDialogAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, CoinPayBean payBean) {
                    // Tapping a channel stores it and redraws the whole list with the new index.
                    coinPayBean = payBean;
                    payDialogAdapter.setIndex(position);
                    payDialogAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemLongClick(int position) {

                }
            });
        }

        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (coinPayBean == null) {
                    ToastUtil.show(R.string.wallet_tip_5);
                    return;
                }

                String orderSubject;
                String orderBody;
                // The order uses whichever package is selected at the moment the pay button is
                // tapped.
                String orderMoney = selectPayItem.getMoney();//订单金额
                String orderCoin = selectPayItem.getCoin();//购买的金币数
                // The subject is the coin count followed by the configured coin name. The body is
                // an ampersand-joined string of uid, token, money, charge id and coins, and it
                // starts with "&".
                orderSubject = StringUtil.concat(selectPayItem.getCoin(), CommonAppConfig.getInstance().getCoinName());
                orderBody = StringUtil.concat("&uid=", CommonAppConfig.getInstance().getUid(), "&token=",
                        CommonAppConfig.getInstance().getToken(), "&money=", orderMoney, "&chargeid=", selectPayItem.getId(), "&coins=", orderCoin);
                // The sheet closes right after the channel id, amount, subject and body are handed
                // to the presenter; the outcome arrives through the PayCallback set in main.
                mPayPresenter.pay(coinPayBean.getId(), orderMoney, orderSubject, orderBody);
                dialog.dismiss();
            }
        });

        down_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.dialog_video_down_bg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy keeps EventBus from holding a reference to the finished
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
