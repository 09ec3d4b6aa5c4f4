/*
 * Caches the history login user list in a static field, loading it through AccountUserProxy on
 * first read and clearing it on demand.
 */
package com.cmcm.cn.loginsdk.newstorage;

import android.content.Context;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;

import java.util.List;

public class AccountDBCache {
    private static List<UserInfoBean> userInfoBeans;

    public static List<UserInfoBean> getUserInfoBeans(Context context) {
        if (context == null) {
            return null;
        }
        // An empty list counts as not loaded, so a read after clearInfos queries the proxy again.
        if (userInfoBeans == null || userInfoBeans.isEmpty()) {
            userInfoBeans = AccountUserProxy.getAccountUserProxy(context)
                    .getHistoryLoginInfomation();
        }
        return userInfoBeans;

    }

    public static void clearInfos() {
        if (userInfoBeans != null) {
            // Clears in place, so lists already returned to callers are emptied too.
            userInfoBeans.clear();
        }
    }
}
