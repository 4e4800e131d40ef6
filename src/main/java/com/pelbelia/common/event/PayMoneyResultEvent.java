/*
 * Event carrying one public balance string, set by its constructor.
 */
package com.pelbelia.common.event;

public class PayMoneyResultEvent {

    public String balance;

    public PayMoneyResultEvent(String balance) {
        this.balance = balance;
    }
}
