/*
 * Holds one membership plan in private strings behind getters and setters. The prices money and
 * money_original, the bonus give and the length days are all text. Any arithmetic, such as a
 * discount of money_original minus money, needs parsing first and must handle null or non-numeric
 * values.
 */
package com.pelbelia.main.bean;

/**
 * 会员套餐
 */
public class VipBuyBean {

    private String id;
    private String name;
    private String money;
    private String money_original;
    private String give;
    private String days;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney_original() {
        return money_original;
    }

    public void setMoney_original(String money_original) {
        this.money_original = money_original;
    }

    public String getGive() {
        return give;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
