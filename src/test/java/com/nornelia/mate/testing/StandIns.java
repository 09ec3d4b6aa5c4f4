package com.nornelia.mate.testing;

import com.nornelia.mate.stubs.CloudConfigServer;
import com.nornelia.mate.stubs.DownloadServer;
import com.nornelia.mate.stubs.PermissionCloudServer;
import com.nornelia.mate.stubs.ReportServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Starts the stand-in servers that the process entries reach, on loopback, and points the code's
 * settings at them: reports, cloud config (with a document naming the caller-show device list),
 * the two preload zips (made from the placeholder clip), and the permission cloud.
 */
public final class StandIns {

    /**
     * The app's cloud document, holding one entry in the callreplace_3nd list.
     */
    public static final String CONFIG = "{\"3\":{\"cmmate_callreplace\":{\"callreplace_3nd\":[{\"manufacturer\":\"none\"}]}}}";

    public final ReportServer reports;
    public final CloudConfigServer config;
    public final DownloadServer downloads;
    public final PermissionCloudServer permissions;

    /**
     * Each server starts before its property is set, because the URL carries the port it was
     * given.
     */
    private StandIns() throws Exception {
        reports = new ReportServer(new File("src/main/assets/kfmt.dat"));
        System.setProperty("mate.report.url", reports.url());
        config = CloudConfigServer.start();
        config.setDocument("com.nornelia.mate", CONFIG);
        System.setProperty("mate.cube.url", config.getUrl());
        // The folder is relative to the working directory, and the zips are rewritten on every
        // start.
        File folder = new File("target/standin-downloads");
        folder.mkdirs();
        // Every entry holds the asset clip, so each unpacked video has the same bytes as
        // default.mp4.
        byte[] clip = Files.readAllBytes(Paths.get("src/main/assets/default.mp4"));
        zip(new File(folder, "pre_load_resources.zip"), clip, "alarm.mp4", "caller_show.mp4");
        zip(new File(folder, "pre_load_remind_video.zip"), clip, "drink.mp4", "sport.mp4");
        downloads = DownloadServer.start(folder);
        System.setProperty("mate.preload.resources.url", downloads.getUrl() + "pre_load_resources.zip");
        System.setProperty("mate.preload.remind.url", downloads.getUrl() + "pre_load_remind_video.zip");
        permissions = new PermissionCloudServer(1, asset("rom_info_data.json"), asset("permission_open_rule.json"));
        permissions.start();
        System.setProperty("mate.permission.rom.url", permissions.getRomUrl());
        System.setProperty("mate.permission.rule.url", permissions.getRuleUrl());
    }

    public static StandIns start() throws Exception {
        return new StandIns();
    }

    /** Runs the stand-ins around a test class, as its @ClassRule. */
    public static TestRule rule() {
        // before runs once per test class, and after stops all four servers.
        return new ExternalResource() {
            private StandIns mStandIns;

            @Override
            protected void before() throws Throwable {
                mStandIns = start();
            }

            @Override
            protected void after() {
                mStandIns.stop();
            }
        };
    }

    /** The next record of that table the report server took, or null after ten seconds. */
    public ReportServer.Record nextReport(String table) throws InterruptedException {
        // Records of other tables are taken off the queue and dropped, so a later call for them
        // will not see them. The ten-second wait restarts after each skipped record.
        ReportServer.Record record;
        do {
            record = reports.records.poll(10, java.util.concurrent.TimeUnit.SECONDS);
        } while (record != null && !table.equals(record.table));
        return record;
    }

    public void stop() {
        reports.stop();
        config.stop();
        downloads.stop();
        permissions.stop();
    }

    private static String asset(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("src/main/assets", name)), "UTF-8");
    }

    /**
     * Every entry gets the same content; each entry is closed before the next begins.
     */
    private static void zip(File file, byte[] content, String... names) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (String name : names) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content);
            out.closeEntry();
        }
        out.close();
    }
}
