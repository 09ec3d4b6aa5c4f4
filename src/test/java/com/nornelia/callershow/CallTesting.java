package com.nornelia.callershow;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cm.base.infoc.InfocSDK;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.common.data.cube.Cube;
import com.cmcm.common.infoc.InfocConfig;
import com.cmcm.common.utils.CommonFloatWndMgr;
import com.nornelia.mate.stubs.ReportServer;
import com.nornelia.mate.testing.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts what caller show and call takeover rest on, as MainApplication and the process's entry
 * do, and reads back the caller show window and the reports.
 */
public final class CallTesting {
    /**
     * Static, so one server serves every test in the JVM.
     */
    private static ReportServer sReports;
    /**
     * Records taken while waiting for another table, kept for later nextReport calls.
     */
    private static final List<ReportServer.Record> sOthers = new ArrayList<>();

    private CallTesting() {
    }

    /** The process (":service", or "" for the UI) with its settings and cloud config. */
    public static Application start(String process) {
        Application app = RuntimeEnvironment.getApplication();
        // The process is named before any init, so each init sees the process given.
        Host.nameProcess(app, process);
        Cube.init(app);
        RuntimeCheck.init(app);
        Settings.init(app);
        // The anonymous subclass adds nothing in its onCreate hook.
        new AppEntry() {
            @Override
            protected void onCreate() {
            }
        }.onCreate(app);
        return app;
    }

    /** Reporting as the entries start it, sent to the stand-in report server. */
    public static void startReporting(Application app) throws Exception {
        if (sReports == null) {
            // The path is relative, so the tests must run with the module directory as the working
            // directory.
            sReports = new ReportServer(new File("src/main/assets/kfmt.dat"));
        }
        InfocConfig.init(app, false);
        InfocSDK.setServerUrl(sReports.url());
    }

    /** The next record of that table that reaches the server, whatever the order of tables. */
    public static ReportServer.Record nextReport(String table) throws InterruptedException {
        // Records skipped earlier are checked first, so the order across tables does not matter.
        for (Iterator<ReportServer.Record> it = sOthers.iterator(); it.hasNext(); ) {
            ReportServer.Record record = it.next();
            if (table.equals(record.table)) {
                it.remove();
                return record;
            }
        }
        while (true) {
            // Each wait lasts up to 10 s; a null record fails the test with the table's name.
            ReportServer.Record record = sReports.records.poll(10, TimeUnit.SECONDS);
            assertNotNull("no " + table + " record", record);
            if (table.equals(record.table)) {
                return record;
            }
            sOthers.add(record);
        }
    }

    /** The caller show window's content while it is on screen, else null. */
    public static View window() {
        // The main looper runs first, so pending posts that show or hide the window have run.
        idle();
        // The root view is read from a private field; the window counts as absent when it is null,
        // detached or empty.
        ViewGroup root = ReflectionHelpers.getField(CommonFloatWndMgr.getInstance(), "mRootView");
        return root == null || !root.isAttachedToWindow() || root.getChildCount() == 0 ? null : root.getChildAt(0);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
