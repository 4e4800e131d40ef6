/*
 * Runs a payment as two server steps around an external channel. pay picks the order service for
 * the pay type, posts the order parameters, then passes the returned order to Billing.pay with a
 * result lambda. The order id from that reply is kept in mOrderId, so checkPayResult needs a
 * successful order first; before that, mOrderId is null. A confirmed check posts CoinChangeEvent
 * with the new balance.
 */
package com.pelbelia.common.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.R;
import com.pelbelia.common.event.CoinChangeEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import billing.Billing;

/**
 * 支付：按所选支付方式的接口向后台下单，交给支付渠道付款，结果回调 PayCallback
 */
public class PayPresenter {

    private static final String PAY_ALI = "ali";
    private static final String PAY_WX = "wx";
    private static final String PAY_PAYPAL = "paypal";

    private final Activity mActivity;
    /**
     * Order service paths for each pay type; the screen sets them before calling pay.
     */
    private String mServiceNameAli;
    private String mServiceNameWx;
    private String mServiceNamePaypal;
    private String mAliCallbackUrl;
    // 商户设置：支付渠道的 SDK 会用到，这里的支付渠道替身不需要
    private String mAliPartner;
    private String mAliSellerId;
    private String mAliPrivateKey;
    private String mWxAppID;
    private PayCallback mPayCallback;
    /**
     * Set from the most recent successful order reply and read by checkPayResult.
     */
    private String mOrderId;

    public PayPresenter(Activity activity) {
        mActivity = activity;
    }

    public void setServiceNameAli(String serviceNameAli) {
        mServiceNameAli = serviceNameAli;
    }

    public void setServiceNameWx(String serviceNameWx) {
        mServiceNameWx = serviceNameWx;
    }

    public void setServiceNamePaypal(String serviceNamePaypal) {
        mServiceNamePaypal = serviceNamePaypal;
    }

    public void setAliCallbackUrl(String aliCallbackUrl) {
        mAliCallbackUrl = aliCallbackUrl;
    }

    public void setAliPartner(String aliPartner) {
        mAliPartner = aliPartner;
    }

    public void setAliSellerId(String aliSellerId) {
        mAliSellerId = aliSellerId;
    }

    public void setAliPrivateKey(String aliPrivateKey) {
        mAliPrivateKey = aliPrivateKey;
    }

    public void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    /**
     * @param payTypeId 支付方式 ali / wx / paypal
     * @param orderParams 下单参数 "&key=value..."
     */
    public void pay(String payTypeId, String orderMoney, String orderSubject, String orderParams) {
        String service;
        // Only ali, wx and paypal are known. Any other type shows the pay_close toast and sends
        // nothing.
        if (PAY_ALI.equals(payTypeId)) {
            service = mServiceNameAli;
        } else if (PAY_WX.equals(payTypeId)) {
            service = mServiceNameWx;
        } else if (PAY_PAYPAL.equals(payTypeId)) {
            service = mServiceNamePaypal;
        } else {
            ToastUtil.show(R.string.pay_close);
            return;
        }
        CommonHttpUtil.getPayOrder(service, orderParams, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or empty info stops here with the server message, and
                // PayCallback is not called.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject order = JSON.parseObject(info[0]);
                mOrderId = order.getString("orderid");
                // 支付宝的异步通知地址由客户端给出，其他渠道用后台下单时给的
                String notifyUrl = PAY_ALI.equals(payTypeId) ? mAliCallbackUrl : order.getString("notify_url");
                // The amount passed on is the money field from the order reply.
                Billing.pay(mOrderId, orderSubject, order.getString("money"), notifyUrl, paid -> {
                    // The result may arrive after the screen closes, so a finishing activity or a
                    // missing callback drops it.
                    if (mPayCallback == null || mActivity.isFinishing()) {
                        return;
                    }
                    if (paid) {
                        mPayCallback.onSuccess();
                    } else {
                        mPayCallback.onFailed();
                    }
                });
            }
        });
    }

    /**
     * 向后台确认订单已支付，成功后发送 CoinChangeEvent
     */
    public void checkPayResult() {
        CommonHttpUtil.checkPayResult(mOrderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A reply such as {"coin":"120"} posts CoinChangeEvent("120"); any failure only
                // shows the message.
                if (code == 0 && info.length > 0) {
                    EventBus.getDefault().post(new CoinChangeEvent(JSON.parseObject(info[0]).getString("coin")));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
