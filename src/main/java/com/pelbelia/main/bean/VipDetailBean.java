/*
 * Holds one star-coin ledger entry in private fields with getters and setters. coin and money are
 * strings and need parsing before arithmetic.
 */
package com.pelbelia.main.bean;

/**
 * 星币明细
 */
public class VipDetailBean {

    private String description;
    private String createTime;
    private String coin;
    private String money;
    /**
     * 1 消费, 2 购买, 3 获得
     */
    private int type;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
