/*
 * Retrofit definitions of the login-server endpoints. POST calls take a prebuilt RequestBody, and
 * GET calls pass the access token as the "token" query parameter.
 */
package com.zenvevan.interfaces.request;

import com.zenvevan.model.AccountsLoginDataBean;
import com.zenvevan.model.AccountsUserInfoDataBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AnumLoginService {

    @POST("/v11/api/thirdLogin")
    Call<AccountsLoginDataBean> sdkLogin(@Body RequestBody body);

    @GET("/v11/api/getUserInfo")
    Call<AccountsUserInfoDataBean> getUserInfo(@Query("token") String accessToken);

    @POST("/v11/api/deviceLogin")
    Call<Map> deviceLogin(@Body RequestBody body);

    @POST("/v11/api/mobileLogin")
    Call<AccountsLoginDataBean> mobileLogin(@Body RequestBody body);

    /**
     * Returns a plain string map; ThirdPartTokenManager reads the token from its "data" entry.
     */
    @GET("/v11/api/live/platToken")
    Call<Map<String, String>> getThirdPartToken(@Query("token") String accessToken);
}
