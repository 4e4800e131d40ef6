/*
 * Wraps the checkVideo request. The callback fires with 0 only when the server answers code 0, and
 * any other code just shows the server message. Network errors use HttpCallback's default toast.
 */
package com.pelbelia.common.presenter;

import android.content.Context;

import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;

/**
 * 播放前检查视频：可以观看才回调
 */
public class CheckVideoPresenter {

    private final Context mContext;

    public CheckVideoPresenter(Context context) {
        mContext = context;
    }

    public void checkVideo(String videoId, final CommonCallback<Integer> callback) {
        CommonHttpUtil.checkVideo(videoId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    callback.callback(code);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
