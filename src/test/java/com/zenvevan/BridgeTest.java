package com.zenvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.newstorage.AppSaveAccountInfoUtils;
import com.cmcm.loginsdk.R;
import com.nornelia.mate.MainApplication;
import com.nornelia.mate.stubs.GameServer;
import com.nornelia.mate.stubs.LoginCloudServer;
import com.nornelia.mate.testing.StandIns;
import com.nornelia.mate.wxapi.WXEntryActivity;
import com.nornelia.mate.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.qq.tencent.Tencent;
import com.zenvevan.interfaces.unity.IUnityWeChatPayCallBack;
import com.zenvevan.settings.ISettings;
import com.zenvevan.settings.SettingsWrapper;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The methods the Unity game calls on the bridge, in the app as it starts (MainApplication, the
 * launcher as the Unity activity), against the stand-in WeChat, QQ and servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BridgeTest {
    @ClassRule
    public static final TestRule STAND_INS = StandIns.rule();

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Records what the bridge hands the game; next() takes the next answer.
     */
    private final BridgeTesting.Unity mUnity = new BridgeTesting.Unity();

    /**
     * Text of the latest toast, or null if none was shown.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A WeChat code signs in at the cloud and the game server and reports "success" with the user
     * JSON. A refused authorisation reports "failed".
     */
    @Test
    public void wechatCodeSignsInAndARefusalFails() throws Exception {
        BridgeTesting.cloud();
        GameServer game = BridgeTesting.game();
        // Without WeChat installed, the bridge only asks to install it (see
        // withoutTheAppsOnlyAskToInstallThem).
        BridgeTesting.install("com.tencent.mm");
        MainActivity bridge = BridgeTesting.bridge(BridgeTesting.gameActivity(), mUnity);

        bridge.doWxLogin();
        assertEquals(mApp.getString(R.string.openwechat_notice), toast());
        // WeChat's answer arrives as a started WXEntryActivity; setup runs it, which completes the
        // sign-in.
        Intent answer = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        String result = mUnity.next();
        String json = SettingsWrapper.getInstance().getUserInfoJsonString();
        assertEquals("success " + json, result);
        // The open id in the JSON sent to the game matches the one stored in settings.
        assertEquals(SettingsWrapper.getInstance().getUserThirdOpenid(),
                new JSONObject(json).getJSONObject("data").getJSONObject("extra").getJSONObject("user_info").getString("open_id"));
        List<String> gameRequests = game.requests();
        // The last game-server request is the sign-in, and it carries the third-party token.
        String signIn = gameRequests.get(gameRequests.size() - 1);
        assertTrue(signIn, signIn.contains(SettingsWrapper.getInstance().getUserThirdToken()));
        assertNotNull(game.accountOf(SettingsWrapper.getInstance().getSaveAccessLoginToken()));
        assertEquals(mApp.getString(R.string.anum_login_success), toast());

        // Only the next authorisation is refused.
        WXAPIFactory.denyNextAuth();
        bridge.doWxLogin();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        assertEquals("failed", mUnity.next());
        assertEquals(mApp.getString(R.string.login_failed_toast), toast());
    }

    /**
     * A QQ answer signs in at the login cloud and the game server and stores QQ as the platform. A
     * cancelled answer reports "failed".
     */
    @Test
    public void qqAnswerSignsInAtCloudAndGameServerAndACancelFails() throws Exception {
        BridgeTesting.cloud();
        GameServer game = BridgeTesting.game();
        BridgeTesting.install("com.tencent.mobileqq");
        Activity activity = BridgeTesting.gameActivity();
        MainActivity bridge = BridgeTesting.bridge(activity, mUnity);

        String result = qqSignIn(activity, bridge, "qq-open-1");
        ISettings settings = SettingsWrapper.getInstance();
        assertEquals("success " + settings.getUserInfoJsonString(), result);
        assertTrue(BridgeTesting.cloud().requests().toString().contains("plat=12"));
        assertNotNull(game.accountOf(settings.getSaveAccessLoginToken()));
        assertEquals(LoginManager.QQ_PLATEFORM, settings.getLoginPlateForm());
        assertTrue(settings.hadThirdLogin());

        bridge.doQQLogin();
        // Cancelled with no data: the game hears "failed" and a failure toast shows.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("failed", mUnity.next());
        assertEquals(mApp.getString(R.string.login_failed_toast), toast());
    }

    /** QQ, asked by the bridge, answers the Unity activity with an account; what the game hears. */
    private String qqSignIn(Activity activity, MainActivity bridge, String openId) throws Exception {
        // QQ is started for a result on the game activity, and the reply goes back to that same
        // activity.
        bridge.doQQLogin();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11101, request.requestCode);
        assertEquals("com.tencent.mobileqq", request.intent.getPackage());
        // The token is built from the open id, so each sign-in has its own token.
        String qqReply = new JSONObject().put("openid", openId).put("access_token", openId + "-token")
                .put("expires_in", "7776000").toString();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, qqReply));
        return mUnity.next();
    }

    /**
     * With neither WeChat nor QQ installed, each action only shows an install toast. Nothing is
     * started and the game hears nothing.
     */
    @Test
    public void withoutTheAppsOnlyAskToInstallThem() throws Exception {
        BridgeTesting.cloud();
        Activity activity = BridgeTesting.gameActivity();
        MainActivity bridge = BridgeTesting.bridge(activity, mUnity);
        bridge.doWxLogin();
        assertEquals(mApp.getString(R.string.please_install_wx), toast());
        bridge.weChatPay(BridgeTesting.WX_APP_ID, "partner-1", "prepay-1", "nonce-1", "1700000000", "sign-1", 3);
        assertEquals(mApp.getString(R.string.please_install_wx_pay), toast());
        bridge.doQQLogin();
        assertEquals(mApp.getString(R.string.please_install_QQ), toast());
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(mUnity.results.isEmpty());
    }

    /**
     * Each pay answer reaches the game with the product id it was paid for: 42 unpaid, 43 paid.
     */
    @Test
    public void wechatPayAnswerTellsTheGameItsProductUnpaidOrPaid() throws Exception {
        BridgeTesting.cloud();
        BridgeTesting.install("com.tencent.mm");
        MainActivity bridge = BridgeTesting.bridge(BridgeTesting.gameActivity(), mUnity);
        BlockingQueue<String> pay = new LinkedBlockingQueue<>();
        bridge.setUnityWeChatPayCallBack(new IUnityWeChatPayCallBack() {
            @Override
            public void weChatPaySuccess(int productId) {
                pay.add("paid " + productId);
            }

            @Override
            public void weChatPayFailed(int productId) {
                pay.add("failed " + productId);
            }
        });
        bridge.weChatPay(BridgeTesting.WX_APP_ID, "partner-1", "prepay-1", "nonce-1", "1700000000", "sign-1", 42);
        Intent answer = shadowOf(mApp).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // By default the pay answer is a failure; payNext makes only the next one succeed.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // poll does not wait, so the callback must already have run inside setup.
        assertEquals("failed 42", pay.poll());

        WXAPIFactory.payNext();
        bridge.weChatPay(BridgeTesting.WX_APP_ID, "partner-1", "prepay-2", "nonce-2", "1700000001", "sign-2", 43);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
        assertEquals("paid 43", pay.poll());
    }

    /**
     * With a network, loginOut ends the session at the cloud. Without one, it only shows the
     * no-network toast.
     */
    @Test
    public void loginOutEndsTheSessionOnlyWithNetwork() throws Exception {
        LoginCloudServer cloud = BridgeTesting.cloud();
        MainActivity bridge = BridgeTesting.bridge(BridgeTesting.gameActivity(), mUnity);
        String first = signIn("wx-out-1");
        bridge.loginOut();
        // Waits until the local logout flag is set and the cloud no longer holds the first
        // session.
        BridgeTesting.await(() -> AppSaveAccountInfoUtils.isLogOut(mApp) && !cloud.isSignedIn(first) ? "" : null);

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both mobile and Wi-Fi are disconnected, so the bridge finds no network at all.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    NetworkInfo.State.DISCONNECTED));
        }
        String second = signIn("wx-out-2");
        bridge.loginOut();
        assertEquals(mApp.getString(R.string.market_no_net_content), toast());
        // Gives any background logout time to reach the cloud; the second session still being live
        // shows none was sent.
        Thread.sleep(300);
        assertTrue(cloud.isSignedIn(second));
    }

    /** A session of the login SDK, as a sign-in leaves it. */
    private String signIn(String wechatCode) throws Exception {
        BlockingQueue<String> tokens = new LinkedBlockingQueue<>();
        LoginSDK.getInstance().loginWx(mApp, wechatCode, "13", new LoginStateCallback() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                tokens.add(userInfoBean.getToken());
            }

            @Override
            public void onError(int code, String message) {
                tokens.add("error " + code);
            }
        });
        // await polls until the callback has delivered a token or an error.
        String token = BridgeTesting.await(tokens::poll);
        assertFalse(token, token.startsWith("error"));
        return token;
    }

    /**
     * The device login stores the game server's device token, and the next third-party sign-in
     * sends it back.
     */
    @Test
    public void deviceLoginStoresTheGameServersDeviceTokenForTheNextSignIn() throws Exception {
        BridgeTesting.cloud();
        GameServer game = BridgeTesting.game();
        BridgeTesting.install("com.tencent.mobileqq");
        Activity activity = BridgeTesting.gameActivity();
        MainActivity bridge = BridgeTesting.bridge(activity, mUnity);
        AppEntry.deviceLogin();
        ISettings settings = SettingsWrapper.getInstance();
        // Waits until the device login has stored a non-empty device token.
        String deviceToken = BridgeTesting.await(() -> settings.getDeviceAccessLoginToken().isEmpty() ? null : settings.getDeviceAccessLoginToken());
        assertNotNull(game.deviceOf(deviceToken));
        String accessToken = settings.getUserDeviceToken();
        assertEquals(accessToken, AppSaveAccountInfoUtils.getDeviceLoginAccessToken(mApp));
        // The request body must be exactly the access token stored for device login.
        assertTrue(game.requests().contains("/v11/api/deviceLogin {\"accessToken\":" + JSONObject.quote(accessToken) + "}"));
        assertFalse(BridgeTesting.await(settings::getUserDeviceOpenid).isEmpty());

        qqSignIn(activity, bridge, "qq-open-device");
        String signIn = game.requests().get(game.requests().size() - 1);
        // The QQ sign-in that follows is a thirdLogin carrying the device token from the device
        // login.
        assertTrue(signIn, signIn.startsWith("/v11/api/thirdLogin ") && signIn.contains(JSONObject.quote(deviceToken)));
    }
}
