/*
 * Stand-in for the permission SDK's cloud: the rom index, the rom zip it points to, and the rule
 * service. Runs on loopback; CMPermissionConfig's romUrl and ruleUrl are pointed at it.
 * <ul>
 * <li>GET /rom/index: {"version", "url", "md5"} of the rom zip.</li>
 * <li>GET /rom/cm_cn_permission.zip: a zip holding the rom file as cm_cn_permission.json.</li>
 * <li>POST /rule with {"rom_id", "ver"}: {"ret":1,"data":rules} when the rules are newer than
 * "ver", else {"ret":0}.</li>
 * </ul>
 */
package com.nornelia.mate.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PermissionCloudServer {
    private final int mRomVersion;
    private final byte[] mRomZip;
    private final int mRuleVersion;
    private final String mRules;
    private HttpServer mServer;
    private volatile String mLastRuleRequest;

    /**
     * @param romJson the rom file served inside the zip
     * @param rulesJson the rule file, whose "version" decides whether a client has it already
     */
    public PermissionCloudServer(int romVersion, String romJson, String rulesJson) throws Exception {
        mRomVersion = romVersion;
        mRomZip = zip("cm_cn_permission.json", romJson.getBytes(StandardCharsets.UTF_8));
        mRules = rulesJson;
        mRuleVersion = new JSONObject(rulesJson).optInt("version", 0);
    }

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/rom/index", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String index;
                try {
                    index = new JSONObject().put("version", mRomVersion)
                            .put("url", base() + "/rom/cm_cn_permission.zip")
                            .put("md5", md5(mRomZip)).toString();
                } catch (Exception e) {
                    throw new IOException(e);
                }
                send(exchange, 200, index.getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.createContext("/rom/cm_cn_permission.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, mRomZip);
            }
        });
        mServer.createContext("/rule", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                mLastRuleRequest = body;
                String answer;
                try {
                    int clientVersion = Integer.parseInt(new JSONObject(body).optString("ver", "0"));
                    answer = clientVersion >= mRuleVersion ? new JSONObject().put("ret", 0).toString()
                            : new JSONObject().put("ret", 1).put("data", mRules).toString();
                } catch (Exception e) {
                    send(exchange, 400, new byte[0]);
                    return;
                }
                send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
            }
        });
        mServer.start();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    public String getRomUrl() {
        return base() + "/rom/index";
    }

    public String getRuleUrl() {
        return base() + "/rule";
    }

    /**
     * The body of the last rule request, or null.
     */
    public String getLastRuleRequest() {
        return mLastRuleRequest;
    }

    private String base() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(out);
        zos.putNextEntry(new ZipEntry(name));
        zos.write(content);
        zos.closeEntry();
        zos.close();
        return out.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
