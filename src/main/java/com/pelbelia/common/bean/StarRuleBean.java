/*
 * Mutable record of one rule: an id, an int thingsType, a ruleName string, and long minValue,
 * starCoins, status and deleted values, each with a plain getter and setter. It has no Parcelable
 * support and no JSON annotations. No method checks a range or ties one field to another.
 */
package com.pelbelia.common.bean;

public class StarRuleBean {

    private long id;
    private int thingsType;
    private String ruleName;
    private long minValue;
    private long starCoins;
    /**
     * status and deleted are longs holding whatever number is set. Nothing here interprets them as
     * flags.
     */
    private long status;
    private long deleted;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getThingsType() {
        return thingsType;
    }

    public void setThingsType(int thingsType) {
        this.thingsType = thingsType;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public long getMinValue() {
        return minValue;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public long getStarCoins() {
        return starCoins;
    }

    public void setStarCoins(long starCoins) {
        this.starCoins = starCoins;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getDeleted() {
        return deleted;
    }

    public void setDeleted(long deleted) {
        this.deleted = deleted;
    }
}
