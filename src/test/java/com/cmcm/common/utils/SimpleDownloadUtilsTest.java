package com.cmcm.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SimpleDownloadUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] body = "clip bytes".getBytes();
    private final AtomicInteger gets = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean head = "HEAD".equals(exchange.getRequestMethod());
                if (!head) {
                    gets.incrementAndGet();
                }
                exchange.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(200, head ? -1 : body.length);
                if (!head) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                }
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String download(String url, File target) throws InterruptedException {
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        SimpleDownloadUtils.download(url, target.getPath(), new SimpleDownloadUtils.ICallback() {
            @Override
            public void onSuccessful() {
                result[0] = "ok";
                done.countDown();
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        return result[0];
    }

    @Test
    public void downloadsOnceThenSkipsSameSizedFile() throws Exception {
        File target = new File(tmp.getRoot(), "file.zip");
        assertEquals("ok", download(base + "/file.zip", target));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals("ok", download(base + "/file.zip", target));
        assertEquals(1, gets.get());
    }

    @Test
    public void missingFileFailsAndEmptyArgumentsAreRefused() throws Exception {
        assertEquals("failed", download(base + "/absent.zip", new File(tmp.getRoot(), "absent.zip")));
        assertFalse(SimpleDownloadUtils.download("", tmp.getRoot().getPath(), null));
    }
}
