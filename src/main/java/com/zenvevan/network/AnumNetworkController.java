/*
 * Sends the three login requests. Each builds a small JSON body by string concatenation, enqueues
 * the Retrofit call and hands the result to the caller's callback. Instances come from a lazily
 * created, process-wide singleton guarded by double-checked locking on a volatile field.
 */
package com.zenvevan.network;

import android.content.Context;

import com.zenvevan.interfaces.request.AnumLoginService;
import com.zenvevan.model.AccountsLoginDataBean;
import com.zenvevan.request.HttpHelper;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class AnumNetworkController {

    Context mContext;

    public AnumNetworkController(Context context) {
        this.mContext = context;
    }

    private static volatile AnumNetworkController sInstance = null;

    /**
     * Only the first caller's context is kept; contexts passed in later calls are ignored once the
     * instance exists.
     */
    public static AnumNetworkController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AnumNetworkController.class) {
                if (sInstance == null) {
                    sInstance = new AnumNetworkController(context);
                }
            }
        }
        return sInstance;
    }

    public void doDeviceLogin(Callback<Map> callback, String token){
        // JSONObject.quote escapes quotes and backslashes. A null token becomes the string "null"
        // through String.valueOf, so the body is {"accessToken":"null"}, not a JSON null.
        String bodyStr = "{\"accessToken\":" + JSONObject.quote(String.valueOf(token)) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + bodyStr);
        Call<Map> call = HttpHelper.getInstance().getService(AnumLoginService.class).deviceLogin(body);
        call.enqueue(callback);
    }

    public void doSdkLogin(Callback<AccountsLoginDataBean> callback, String id, String token){
        // The id argument goes under "token" and the token argument under "accessToken": id "42"
        // with token "abc" gives {"accessToken":"abc","token":"42"}.
        String bodyStr = "{\"accessToken\":" + JSONObject.quote(String.valueOf(token)) + ",\"token\":" + JSONObject.quote(String.valueOf(id)) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + bodyStr);
        Call<AccountsLoginDataBean> call = HttpHelper.getInstance().getService(AnumLoginService.class).sdkLogin(body);
        call.enqueue(callback);
    }

    /**
     * Builds the same body shape as doSdkLogin; only the endpoint differs.
     */
    public void doMobileLogin(Callback<AccountsLoginDataBean> callback, String id, String token){
        String bodyStr = "{\"accessToken\":" + JSONObject.quote(String.valueOf(token)) + ",\"token\":" + JSONObject.quote(String.valueOf(id)) + "}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + bodyStr);
        Call<AccountsLoginDataBean> call = HttpHelper.getInstance().getService(AnumLoginService.class).mobileLogin(body);
        call.enqueue(callback);
    }
}
