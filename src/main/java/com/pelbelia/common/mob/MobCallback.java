/*
 * Implemented by share callers; MobShareUtil reports each outcome through one of the three result
 * methods.
 */
package com.pelbelia.common.mob;

/**
 * 分享结果回调，在主线程执行；onFinish 在结果之后
 */
public interface MobCallback {

    void onSuccess(Object data);

    void onError();

    void onCancel();

    void onFinish();
}
