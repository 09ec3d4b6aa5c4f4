/*
 * Checks input formats for phone login and records or clears the login state through
 * LoginAumConfigManager.
 */
package com.cmcm.cn.loginsdk.commonlogin.utils;

import android.content.Context;

import com.cmcm.cn.loginsdk.commonlogin.LoginAumConfigManager;

import java.util.regex.Pattern;

public class UserUtils {
    public static boolean isPhoneNumberLegal(CharSequence phoneno) {
        if (null == phoneno) {
            return false;
        }
        // Accepts exactly 11 digits whose first two are 13, 15, 17 or 18: 13812345678 matches,
        // while 14812345678 or a 10-digit number does not.
        Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(17[0-9])|(18[0-9]))\\d{8}$");
        return p.matcher(phoneno).matches();
    }


    public static boolean isVerificationCodeLegal(CharSequence vcode) {
        if (null == vcode) {
            return false;
        }
        // Only the length is checked, so any six characters, digits or not, pass.
        return vcode.length() == 6;
    }


    /**
     * Clears all four stored login values, using an empty id and token and a time of zero, rather
     * than removing them.
     */
    public static void logout(Context ctx) {
        LoginAumConfigManager.getInstanse(ctx).setAnumIsLogin(false);
        LoginAumConfigManager.getInstanse(ctx).setAnumLoginAccountId("");
        LoginAumConfigManager.getInstanse(ctx).setAnumLoginToken("");
        LoginAumConfigManager.getInstanse(ctx).setAnumLoginTime(0l);
    }

    /**
     * Stores the same four values as logout, stamping the login time with the current wall-clock
     * time in milliseconds.
     */
    public static void login(String accountId, String token, Context ctx) {
        LoginAumConfigManager.getInstanse(ctx).setAnumIsLogin(true);
        LoginAumConfigManager.getInstanse(ctx).setAnumLoginAccountId(accountId);
        LoginAumConfigManager.getInstanse(ctx).setAnumLoginToken(token);
        LoginAumConfigManager.getInstanse(ctx).setAnumLoginTime(System.currentTimeMillis());

    }

}
