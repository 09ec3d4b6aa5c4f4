/*
 * Stand-in for the cloud config server that CubeSDK (com.drarivik.cloudconfig) fetches from. On
 * loopback it answers GET /GetCloudMsgAdv?pkg=... with the config document the run or test gave
 * for that package, and 404 when it has none.
 */
package com.nornelia.mate.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudConfigServer {
    private static final String PATH = "/GetCloudMsgAdv";

    private final HttpServer mServer;
    private final Map<String, String> mDocuments = new ConcurrentHashMap<>();

    private CloudConfigServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String pkg = queryValue(exchange.getRequestURI().getRawQuery(), "pkg");
                String document = pkg == null ? null : mDocuments.get(pkg);
                if (!"GET".equals(exchange.getRequestMethod()) || document == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = document.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        mServer.start();
    }

    public static CloudConfigServer start() throws IOException {
        return new CloudConfigServer();
    }

    /** The address for CubeSDK's "mate.cube.url". */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
    }

    /** Serves document to requests for pkg; null serves none. */
    public void setDocument(String pkg, String document) {
        if (document == null) {
            mDocuments.remove(pkg);
        } else {
            mDocuments.put(pkg, document);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    private static String queryValue(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
