/*
 * Fetches a Xiaomi OAuth authorization code for an activity and hands the outcome to a
 * caller-supplied callback. One shared instance is reached through getInstance, and getCode calls
 * the callback before it returns, on the calling thread. getCode uses isMiui to tell the authorize
 * request whether the device is treated as running MIUI.
 */
package com.cmcm.cn.loginsdk.xiaomi;

import android.accounts.OperationCanceledException;
import android.app.Activity;

import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;

public class XiaoMiUtils {
    /**
     * Holder class: the single instance is created when Instance is first touched, which happens
     * on the first getInstance call.
     */
    static class Instance{
        private static XiaoMiUtils xiaoMiUtils = new XiaoMiUtils();
    }
    private XiaoMiUtils() {
    }
    public static XiaoMiUtils getInstance(){
        return Instance.xiaoMiUtils;
    }

    /**
     * getCode calls these on the thread that called getCode, before getCode returns.
     */
    public interface LoginXiaoMiCallBack{
        public void SucuessLoginCode(String code);
        public void FailedLoginCode(String ErrorMsg);
    }
    private final int[] SCOPE = { 1, 2, 3, 4 };
    /**
     * Requests an OAuth code with XiaomiOAuthorize and reports it to the callback.
     **/
    public void getCode(Activity mActivity, long appId, String redirectUrl, LoginXiaoMiCallBack mloginXiaoMiCallBack) {
        // With a null activity or callback the call ends silently, so the caller gets neither
        // success nor failure.
        if (mActivity == null||mloginXiaoMiCallBack==null) {
            return;
        }
        try {
            XiaomiOAuthResults result = (XiaomiOAuthResults) new XiaomiOAuthorize().setAppId(appId)
                            .setNoMiui(!isMiui())
                            .setRedirectUrl(redirectUrl)
                            .startGetOAuthCode(mActivity).getResult();
            // A null result is reported as a failure with a fixed message instead of being
            // dereferenced.
            if (result == null){
                mloginXiaoMiCallBack.FailedLoginCode("result error");
                return;
            }
            if (result.hasError()) {
                mloginXiaoMiCallBack.FailedLoginCode(result.getErrorMessage());
            } else {
                mloginXiaoMiCallBack.SucuessLoginCode(result.getCode());
            }
        } catch (IOException e) {
            mloginXiaoMiCallBack.FailedLoginCode(e.toString());
        } catch (OperationCanceledException e) {
            mloginXiaoMiCallBack.FailedLoginCode(e.toString());
        } catch (XMAuthericationException e) {
            mloginXiaoMiCallBack.FailedLoginCode(e.toString());
        } catch (Throwable e) {
            mloginXiaoMiCallBack.FailedLoginCode(e.toString());
        }
    }
    /**
     * Tests build fields in order, and the first match returns true. DISPLAY is upper-cased, so
     * "miui" anywhere in it matches. MODEL, DEVICE and PRODUCT are case-sensitive substring tests.
     * MANUFACTURER must equal "Xiaomi" ignoring case, so "XIAOMI" matches but "Xiaomi Inc" does
     * not.
     */
    public static boolean isMiui() {        // 可能看起来有点儿冗余 不过无所谓啦
        String romName = null;
        try {
            romName = android.os.Build.DISPLAY;
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
        if (romName != null && romName.toUpperCase().contains("MIUI")) {
            return true;
        } else if (android.os.Build.MODEL != null &&
                android.os.Build.MODEL.contains("MI-ONE")) {
            return true;
        } else if (android.os.Build.DEVICE != null &&
                android.os.Build.DEVICE.contains("mione")) {
            return true;
        } else if (android.os.Build.MANUFACTURER != null &&
                android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            return true;
        } else if (android.os.Build.PRODUCT != null &&
                android.os.Build.PRODUCT.contains("mione")) {
            return true;
        }
        return false;
    }
}
