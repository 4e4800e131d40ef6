/*
 * Shows the user's star-coin balance split into VIP, bought and gifted coins, their membership
 * state, and a paged list of coin records filtered by a category code. Every onResume calls
 * getMyVip, which refreshes the balances and also stores the returned user in CommonAppConfig and
 * SpUtil for the rest of the app. The membership and coin-purchase screens open for a result under
 * one request code, and an OK result fetches the balances again. The record list is driven by
 * CommonRefreshView through the DataHelper, and each radio change reloads it from page one.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyStarDetailAdapter;
import com.pelbelia.main.ai.pay.AiPayActivity;
import com.pelbelia.main.bean.VipDetailBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的星币
 */
public class MyStarCurrencyActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView star_tv_nums;
    private TextView star_tv_open_vip;
    private TextView star_tv_buy_star;
    private TextView star_tv_vip_sums;
    private TextView star_tv_buy_sums;
    private TextView star_tv_deliver_sums;
    private TextView tv_star_rule;
    private TextView star_tv_vip_time;
    private UserBean mUserBean;
    /**
     * Set from the user's VIP flag as text each time getMyVip succeeds with VIP info.
     */
    private String isVip = "";
    /**
     * Request code shared by both purchase screens, so onActivityResult treats them the same.
     */
    private int myStarRechargeResult = 1000;
    private RadioGroup star_rg;
    private RadioButton star_rb_all, star_rb_consume, star_rb_buy, star_rb_get;
    private TextView star_tv_all, tv_rb_consume, star_tv_buy;
    private CommonRefreshView mRefreshView;
    /**
     * Category code for the record list: 0 all, 1 consume, 2 buy, 3 get, matching the radio
     * buttons.
     */
    private int type = 0;
    private MyStarDetailAdapter myStarDetailAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_star_currency;
    }

    @Override
    protected void main() {
        super.main();
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        star_tv_nums = findViewById(R.id.star_tv_nums);
        star_tv_open_vip = findViewById(R.id.star_tv_open_vip);
        star_tv_open_vip.setOnClickListener(this);
        star_tv_buy_star = findViewById(R.id.star_tv_buy_star);
        star_tv_buy_star.setOnClickListener(this);
        star_tv_vip_sums = findViewById(R.id.star_tv_vip_sums);
        star_tv_buy_sums = findViewById(R.id.star_tv_buy_sums);
        star_tv_deliver_sums = findViewById(R.id.star_tv_deliver_sums);
        tv_star_rule = findViewById(R.id.tv_star_rule);
        star_tv_vip_time = findViewById(R.id.star_tv_vip_time);
        SpannableString spannable = new SpannableString("温馨提示：由于生成的种类、数量、时长等参数不同，消耗的星币数量会存在差异哦～  星币规则");
        // Offsets into the 44-character tip: 0 to 5 colours "温馨提示：", and 40 to 44 colours the
        // trailing "星币规则" after the two spaces.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_common)), 40, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_48)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_star_rule.setText(spannable);
        tv_star_rule.setOnClickListener(this);
        star_rg = findViewById(R.id.star_rg);
        star_rb_all = findViewById(R.id.star_rb_all);
        // Checked before the listener is set, so no reload fires here; the first load is the
        // initData call at the end of main().
        star_rb_all.setChecked(true);
        star_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.star_rb_all) {
                    type = 0;
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                } else if (checkedId == R.id.star_rb_consume) {
                    type = 1;
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                } else if (checkedId == R.id.star_rb_buy) {
                    type = 2;
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                } else if (checkedId == R.id.star_rb_get) {
                    type = 3;
                    if (mRefreshView != null) {
                        mRefreshView.initData();
                    }
                }
            }
        });
        star_tv_all = findViewById(R.id.star_tv_all);
        star_tv_all.setOnClickListener(this);
        star_rb_consume = findViewById(R.id.star_rb_consume);
        tv_rb_consume = findViewById(R.id.tv_rb_consume);
        tv_rb_consume.setOnClickListener(this);
        star_rb_buy = findViewById(R.id.star_rb_buy);
        star_tv_buy = findViewById(R.id.star_tv_buy);
        star_tv_buy.setOnClickListener(this);
        star_rb_get = findViewById(R.id.star_rb_get);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_empty_user_currency);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VipDetailBean>() {
            @Override
            public RefreshAdapter<VipDetailBean> getAdapter() {
                myStarDetailAdapter = new MyStarDetailAdapter(MyStarCurrencyActivity.this);
                return myStarDetailAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Page p of 20 records for the current type; the argument order differs from the
                // page-size position used in other screens' calls.
                MainHttpUtil.getMyCoinDetail(p, type, 20, callback);
            }

            @Override
            public List<VipDetailBean> processData(String[] info) {
                List<VipDetailBean> vipList = new ArrayList<>();
                try {
                    vipList = JSON.parseArray(Arrays.toString(info), VipDetailBean.class);
                } catch (Exception e) {
                    ToastUtil.show(mContext.getString(R.string.data_error) + e.toString());
                }
                return vipList;
            }

            @Override
            public void onRefreshSuccess(List<VipDetailBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<VipDetailBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        getMyVip();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.star_tv_open_vip) {
            // Both this and the coin purchase use myStarRechargeResult, so a successful return
            // from either refreshes the balances.
            startActivityForResult(new Intent(this, AiPayActivity.class), myStarRechargeResult);
        } else if (v.getId() == R.id.star_tv_buy_star) {
            startActivityForResult(new Intent(this, MyStarRechargeActivity.class), myStarRechargeResult);
        } else if (v.getId() == R.id.tv_star_rule) {
            WebViewActivity.forwardNoArgs(mContext, HtmlConfig.STARAGREEMENT);
        } else if (v.getId() == R.id.star_tv_all) {//全部

        } else if (v.getId() == R.id.tv_rb_consume) {//消费

        } else if (v.getId() == R.id.star_tv_buy) {//购买

        }

    }

    private void getMyVip() {
        MainHttpUtil.getMyVip(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Parses only on code 0 with at least one element; any other answer shows the
                // server message.
                if (code == 0 && info.length > 0) {
                    try {
                        // info[0] holds the user as a nested JSON string under "userinfo", plus
                        // the three coin totals as numbers.
                        JSONObject obj = JSON.parseObject(info[0]);
                        mUserBean = JSON.parseObject(obj.getString("userinfo"), UserBean.class);
                        // Caches the user both in memory and as the raw JSON string under
                        // "userInfo", so other screens read the same refreshed data.
                        CommonAppConfig.getInstance().setUserBean(mUserBean);
                        SpUtil.getInstance().setStringValue("userInfo", obj.getString("userinfo"));
                        // The three totals are read as long and shown as plain numbers.
                        star_tv_vip_sums.setText(obj.getLong("coinVIP") + "");
                        star_tv_buy_sums.setText(obj.getLong("coinBuy") + "");
                        star_tv_deliver_sums.setText(obj.getLong("coinGift") + "");
                        if (mUserBean != null) {
                            if (mUserBean.getVipInfo() != null) {
                                isVip = mUserBean.getVipInfo().getIsvip() + "";
                            }
                            star_tv_nums.setText(mUserBean.getCoin() + "");
                            SpUtil.getInstance().setStringValue("coin", mUserBean.getCoin());
                            // A non-VIP with a non-empty end time is treated as expired ("会员已到期"
                            // and "续费会员"); a non-VIP without one has never joined ("开通会员"). Any
                            // other flag shows the end time.
                            if (mUserBean.getVipInfo() != null && mUserBean.getVipInfo().getIsvip() == 0) {
                                if (mUserBean.getVipInfo().getVip_endtime() != null && !"".equals(mUserBean.getVipInfo().getVip_endtime())) {
                                    star_tv_vip_time.setVisibility(View.VISIBLE);
                                    star_tv_vip_time.setText("会员已到期");
                                    star_tv_open_vip.setText("续费会员");
                                } else {
                                    star_tv_vip_time.setVisibility(View.GONE);
                                    star_tv_open_vip.setText("开通会员");
                                }
                            } else {
                                star_tv_vip_time.setVisibility(View.VISIBLE);
                                star_tv_vip_time.setText("会员到期时间：" + mUserBean.getVipInfo().getVip_endtime());
                                star_tv_open_vip.setText("续费会员");
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or field error ends in a toast, leaving the views as they
                        // were.
                        ToastUtil.show("接口数据返回错误" + e);
                    }
                } else {
                    ToastUtil.show("" + msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(code + msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from a purchase screen refetches here.
        if (requestCode == myStarRechargeResult && resultCode == RESULT_OK) {
            getMyVip();
        }
    }
}
