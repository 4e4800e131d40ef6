/*
 * Result contract for IHttpRequest.execute. FuelRequest asks showLoadingDialog before sending,
 * then calls onSuccess or one onError, then onFinish.
 */
package com.pelbelia.common.http;

import android.app.Dialog;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.ToastUtil;

/**
 * 请求回调，都在主线程执行
 */
public abstract class HttpCallback {

    /**
     * 服务器返回了结果，code 0 为成功，info 不为 null
     */
    public abstract void onSuccess(int code, String msg, String[] info);

    /**
     * 网络请求失败
     */
    public void onError() {
        // The default reaction to a transport failure is a load-failure toast; override this
        // method to replace it.
        ToastUtil.show(R.string.load_failure);
    }

    /**
     * 服务器返回了错误的状态码或无法解析的结果
     */
    public void onError(int code, String msg) {
    }

    public void onFinish() {
    }

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }
}
