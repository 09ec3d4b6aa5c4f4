package com.nornelia.mate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvevan.MainActivity;
import com.zenvevan.wxlogin.WechatLoginManager;

/**
 * The activity WeChat answers a sign-in request at. It broadcasts the authorization code to
 * WechatLoginManager (no code when the user refused) and closes. A payment's answer, which
 * arrives at WXPayEntryActivity, goes to the bridge.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept current so that getIntent returns this response rather than the first one.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXAPIFactory.createWXAPI(this, MainActivity.sWeChatAppId).handleIntent(intent, this);
        // Finishes whether or not the intent held a WeChat response.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            // Any error code, including a cancel, counts as unpaid.
            MainActivity.weChatPayResult(resp.errCode == BaseResp.ErrCode.ERR_OK);
            return;
        }
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        // The broadcast is limited to this package, so only the app's own receivers get the code.
        Intent code = new Intent("com.cmcm.show.anum.ui.login.receiver").setPackage(getPackageName());
        // A refused or cancelled sign-in sends the broadcast without the code extra.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            code.putExtra(WechatLoginManager.WECHAT_LOGIN_CODE, ((SendAuth.Resp) resp).code);
        }
        sendBroadcast(code);
    }
}
