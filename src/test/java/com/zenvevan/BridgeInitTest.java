package com.zenvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.nornelia.mate.MainApplication;
import com.nornelia.mate.testing.StandIns;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The game's first calls: parameters, then initContext; before it the bridge does nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BridgeInitTest {
    @ClassRule
    public static final TestRule STAND_INS = StandIns.rule();

    /**
     * Until LoginPublicParameterInit receives all four values and initContext runs, the bridge's
     * getters return "" and its actions do nothing.
     */
    @Test
    public void parametersNeedAllFourAndInitContextSetsUpTheLoginAndDeviceInfo() throws Exception {
        BridgeTesting.cloud();
        Application app = RuntimeEnvironment.getApplication();
        // The code reads it through Settings.System, which Android redirects to Secure; Robolectric doesn't.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        BridgeTesting.install("com.tencent.mm");

        MainActivity bridge = new MainActivity();
        // Before any init call, the getters return empty strings, and no toast or activity is
        // started.
        assertEquals("", bridge.getAndroidVersionName());
        assertEquals("", bridge.getAndroidId());
        bridge.loginOut();
        bridge.doWxLogin();
        bridge.weChatPay(BridgeTesting.WX_APP_ID, "p", "prepay", "n", "1", "s", 7);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // An empty salt makes the whole call ignored, so sWeChatAppId keeps its earlier value.
        bridge.LoginPublicParameterInit("wx-other", BridgeTesting.APP_ID, "", "com.nornelia.mate");
        assertEquals("WECHAT_APP_ID_PLACEHOLDER", MainActivity.sWeChatAppId);
        bridge.LoginPublicParameterInit(BridgeTesting.WX_APP_ID, BridgeTesting.APP_ID, BridgeTesting.SALT, "com.nornelia.mate");
        Activity activity = BridgeTesting.gameActivity();
        // After both calls, the login SDK holds the app id and salt, and AppEntry's context is the
        // game activity.
        bridge.initContext(activity);
        assertEquals(BridgeTesting.WX_APP_ID, MainActivity.sWeChatAppId);
        assertSame(activity, AppEntry.getContext());
        assertEquals(BridgeTesting.APP_ID, LoginSDK.getAppId());
        assertEquals(BridgeTesting.SALT, LoginSDK.getAppSalt());

        // The values are read only now that initContext has supplied a context.
        assertEquals("200001", bridge.getAndroidChannelId());
        assertEquals("1.0", bridge.getAndroidVersionName());
        assertEquals("a1b2c3", bridge.getAndroidId());
    }
}
