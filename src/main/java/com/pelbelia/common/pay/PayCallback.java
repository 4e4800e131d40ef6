/*
 * PayPresenter calls onSuccess or onFailed from the channel's result, unless its activity is
 * finishing.
 */
package com.pelbelia.common.pay;

/**
 * 支付结果
 */
public interface PayCallback {

    void onSuccess();

    void onFailed();
}
