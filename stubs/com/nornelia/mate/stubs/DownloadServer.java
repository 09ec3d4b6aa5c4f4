/*
 * Stand-in for the download host that ResourceMgr fetches its zips from. On loopback it serves
 * the files of a folder by name, to GET and HEAD (with their length), and 404 for anything else.
 */
package com.nornelia.mate.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class DownloadServer {
    private final HttpServer mServer;
    private final File mFolder;

    private DownloadServer(File folder) throws IOException {
        mFolder = folder.getCanonicalFile();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(mFolder, exchange.getRequestURI().getPath()).getCanonicalFile();
                String method = exchange.getRequestMethod();
                if (!file.isFile() || !mFolder.equals(file.getParentFile())
                        || !("GET".equals(method) || "HEAD".equals(method))) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                if ("HEAD".equals(method)) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, file.length());
                OutputStream out = exchange.getResponseBody();
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        });
        mServer.start();
    }

    /** Serves the files directly in folder. */
    public static DownloadServer start(File folder) throws IOException {
        return new DownloadServer(folder);
    }

    /** The address of the folder, ending in "/": append a file name. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }
}
