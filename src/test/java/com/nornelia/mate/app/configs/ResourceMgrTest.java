package com.nornelia.mate.app.configs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.common.tool.FileManager;
import com.cmcm.common.utils.MultiAsyncHandler;
import com.cmcm.common.utils.SimpleDownloadUtils;
import com.nornelia.mate.stubs.DownloadServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResourceMgrTest {

    /**
     * The first load fetches both zips, unpacks them into their folders and copies default.mp4
     * from the assets. The second load leaves the unpacked files alone.
     */
    @Test
    public void loadFetchesAndUnzipsBothZipsOnceAndCopiesDefaultVideo() throws Exception {
        // Each zip entry holds its own name as its bytes, so reading a file back shows which entry
        // was unpacked to which place.
        File host = Files.createTempDirectory("host").toFile();
        zip(new File(host, "pre_load_resources.zip"), "alarm.mp4", "caller_show.mp4");
        zip(new File(host, "pre_load_remind_video.zip"), "drink.mp4", "sport.mp4");
        DownloadServer server = DownloadServer.start(host);
        try {
            // Both preload downloads are pointed at the local server before the app starts and
            // loads.
            System.setProperty("mate.preload.resources.url", server.getUrl() + "pre_load_resources.zip");
            System.setProperty("mate.preload.remind.url", server.getUrl() + "pre_load_remind_video.zip");
            startApp();
            loadAndWait();

            assertEquals("alarm.mp4", read(FileManager.getAlarmVideoFile()));
            assertEquals("caller_show.mp4", read(FileManager.getCallerShowVideoFile()));
            assertEquals("drink.mp4", read(FileManager.getRemindVideoFile("drink.mp4")));
            assertEquals("sport.mp4", read(FileManager.getRemindVideoFile("sport.mp4")));
            File video = new File(FileManager.getRemindVideoDir(), "default.mp4");
            // The clip is compared byte for byte with the asset, so a truncated or re-encoded copy
            // fails.
            assertArrayEquals(Files.readAllBytes(new File("src/main/assets/default.mp4").toPath()),
                    Files.readAllBytes(video.toPath()));

            // The folders already hold what the zips do, so a second load unzips nothing.
            Files.write(FileManager.getAlarmVideoFile().toPath(), "edited".getBytes("UTF-8"));
            loadAndWait();
            assertEquals("edited", read(FileManager.getAlarmVideoFile()));
        } finally {
            server.stop();
        }
    }

    /**
     * A download that breaks off midway must leave the target file as it was and no .part file
     * beside it.
     */
    @Test
    public void failedDownloadLeavesTheEarlierFileWhole() throws Exception {
        // A host that promises more bytes than it sends, then drops the connection.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            exchange.getResponseHeaders().set("Content-Length", "100000");
            // HEAD gets headers only (-1 means no body), so a size check before the GET succeeds
            // and reports 100000.
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            // The GET promises 100000 bytes, sends 100 and then throws, so the client reads a
            // short body and ends in onFailed.
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[100]);
            exchange.getResponseBody().flush();
            throw new IOException("dropped");
        });
        server.start();
        startApp();
        File file = FileManager.getPreLoadResourcesZipFile();
        // The target holds known content first; after the failure it must still read "earlier".
        Files.write(file.toPath(), "earlier".getBytes("UTF-8"));
        final CountDownLatch failed = new CountDownLatch(1);
        SimpleDownloadUtils.download("http://127.0.0.1:" + server.getAddress().getPort() + "/x.zip",
                file.getAbsolutePath(), new SimpleDownloadUtils.ICallback() {
                    @Override
                    public void onSuccessful() {
                    }

                    @Override
                    public void onFailed() {
                        failed.countDown();
                    }
                });
        // Only onFailed counts down, so a reported success makes this wait time out and the assert
        // fail.
        assertTrue(failed.await(20, TimeUnit.SECONDS));
        server.stop(0);
        assertEquals("earlier", read(file));
        // The partial bytes must not be left behind under the .part name either.
        assertFalse(new File(file.getPath() + ".part").exists());
    }

    /**
     * The empty override replaces only the no-argument onCreate. The call goes to the overload
     * that takes the application.
     */
    private static void startApp() {
        new AppEntry() {
            @Override
            protected void onCreate() {
            }
        }.onCreate(RuntimeEnvironment.getApplication());
    }

    /** Loads, and waits for the three background tasks it starts: two downloads, one copy. */
    private static void loadAndWait() throws Exception {
        // Reads the private static executor by reflection to count finished tasks. If sExecutor is
        // renamed, this throws NoSuchFieldException.
        Field field = MultiAsyncHandler.class.getDeclaredField("sExecutor");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        // The goal is three more completed tasks than now: with 5 done before the load, it waits
        // until 8.
        long done = pool.getCompletedTaskCount() + 3;
        ResourceMgr.getInstance().load();
        // After 20 s it stops waiting without failing, and the asserts that follow show what is
        // missing.
        long end = System.currentTimeMillis() + 20000;
        while (pool.getCompletedTaskCount() < done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** A zip whose entries each hold their own name. */
    private static void zip(File file, String... names) throws Exception {
        // Closing the stream writes the zip's central directory; without it the file cannot be
        // read as a zip.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
            }
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
