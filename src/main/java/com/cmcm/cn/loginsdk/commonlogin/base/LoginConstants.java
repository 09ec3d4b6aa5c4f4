/*
 * Holds shared constants for the login SDK: a receiver filter string, an extra key, a source tag,
 * and string platform identifiers. PhoneLoginView passes LOGIN_SDK_PHONE_APPPLAT, the value "-1",
 * to LoginSDK for both code requests and login. Platform values are strings, so callers send and
 * compare them as text.
 */
package com.cmcm.cn.loginsdk.commonlogin.base;

public class LoginConstants {

    public static final String WECHAT_LOGIN_RECEIVER_FILTER = "com.cmcm.show.anum.ui.login.receiver";

    public static final String WECHAT_LOGIN_CODE = "wechat_login_code";

    public static final String FROM_XIAOMI = "wx";

    public static final String FROM_TAG = "from";

    public static final String LOGIN_SDK_PHONE_APPPLAT = "-1"; //手机号登陆平台号

    public static final String LOGIN_SDK_QQ_APPPLAT = "12";

    public static final String LOGIN_SDK_WX_APPPLAT = "13";

    public static final String LOGIN_SDK_XM_APPPLAT = "15";

    public static final String LOGIN_SDK_TTG_APPPLAT = "16";

    public static final String LOGIN_SDK_DEVICE_LOGIN_APPPLAT = "95";

    public static final String LOGIN_SDK_DEVICE_REGISTER_APPPLAT = "96";

    public static final String LOGIN_SDK_CMCC = "18";

    public static final long LOGIN_SDK_XIAOMI_APPID = 0L; //小米AppID


}
