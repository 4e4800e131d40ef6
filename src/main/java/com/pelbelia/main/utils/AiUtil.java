/*
 * Helpers for AI text input and amounts. sensitive sends a description to the server for checking;
 * when flagged words come back, the user picks replacements in a dialog and the rewritten text
 * goes to the caller. getStarMoney fetches star rule entries for a star type and parses them into
 * beans for an AiStarCallBack. formatToTenThousand shortens large amounts with the 万 and 亿 units.
 */
package com.pelbelia.main.utils;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.CommonBack;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SensitiveWordBean;
import com.pelbelia.common.bean.StarRuleBean;
import com.pelbelia.common.dialog.CommDialog;
import com.pelbelia.main.http.MainHttpUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

public class AiUtil {

    /**
     * Holds the loading dialog of the latest sensitive call, and the detection callback dismisses
     * whatever dialog it refers to when results arrive.
     */
    static Dialog loadingDialog;

    public static void sensitive(Context context, String name, CommonBack commonBack) {
        // An empty description shows a prompt and stops before any request is sent, and commonBack
        // is not called.
        if ("".equals(name)) {
            ToastUtil.show("请输入描述");
            return;
        }
        loadingDialog = DialogUitl.loadingDialog(context);
        loadingDialog.show();
        MainHttpUtil.sensitiveWordDetection(name, new SensitiveWordDetectionCallBack() {
            @Override
            public void sensitiveWord(List<String> word) {
                loadingDialog.dismiss();
                // Only a non-empty list of flagged words opens the replacement dialog; otherwise a
                // toast is shown and commonBack is never called.
                if (word != null && word.size() > 0) {
                    CommDialog.showSensitiveDialog(context, word, new SensitiveWordDetectionCallBack() {
                        @Override
                        public void sensitiveWord(List<String> word) {

                        }

                        @Override
                        public void sensitiveWordReplace(List<SensitiveWordBean> word) {
                            // Replacements apply in list order, each one to the result of the
                            // previous one. For "abc" with a→b then b→c, the text becomes "bbc"
                            // and then "ccc".
                            String content = name;
                            if (word != null && word.size() > 0) {
                                for (int i = 0; i < word.size(); i++) {
                                    content = content.replace(word.get(i).getWord(), word.get(i).getReplaceWord());
                                }
                            }
                            commonBack.onSuccess(content);
                        }
                    });
                } else {
                    ToastUtil.show(R.string.no_word);
                }
            }

            @Override
            public void sensitiveWordReplace(List<SensitiveWordBean> word) {

            }
        });
    }

    public static void getStarMoney( int starType, AiStarCallBack aiStarCallBack) {
        MainHttpUtil.getAiStarMoney( starType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                try {
                    if (code == 0) {
                        // An empty info array ends the callback without invoking aiStarCallBack.
                        if (info.length > 0) {
                            // Arrays.toString joins the element strings as "[x, y]", which turns
                            // the separate JSON objects into one JSON array text for fastjson to
                            // parse.
                            List<StarRuleBean> starRuleBeanList = JSON.parseArray(Arrays.toString(info), StarRuleBean.class);
                            aiStarCallBack.aiStarList(starRuleBeanList);
                        }
                    } else {
                        // Code and message are joined with no separator, so code 1 with "fail"
                        // shows "1fail".
                        ToastUtil.show(code + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or callback exceptions show a data error toast followed by the
                    // exception text.
                    ToastUtil.show(WordUtil.getString(com.pelbelia.mall.R.string.data_error) + e.toString());
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
            @Override
            public void onError() {
                super.onError();
            }
            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(code + msg);
            }
        });
    }


    /**
     * Null gives "0". Values of at least 100000000 use 亿 and values of at least 10000 use 万, each
     * divided and rounded half up to two places: 123456 gives 12.35万 and 150000000 gives 1.50亿.
     */
    public static String formatToTenThousand(BigDecimal number) {
        if (number == null) {
            return "0";
        }

        BigDecimal divisor1 = new BigDecimal("10000");
        BigDecimal divisor2 = new BigDecimal("100000000");

        if (number.compareTo(divisor2) >= 0) {
            return number.divide(divisor2, 2, RoundingMode.HALF_UP) + "亿";
        } else if (number.compareTo(divisor1) >= 0) {
            return number.divide(divisor1, 2, RoundingMode.HALF_UP) + "万";
        } else {
            return number.toString(); // 此处返回数字的字符串形式
        }
    }


}
