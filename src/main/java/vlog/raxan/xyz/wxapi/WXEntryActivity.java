/*
 * Handles callbacks that WeChat delivers through ShareSDK's handler activity. Shown app-extend
 * messages display their extra info in a short toast. A mini program launch response is logged,
 * then the app's own launch intent is started to bring it back.
 */
package vlog.raxan.xyz.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.pelbelia.common.utils.L;

/**
 * 微信回调
 */
public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        // Only WXAppExtendObject payloads carry extInfo. A null message, null media or any other
        // media type shows nothing.
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appExtendObject = (WXAppExtendObject) wxMediaMessage.mediaObject;
            Toast.makeText(this, appExtendObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    public void onResp(BaseResp resp) {
        //从微信小程序返回时重新打开应用
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The cast holds because the type matched the mini program launch command above.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            L.e("---WXLaunchMiniProgram-extraData-" + launchMiniProResp.extMsg);
            // Starting the package's launch intent returns the user to this app after the mini
            // program.
            WXEntryActivity.this.startActivity(WXEntryActivity.this.getPackageManager().getLaunchIntentForPackage(WXEntryActivity.this.getPackageName()));
        }
    }

}
