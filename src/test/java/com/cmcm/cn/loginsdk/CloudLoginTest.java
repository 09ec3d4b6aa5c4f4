package com.cmcm.cn.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.AccessTokenObtentionCallback;
import com.cmcm.cn.loginsdk.callback.AccountInfoCallback;
import com.cmcm.cn.loginsdk.newstorage.AppSaveAccountInfoUtils;
import com.cmcm.cn.loginsdk.newstorage.DBHelper;
import com.nornelia.mate.stubs.LoginCloudServer;
import com.cmcm.cn.loginsdk.util.security.CyptoUtils;
import com.xiaomi.account.openauth.XiaomiOAuthorize;
import com.zenvevan.settings.SettingsWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The calls the Unity bridge makes on LoginSDK, against the stand-in login cloud. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {

    @Test
    public void wechatCodeSignsInStoresUserAndRefusesReusedCode() throws Exception {
        Application app = LoginTesting.init();
        LoginTesting.Result result = new LoginTesting.Result();
        LoginSDK.getInstance().loginWx(app, "wx-code-1", "13", result);
        UserInfoBean user = result.user();
        // The account id must be the open_id under extra.user_info in the stored settings JSON,
        // and the token must be its sso_token.
        JSONObject data = new JSONObject(SettingsWrapper.getInstance().getUserInfoJsonString()).getJSONObject("data");
        assertEquals(data.getJSONObject("extra").getJSONObject("user_info").getString("open_id"), user.getAccountId());
        assertEquals(data.getString("sso_token"), user.getToken());
        Cursor c = DBHelper.getDBHelper(app).getReadableDatabase()
                .rawQuery("SELECT accountId, token, login FROM userinfo ORDER BY _id DESC", null);
        assertTrue(c.moveToFirst());
        // The database column must not hold the account id as plain text, yet decoding it with
        // CyptoUtils must give it back exactly.
        assertNotEquals(user.getAccountId(), c.getString(0));
        assertEquals(user.getAccountId(), CyptoUtils.decode(c.getString(0)));
        assertEquals(user.getToken(), CyptoUtils.decode(c.getString(1)));
        // ORDER BY _id DESC reads the newest row; a login column of "1" marks it as signed in.
        assertEquals("1", c.getString(2));
        c.close();
        // The plat argument given to loginWx ("13") is what gets kept as the app plat.
        assertEquals("13", AppSaveAccountInfoUtils.getAppAccountInfo(app, null, null, null).getAppPlat());

        // A code can be used once: the second call with "wx-code-1" reaches the same Result as an
        // error, not a user.
        LoginSDK.getInstance().loginWx(app, "wx-code-1", "13", result);
        assertEquals("error " + LoginCloudServer.RET_BAD_CREDENTIAL, result.next());
    }

    @Test
    public void requestsSignedWithAnotherSaltAreRefused() throws Exception {
        Application app = LoginTesting.init();
        // Re-init with a salt other than the one registered by addApp, so every signed request is
        // refused with RET_BAD_SIGNATURE.
        LoginSDK.getInstance().init(app, LoginTesting.APP_ID, LoginTesting.XIAOMI_APP_ID, "other-salt");
        LoginTesting.Result result = new LoginTesting.Result();
        LoginSDK.getInstance().loginWx(app, "wx-code-2", "13", result);
        assertEquals("error " + LoginCloudServer.RET_BAD_SIGNATURE, result.next());
    }

    @Test
    public void phoneSignsInWithTheSentCodeAndMalformedNumberSendsNothing() throws Exception {
        LoginTesting.init();
        LoginCloudServer cloud = LoginTesting.cloud();
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // "0123" is malformed and must never reach the cloud; the loop at the end checks no
        // request named it.
        LoginSDK.getInstance().sendVerifyCode("0123", "-1");
        LoginSDK.getInstance().sendVerifyCode("8613812345678", "-1");
        String code = LoginTesting.await(() -> cloud.sentCode("8613812345678"));
        LoginTesting.Result result = new LoginTesting.Result();
        // The number goes without the 86 prefix here. The wrong code always differs from the sent
        // one: "111111" if the sent code is "000000", else "000000".
        LoginSDK.getInstance().doPhoneLogin(activity, "13812345678", "000000".equals(code) ? "111111" : "000000", "-1", result);
        assertEquals("error " + LoginCloudServer.RET_WRONG_CODE, result.next());
        LoginSDK.getInstance().doPhoneLogin(activity, "13812345678", code, "-1", result);
        assertNotNull(result.user().getAccountId());
        for (String request : cloud.requests()) {
            assertFalse(request, request.contains("name=0123"));
        }
    }

    @Test
    public void deviceRegistersThenFallsBackToDeviceLogin() throws Exception {
        Application app = LoginTesting.init();
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        AccessTokenObtentionCallback tokens = new AccessTokenObtentionCallback() {
            @Override
            public void onObtention(String token) {
                got.add("token " + token);
            }

            @Override
            public void onError(String msg) {
                got.add("error " + msg);
            }
        };
        AccountInfoCallback ids = new AccountInfoCallback() {
            @Override
            public void onObtention(String openId, String accessToken) {
                got.add("id " + openId + " " + accessToken);
            }

            @Override
            public void onError(String msg) {
                got.add("error " + msg);
            }
        };
        LoginSDK.getInstance().doDeviceRegister(app, tokens, ids);
        // The ids callback comes first, as "id <openId> <accessToken>", so the access token is the
        // last space-separated word.
        String first = got.poll(10, TimeUnit.SECONDS);
        String accessToken = first.substring(first.lastIndexOf(' ') + 1);
        assertEquals("token " + accessToken, got.poll(10, TimeUnit.SECONDS));
        String ssoToken = AppSaveAccountInfoUtils.getDeviceLoginSSOToken(app);
        assertTrue(LoginTesting.cloud().isSignedIn(ssoToken));

        // Registering again keeps the same open id and access token but goes through device_login,
        // which gives a new sso token.
        LoginSDK.getInstance().doDeviceRegister(app, tokens, ids);
        assertEquals(first, got.poll(10, TimeUnit.SECONDS));
        assertEquals("token " + accessToken, got.poll(10, TimeUnit.SECONDS));
        assertNotEquals(ssoToken, AppSaveAccountInfoUtils.getDeviceLoginSSOToken(app));
        assertTrue(LoginTesting.cloud().requests().toString().contains("device_login"));
    }

    @Test
    public void logoutEndsTheStoredSession() throws Exception {
        Application app = LoginTesting.init();
        LoginTesting.Result result = new LoginTesting.Result();
        LoginSDK.getInstance().loginWx(app, "wx-code-3", "13", result);
        String ssoToken = result.user().getToken();
        // isTologin is false while a session is stored and true after logout.
        assertFalse(LoginSDK.getInstance().isTologin());
        LoginSDK.getInstance().logout();
        // Logout finishes on another thread; wait until the storage reports it.
        LoginTesting.await(() -> AppSaveAccountInfoUtils.isLogOut(app) ? "" : null);
        assertFalse(LoginTesting.cloud().isSignedIn(ssoToken));
        assertTrue(LoginTesting.cloud().requests().toString().contains("logout?sso_token=" + ssoToken));
        assertTrue(LoginSDK.getInstance().isTologin());
    }

    @Test
    public void xiaomiCodeSignsInAndItsRefusalIsAnError() throws Exception {
        LoginTesting.init();
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        LoginTesting.Result result = new LoginTesting.Result();
        LoginSDK.getInstance().loginXiaoMi(activity, "15", result);
        assertNotNull(result.user().getAccountId());
        assertTrue(LoginTesting.cloud().requests().toString().contains("plat=15"));

        // The reported error code is the hashCode of the refusal message, so only its text decides
        // the code.
        XiaomiOAuthorize.failNext("access denied");
        LoginSDK.getInstance().loginXiaoMi(activity, "15", result);
        assertEquals("error " + "access denied".hashCode(), result.next());
    }
}
