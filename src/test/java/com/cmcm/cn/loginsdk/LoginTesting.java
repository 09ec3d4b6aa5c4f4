package com.cmcm.cn.loginsdk;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cmshow.base.AppEntry;
import com.nornelia.mate.stubs.LoginCloudServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Starts the stand-in login cloud once per test JVM and sets the SDK up as a host app would. */
final class LoginTesting {
    static final String APP_ID = "mate-app";
    static final String SALT = "mate-salt";
    static final long XIAOMI_APP_ID = 2882303761517L;
    private static LoginCloudServer sServer;

    private LoginTesting() {
    }

    /**
     * Synchronized and lazy so one server serves every test in the JVM. init always calls this
     * first, so mate.login.url is set before the SDK is set up.
     */
    static synchronized LoginCloudServer cloud() throws Exception {
        if (sServer == null) {
            // Only APP_ID signed with SALT is accepted; any other salt is refused.
            sServer = LoginCloudServer.start();
            sServer.addApp(APP_ID, SALT);
            System.setProperty("mate.login.url", sServer.url());
        }
        return sServer;
    }

    /** The app's start: the context holders (the bridge's initContext sets com.zenvevan's), then LoginSDK.init. */
    static Application init() throws Exception {
        cloud();
        Application app = RuntimeEnvironment.getApplication();
        // Only onCreate(app) is wanted, for the context holder it fills; the subclass's own
        // onCreate does nothing.
        new AppEntry() {
            @Override
            protected void onCreate() {
            }
        }.onCreate(app);
        com.zenvevan.AppEntry.setContext(app);
        LoginSDK.getInstance().init(app, APP_ID, XIAOMI_APP_ID, SALT);
        return app;
    }

    interface Probe {
        String get() throws Exception;
    }

    /** Waits until the probe gives a value (work the SDK does on its own threads). */
    static String await(Probe probe) throws Exception {
        // 200 tries at 50 ms each is about 10 seconds. A null from the probe means "not yet", so a
        // probe must never return null as a real answer.
        for (int i = 0; i < 200; i++) {
            String value = probe.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Records what a login reports: a user, or "error <code>". */
    static final class Result implements LoginStateCallback {
        private final BlockingQueue<Object> mQueue = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(UserInfoBean userInfoBean) {
            mQueue.add(userInfoBean);
        }

        @Override
        public void onError(int error, String msg) {
            // The message is dropped; tests compare only "error <code>".
            mQueue.add("error " + error);
        }

        Object next() throws InterruptedException {
            // Waits up to 10 seconds; an empty queue fails as "no answer" instead of a null cast
            // in user().
            Object value = mQueue.poll(10, TimeUnit.SECONDS);
            assertNotNull("no answer", value);
            return value;
        }

        UserInfoBean user() throws InterruptedException {
            return (UserInfoBean) next();
        }
    }
}
