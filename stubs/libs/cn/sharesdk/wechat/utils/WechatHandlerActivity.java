// A stand-in for ShareSDK's WeChat WechatHandlerActivity, not the library.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * The activity WeChat opens when it calls back into the app. The stand-in reads a mini-program reply
 * from the intent's extras (as the open SDK writes it with toBundle) and hands it to onResp; any other
 * call has nothing to hand on. It finishes at once; subclasses override the callbacks.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            onResp(new WXLaunchMiniProgram.Resp(extras));
        }
        finish();
    }

    /**
     * WeChat answers a request of the app.
     */
    public void onResp(BaseResp resp) {
    }

    /**
     * WeChat asks the app for a message to send.
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /**
     * WeChat asks the app to show a message.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
