/*
 * Holds the application Context and runs a two-stage device login. First the login SDK registers
 * the device and delivers an access token and a device open id. That token is then exchanged
 * through the network controller for a business token, and each value is written to
 * SettingsWrapper as it arrives. setContext must run before deviceLogin because every step reads
 * the stored context. Failures show toasts only in debug builds and are sent to ResponseError
 * under 666018.
 */
package com.zenvevan;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.callback.AccessTokenObtentionCallback;
import com.cmcm.cn.loginsdk.callback.AccountInfoCallback;
import com.cmcm.cn.loginsdk.newstorage.AppSaveAccountInfoUtils;
import com.zenvevan.network.AnumNetworkController;
import com.zenvevan.settings.SettingsWrapper;
import com.zenvevan.utils.CommonToast;
import com.cmcm.cmshow.base.log.MLog;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * app入口
 */

public class AppEntry {
    /**
     * Static context read here and by AppInfo; it stays null until setContext is called.
     */
    private static Context mAppContext;

    public static Context getContext() {
        return mAppContext;
    }

    public static void setContext(Context context) {
        AppEntry.mAppContext = context;
    }

    public static void deviceLogin() {
        // The account info callback stores the device open id; its error path does nothing.
        LoginSDK.getInstance().doDeviceRegister(getContext(), new SplashAccessTokenObtentionCallback(), new AccountInfoCallback() {
            @Override
            public void onObtention(String deviceOpenId, String gaId) {
                SettingsWrapper.getInstance().setUserDeviceOpenid(deviceOpenId);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private static class SplashAccessTokenObtentionCallback implements AccessTokenObtentionCallback {
        public SplashAccessTokenObtentionCallback() {
        }

        @Override
        public void onObtention(String accessToken) {
            // An empty token ends the chain, so no business login is attempted.
            if (TextUtils.isEmpty(accessToken)) return;
            SettingsWrapper.getInstance().setUserDeviceToken(accessToken);
            // The persisted copy is written only when none exists yet. Later tokens update
            // settings but leave the saved copy unchanged.
            if (TextUtils.isEmpty(AppSaveAccountInfoUtils.getDeviceLoginAccessToken(getContext()))) {
                AppSaveAccountInfoUtils.saveDeviceLoginAccessToken(getContext(), accessToken);
            }
            doDeviceLogin(accessToken);
        }

        @Override
        public void onError(String message) {
            if (MLog.DEBUG) {
                CommonToast.makeText(getContext(), "request account system token error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static void doDeviceLogin(String deviceToken) {
        AnumNetworkController.getInstance(getContext()).doDeviceLogin(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                // new JSONObject(Map) wraps the body map. Only a non-empty "token" field replaces
                // the business token; a missing or blank one keeps the previous value.
                if (response != null && response.body() != null) {
                    JSONObject mJsonObject = new JSONObject(response.body());
                    if (mJsonObject.has("token") && !TextUtils.isEmpty(mJsonObject.optString("token"))) {
                        SettingsWrapper.getInstance().setDeviceAccessLoginToken(mJsonObject.optString("token"));
                    } else {
                        if (MLog.DEBUG) {
                            CommonToast.makeText(getContext(), "request business system token error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Non-200 responses are reported with their code, whether or not a token was read.
                if (response.code() != 200) {
                    ResponseError.report(666018, response.code(), response);
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                if (MLog.DEBUG) {
                    CommonToast.makeText(getContext(), "request business system token error", Toast.LENGTH_SHORT).show();
                }
                // Transport failures are reported with the throwable's text instead of an HTTP
                // code.
                ResponseError.reportArg2(666018L, t.toString());
            }
        }, deviceToken);
    }

    /**
     * Falls back to the persisted device token when the argument is empty.
     */
    private void retryDeviceLogin(String deviceToken) {
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = AppSaveAccountInfoUtils.getDeviceLoginAccessToken(getContext());
        }
        doDeviceLogin(deviceToken);
    }
}
