/*
 * Turns JSON responses from the login server into results for LoginStateCallback or
 * AccessTokenObtentionCallback and, for a full login, into a stored account. The two save methods
 * share one path. Each requires HTTP status 200, reads ret and stops with an error callback unless
 * ret is 1, then reads data.extra.user_info and builds a UserInfoBean, but only for the one login
 * mode it handles. saveUserLoginData also caches the raw response in settings and inserts the user
 * through AccountUserProxy, which isNullAccount later reads. saveDeviceUserLoginData only hands
 * its bean to the callback.
 */
package com.cmcm.cn.loginsdk.login.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.AccessTokenObtentionCallback;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.newstorage.AccountUserProxy;
import com.cmcm.cn.loginsdk.util.Utils;
import com.zenvevan.settings.SettingsWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册或登录成功获取到结果 JSON 数据后，进行对应的解析操作
 */
public class DataHandlerCenter {

    /**
     * 用于保存和解析账户登录成功或注册成功时的数据
     *
     * @param loginMode       区分登录来源
     * @param resultStatus    http 状态值
     * @param responseData    http 请求成功返回的数据
     * @param loadingCallBack 回调至业务调用方
     */
    public static void saveUserLoginData(Context context, int loginMode, final int resultStatus,
                                         String responseData, String plat, LoginStateCallback loadingCallBack) {
        // Empty data or a null context returns with no callback at all, so the caller gets neither
        // success nor error.
        if (TextUtils.isEmpty(responseData) || context == null) {
            return;
        }
        if (resultStatus == 200) {
            // The raw response is cached before ret is checked, so a body whose ret is not 1, or
            // one that fails to parse, is still stored.
            SettingsWrapper.getInstance().setUserInfoJsonString(responseData);
            UserInfoBean useInfo;
            try {
                JSONObject jsonRootObject = new JSONObject(responseData);
                int ret = jsonRootObject.getInt("ret");
                // A ret other than 1 has already gone to onError through the helper, so the method
                // just returns.
                if(checkResultFromSever(context, loadingCallBack, ret)) return;
                JSONObject jsonData = jsonRootObject.getJSONObject("data");
                // All three levels must be present even when the mode uses none of them; a missing
                // key throws JSONException before the mode is checked.
                JSONObject extraData = jsonData.getJSONObject("extra");
                JSONObject userData = extraData.getJSONObject("user_info");
                // Only mode 0 builds and stores an account; any other mode with a valid response
                // returns without calling either callback.
                if (loginMode == 0) {
                    long currentTime = System.currentTimeMillis();
                    String ssoToken = jsonData.getString("sso_token");
                    String head_sid = jsonData.getString("sid");

                    // getString throws when a key is absent, so every one of these fields is
                    // required, and a single missing field turns the login into onError.
                    String access_token = userData.getString("access_token");
                    String open_id = userData.getString("open_id");
                    String nickname = userData.getString("nickname");
                    String avatar = userData.getString("avatar");
                    String gender = userData.getString("gender");
                    String location = userData.getString("location");

                    useInfo = new UserInfoBean();
                    useInfo.setAccountId(open_id);
                    useInfo.setToken(ssoToken);
                    useInfo.setAccessToken(access_token);
                    useInfo.setNickName(nickname);
                    useInfo.setHeadIconUrl(avatar);
                    useInfo.setGender(gender);
                    useInfo.setLocation(location);
                    useInfo.setHeadSid(head_sid);
                    // The sig header is derived from the new sid and the platform string and
                    // stored with the account.
                    useInfo.setHeadSig(Utils.calSNewigHeader(head_sid, plat));
                    // plat must be an integer string; if it is not, the error is printed, the
                    // login type is left unset, and the login still succeeds.
                    try {
                        useInfo.setLoginType(Integer.parseInt(plat));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    useInfo.setLoginTime(System.currentTimeMillis());
                    useInfo.setUserPackName(context.getPackageName());

                    // The account is stored before onSuccess fires, so a callback that reads
                    // AccountUserProxy already finds it.
                    AccountUserProxy.getAccountUserProxy(context)
                            .insertUser(useInfo);
                    if (loadingCallBack != null) {
                        loadingCallBack.onSuccess(useInfo);
                    }
                }
            } catch (JSONException e) {
                if (loadingCallBack != null) {
                    // The exception's hash code serves as the error code, so it is not a fixed
                    // value callers can match on.
                    loadingCallBack.onError(e.hashCode(), e.toString());
                }
                e.printStackTrace();
            }
        } else {
            if (loadingCallBack != null) {
                // A status of 404, for example, gives onError code 404 and message "Internet404".
                loadingCallBack.onError(resultStatus, "Internet" + resultStatus);
            }
        }
    }

    /**
     * Returns true when it has reported an error and the caller must stop. With a null context it
     * returns false and parsing goes on even for a failing ret; both callers reject a null context
     * before calling it.
     */
    private static boolean checkResultFromSever(Context context, LoginStateCallback loadingCallBack, int ret) {
        if (context == null) return false;
        if (ret != 1) {
            if (loadingCallBack != null) {
                loadingCallBack.onError(ret, "Error code:" + ret);
            }
            return true;
        }
        return false;
    }

    /**
     * 解析获取的 acess_token 字段数据
     *
     * @param code             整个登录模块唯一标识多个的事件 code
     * @param serverStatusCode 服务器请求成功后返回的状态码，例如，200
     * @param responsJSON      返回的json格式数据
     * @param callBack         解析结束后的回调，告知业务调用方
     */
    public static void processResponseAccessToken(int code,
                                                  int serverStatusCode, String responsJSON,
                                                  AccessTokenObtentionCallback callBack) {
        // Nothing happens, not even an error callback, when the JSON is empty or no callback is
        // given.
        if (!TextUtils.isEmpty(responsJSON) && callBack != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(responsJSON);
                // A missing data object is reported through onError whatever the status code is.
                JSONObject jsonData = jsonRootObject.getJSONObject("data");
                // Only event code 1 is handled; any other code parses the JSON and then does
                // nothing.
                if (code == 1) {
                    if (serverStatusCode == 200) {
                        callBack.onObtention(jsonData.getString("access_token"));
                    } else {
                        // A non-200 status gives onError an empty message.
                        callBack.onError("");
                    }
                }
            } catch (JSONException e) {
                callBack.onError(e.toString());
            }
        }
    }

