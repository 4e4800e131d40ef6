/*
 * Recharge option holding an id, a coin amount and a money price, all kept as strings as received,
 * with plain getters and setters.
 */
package com.pelbelia.common.bean;

/**
 * 充值规则
 */
public class CoinBean {

    private String id;
    private String coin;
    private String money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
