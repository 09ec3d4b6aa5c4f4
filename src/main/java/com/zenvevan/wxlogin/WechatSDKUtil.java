package com.zenvevan.wxlogin;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenvevan.MainActivity;

/**
 * Sends the sign-in request to WeChat under MainActivity.sWeChatAppId. WeChat answers the app's
 * wxapi.WXEntryActivity, which hands the code on to WechatLoginManager.
 */
public class WechatSDKUtil {
    private static WechatSDKUtil sInstance;
    private final Context mContext;

    private WechatSDKUtil(Context context) {
        // Holds the application context, so the singleton keeps no activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept, and contexts passed later are ignored.
     */
    public static synchronized WechatSDKUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WechatSDKUtil(context);
        }
        return sInstance;
    }

    /**
     * The app id is read on each request, so a later LoginPublicParameterInit takes effect.
     */
    public boolean requestAuth(String state) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, MainActivity.sWeChatAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged with its answer, so the answer can be matched to this
        // request.
        req.state = state;
        // False when WeChat did not take the request.
        return api.sendReq(req);
    }
}