    /**
     * 判断 AccountUserProxy 单例中是否有保存数据，以用来确定登录账号是否为空
     *
     * @return 为 true 时则代表账号数据为空，否则正常保存有数据
     */
    public static boolean isNullAccount(Context context) {
        // A null context counts as having no account.
        if(context == null) {
            return true;
        }
        if (AccountUserProxy.getAccountUserProxy(context).getLoginAccount() != null) {
            return false;
        }
        return true;
    }

    /**
     * Parses a device login the same way as saveUserLoginData but keeps only sso_token, open_id
     * and access_token; it neither caches the raw response nor stores the account, and the bean
     * goes only to onSuccess.
     */
    public static void saveDeviceUserLoginData(Context context, int loginMode, final int resultStatus,
                                         String responseData, String plat, LoginStateCallback loadingCallBack) {
        if (TextUtils.isEmpty(responseData) || context == null) {
            return;
        }
        if (resultStatus == 200) {
            UserInfoBean useInfo;
            try {
                JSONObject jsonRootObject = new JSONObject(responseData);
                int ret = jsonRootObject.getInt("ret");
                if(checkResultFromSever(context, loadingCallBack, ret)) return;
                JSONObject jsonData = jsonRootObject.getJSONObject("data");
                JSONObject extraData = jsonData.getJSONObject("extra");
                JSONObject userData = extraData.getJSONObject("user_info");
                // Only mode 5 produces a result; other modes end without a callback.
                if (loginMode == 5) {
                    String ssoToken = jsonData.getString("sso_token");

                    String access_token = userData.getString("access_token");
                    String open_id = userData.getString("open_id");

                    useInfo = new UserInfoBean();
                    useInfo.setToken(ssoToken);
                    useInfo.setAccountId(open_id);
                    useInfo.setAccessToken(access_token);
                    if (loadingCallBack != null) {
                        loadingCallBack.onSuccess(useInfo);
                    }
                }
            } catch (JSONException e) {
                if (loadingCallBack != null) {
                    loadingCallBack.onError(e.hashCode(), e.toString());
                }
                e.printStackTrace();
            }
        } else {
            if (loadingCallBack != null) {
                loadingCallBack.onError(resultStatus, "Internet" + resultStatus);
            }
        }
    }

}
