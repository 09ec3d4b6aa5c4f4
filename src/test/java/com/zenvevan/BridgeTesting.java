package com.zenvevan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.nornelia.mate.stubs.GameServer;
import com.nornelia.mate.stubs.LoginCloudServer;
import com.zenvevan.interfaces.unity.IUnityLoginCallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

/** Plays the Unity game and the system around the bridge: servers, the game's activity, its calls. */
final class BridgeTesting {
    static final String WX_APP_ID = "wx-mate";
    static final String APP_ID = "mate-app";
    static final String SALT = "mate-salt";
    private static LoginCloudServer sCloud;
    private static GameServer sGame;

    private BridgeTesting() {
    }

    /**
     * One login cloud per test run, registered with APP_ID and SALT. The property is set only at
     * first start, so a test that later points "mate.login.url" elsewhere leaves it there for
     * every later caller.
     */
    static synchronized LoginCloudServer cloud() throws Exception {
        if (sCloud == null) {
            sCloud = LoginCloudServer.start();
            sCloud.addApp(APP_ID, SALT);
            System.setProperty("mate.login.url", sCloud.url());
        }
        return sCloud;
    }

    /**
     * One game server per test run. "mate.game.url" is likewise set only when it first starts.
     */
    static synchronized GameServer game() throws Exception {
        if (sGame == null) {
            sGame = GameServer.start();
            System.setProperty("mate.game.url", sGame.url());
        }
        return sGame;
    }

    /** The running Unity activity, the app's launcher. */
    static Activity gameActivity() {
        return Robolectric.buildActivity(com.nornelia.mate.activity.MainActivity.class).setup().get();
    }

    /** What the game does: creates the bridge, gives the parameters, then its activity. */
    static MainActivity bridge(Activity activity, IUnityLoginCallBack callBack) {
        MainActivity bridge = new MainActivity();
        bridge.LoginPublicParameterInit(WX_APP_ID, APP_ID, SALT, activity.getPackageName());
        bridge.initContext(activity);
        bridge.setUnityLoginCallBack(callBack);
        return bridge;
    }

    /**
     * Only registers the package with Robolectric's package manager, so lookups of it succeed.
     * Nothing is installed that could run.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits for a value, running the main looper while other threads work. */
    static <T> T await(Callable<T> probe) throws Exception {
        // Null means not yet, so a probe cannot wait for a null value. It tries up to 200 times
        // with 50 ms sleeps, about 10 s, then fails.
        for (int i = 0; i < 200; i++) {
            // Runs work posted to the main thread before each probe, so results delivered there
            // are seen.
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The game's login callback: "success <user json>" or "failed". */
    static final class Unity implements IUnityLoginCallBack {
        final BlockingQueue<String> results = new LinkedBlockingQueue<>();

        @Override
        public void weChatLoginSuccess(String userInfoJson) {
            results.add("success " + userInfoJson);
        }

        @Override
        public void weChatLoginFailed() {
            results.add("failed");
        }

        String next() throws Exception {
            // poll gives null while the queue is empty, so this returns the oldest result once one
            // arrives.
            String result = await(results::poll);
            assertNotNull(result);
            return result;
        }
    }
}
