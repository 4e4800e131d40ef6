/*
 * EventBus message carrying the updated coin balance, as text, after a payment check.
 */
package com.pelbelia.common.event;

public class CoinChangeEvent {
    private final String mCoin;

    public CoinChangeEvent(String coin) {
        mCoin = coin;
    }

    public String getCoin() {
        return mCoin;
    }
}
