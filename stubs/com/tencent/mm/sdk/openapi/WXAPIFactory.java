/*
 * Stand-in for the WeChat SDK and the WeChat app (neither can be had here). WeChat answers a
 * request by starting the asking app's entry activity: a sign-in request gets a fresh
 * authorization code at <package>.wxapi.WXEntryActivity (or a refusal, when a test asked for one
 * with denyNextAuth); a complete payment request is answered at <package>.wxapi.WXPayEntryActivity
 * as not paid, since nobody pays here, unless a test's own call to payNext made the next one paid.
 * A request missing its fields is not sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    private static final String TYPE = "_wxapi_type";
    private static final String ERR = "_wxapi_err";
    private static final String CODE = "_wxapi_code";
    private static final String STATE = "_wxapi_state";
    private static final String PREPAY_ID = "_wxapi_prepay_id";
    private static final int TYPE_AUTH = 1;
    private static final int TYPE_PAY = 5;
    private static boolean sDenyNext;
    private static boolean sPayNext;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    /** The user refuses the next sign-in request. */
    public static synchronized void denyNextAuth() {
        sDenyNext = true;
    }

    private static synchronized boolean takeDenial() {
        boolean deny = sDenyNext;
        sDenyNext = false;
        return deny;
    }

    /** For tests only: the user pays the next payment request. */
    public static synchronized void payNext() {
        sPayNext = true;
    }

    private static synchronized boolean takePayment() {
        boolean paid = sPayNext;
        sPayNext = false;
        return paid;
    }

    private static final class Api implements IWXAPI {
        private final Context mContext;
        private final String mAppId;

        Api(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only an empty app id is refused here; the real SDK's sendReq also returns false when
            // WeChat is not installed.
            if (TextUtils.isEmpty(mAppId)) {
                return false;
            }
            String pkg = mContext.getPackageName();
            Intent answer = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (req instanceof SendAuth.Req) {
                SendAuth.Req auth = (SendAuth.Req) req;
                if (TextUtils.isEmpty(auth.scope)) {
                    return false;
                }
                answer.setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtra(TYPE, TYPE_AUTH)
                        .putExtra(STATE, auth.state);
                if (takeDenial()) {
                    answer.putExtra(ERR, BaseResp.ErrCode.ERR_AUTH_DENIED);
                } else {
                    answer.putExtra(ERR, BaseResp.ErrCode.ERR_OK).putExtra(CODE, "wx" + UUID.randomUUID());
                }
            } else if (req instanceof PayReq) {
                PayReq pay = (PayReq) req;
                for (String field : new String[]{pay.appId, pay.partnerId, pay.prepayId, pay.packageValue,
                        pay.nonceStr, pay.timeStamp, pay.sign}) {
                    if (TextUtils.isEmpty(field)) {
                        return false;
                    }
                }
                answer.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity").putExtra(TYPE, TYPE_PAY)
                        .putExtra(ERR, takePayment() ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL)
                        .putExtra(PREPAY_ID, pay.prepayId);
            } else {
                return false;
            }
            mContext.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int type = intent == null ? 0 : intent.getIntExtra(TYPE, 0);
            BaseResp resp;
            if (type == TYPE_AUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(CODE);
                auth.state = intent.getStringExtra(STATE);
                resp = auth;
            } else if (type == TYPE_PAY) {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(PREPAY_ID);
                resp = pay;
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
