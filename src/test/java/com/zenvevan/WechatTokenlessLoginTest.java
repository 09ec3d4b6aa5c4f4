package com.zenvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nornelia.mate.MainApplication;
import com.nornelia.mate.testing.StandIns;
import com.nornelia.mate.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A login cloud that signs in without giving an access token: the game hears one failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WechatTokenlessLoginTest {
    @ClassRule
    public static final TestRule STAND_INS = StandIns.rule();

    @Test
    public void aReplyWithoutAccessTokenIsOneFailure() throws Exception {
        // Port 0 takes any free loopback port. The chosen port is read back for the login URL.
        HttpServer cloud = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The reply has ret 1 and full user info, but access_token is an empty string.
        byte[] reply = ("{\"ret\":1,\"data\":{\"sid\":\"s1\",\"sso_token\":\"t1\",\"extra\":{\"user_info\":"
                + "{\"access_token\":\"\",\"open_id\":\"o1\",\"nickname\":\"n\",\"avatar\":\"\",\"gender\":\"0\","
                + "\"location\":\"\"}}}}").getBytes(StandardCharsets.UTF_8);
        // Every path and method gets this same reply.
        cloud.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        cloud.start();
        // The property stays set after this test and overrides the address that
        // BridgeTesting.cloud set.
        System.setProperty("mate.login.url", "http://127.0.0.1:" + cloud.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        BridgeTesting.install("com.tencent.mm");
        BridgeTesting.Unity unity = new BridgeTesting.Unity();
        MainActivity bridge = BridgeTesting.bridge(BridgeTesting.gameActivity(), unity);

        bridge.doWxLogin();
        // Opens WXEntryActivity with the intent that doWxLogin started, as if WeChat had answered.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("failed", unity.next());
        // Waits, then runs the main looper again, so a late second callback would be queued before
        // the emptiness check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unity.results.toString(), unity.results.isEmpty());
        cloud.stop(0);
    }
}
