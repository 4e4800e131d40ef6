package com.pelbelia.main.utils;

import com.pelbelia.common.bean.StarRuleBean;

import java.util.List;

/**
 * Callback that receives the star rule list parsed by AiUtil.getStarMoney.
 */
public interface AiStarCallBack {
    void aiStarList(List<StarRuleBean> starRuleBeanList);
}
