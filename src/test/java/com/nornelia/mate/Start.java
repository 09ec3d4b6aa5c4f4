package com.nornelia.mate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cm.base.infoc.InfocSDK;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.common.data.cube.Cube;
import com.cmcm.common.tool.FileManager;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.wrapper.CMPermissionSDK;
import com.nornelia.calltakeover.helper.DialerHelper;
import com.nornelia.mate.activity.MainActivity;
import com.nornelia.mate.stubs.ReportServer;
import com.nornelia.mate.testing.HostApplication;
import com.nornelia.mate.testing.StandIns;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (README): runs the program on Robolectric, its host, as the process that the
 * system property mate.process names ("" for the UI process, ":service", ":interim", or any other
 * suffix). It starts the stand-in servers the entries reach and points the code's settings at
 * them; the real MainApplication then starts that process's entry. In the UI process it launches
 * MainActivity and writes a PNG of its window to target/screens/. It prints what it saw, and ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Started before the application is created, so the entry's first requests reach loopback
        // servers.
        standIns = StandIns.start();
        say("stand-ins on loopback: reports " + standIns.reports.url() + ", cloud config " + standIns.config.getUrl()
                + ", downloads " + standIns.downloads.getUrl() + ", permission cloud " + standIns.permissions.getRomUrl());
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The label follows the process kind. Any suffix other than the three named ones prints as
        // ExtraAppEntry.
        say("process " + RuntimeCheck.getProcessName(app) + ": MainApplication ran " + (RuntimeCheck.isServiceProcess() ? "ServiceAppEntry"
                : RuntimeCheck.isUIProcess() ? "MainAppEntry" : RuntimeCheck.isInterimProcess() ? "InterimEntry" : "ExtraAppEntry"));
        say("reporting sends to " + InfocSDK.getServerUrl());
        if (RuntimeCheck.isUIProcess()) {
            // The permission config is set in the UI process, and getConfig is null in other
            // processes.
            say("permission SDK configured for " + CMPermissionSDK.getInstance().getConfig().getAppName());
            say("services started: " + startedServices(app));
            runMainActivity();
        } else if (RuntimeCheck.isServiceProcess()) {
            say("receivers registered: " + receiverActions(app));
            say("services started: " + startedServices(app));
            report("mate_ser_act");
            // A fixed 3 s for the config and preloads to arrive, with no polling. An empty value
            // may only mean they were slow.
            Thread.sleep(3000);
            say("cloud config cmmate_callreplace/callreplace_3nd = " + Cube.getStringValue("cmmate_callreplace", "callreplace_3nd", ""));
            say("preloaded: " + Arrays.toString(FileManager.getPreLoadDir().list()) + " and reminders "
                    + Arrays.toString(FileManager.getRemindVideoDir().list()));
        } else if (RuntimeCheck.isInterimProcess()) {
            say("permission context set: " + (ApplicationContextInstance.getInstance().getContext() != null));
            say("dialer takeover reads caller show: " + (DialerHelper.getCallerShowConfig() != null));
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                say("broadcast " + intent.getAction());
            }
        }
    }

    private void runMainActivity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content's first child is the player, and its children are the splash views over it.
        ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        say("MainActivity shown: " + player.getClass().getSimpleName() + " with " + player.getChildCount() + " splash view over it");
        report("mate_active_act");
        screen(activity.getWindow().getDecorView(), "main_activity_splash");
        // hideSplash is called off the main thread, as the game would call it. The idle then runs
        // what it posted to the main looper.
        Thread unity = new Thread(activity::hideSplash);
        unity.start();
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
        say("hideSplash() from the Unity thread: " + player.getChildCount() + " views left over the player");
        screen(activity.getWindow().getDecorView(), "main_activity");
    }

    private static void screen(View view, String name) throws Exception {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw. NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        say("window written to " + file);
    }

    private static void report(String table) throws InterruptedException {
        ReportServer.Record record = standIns.nextReport(table);
        // A missing record is printed instead of failing the run.
        say("report server took " + (record == null ? "no " + table + " record" : record.table + " " + record.fields));
    }

    private static List<String> startedServices(Application app) {
        List<String> names = new ArrayList<>();
        Intent intent;
        // getNextStartedService consumes the queue, so a later call lists only services started
        // since.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            names.add(intent.getComponent().getShortClassName());
        }
        return names;
    }

    private static List<String> receiverActions(Application app) {
        List<String> actions = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            for (int i = 0; i < wrapper.getIntentFilter().countActions(); i++) {
                actions.add(wrapper.getIntentFilter().getAction(i));
            }
        }
        return actions;
    }
}
