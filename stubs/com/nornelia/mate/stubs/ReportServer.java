/*
 * Stand-in for the report server that the reporting SDK (com.cm.base.infoc) posts to, on loopback.
 * POST /c/v2/ takes one raw record, POST /bulk/v2/ a gzip of records laid end to end. Each record's
 * header (u16 length, version 1, i32 product, u16 2, u32 CRC32 of the rest, little-endian) is
 * checked, then its public and event blocks are decoded by the table formats of kfmt.dat and the
 * SDK's fixed tables 83 to 87. A request with any bad record is refused whole (result=0); accepted
 * records are kept in {@link #records}.
 */
package com.nornelia.mate.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

public final class ReportServer {

    public static final class Record {
        public boolean bulk;
        public int product;
        public String table;
        public final Map<String, Object> publicFields = new LinkedHashMap<>();
        public final Map<String, Object> fields = new LinkedHashMap<>();
    }

    private static final String[] FIXED_TABLES = {"83:83:extra=string", "84:84:extra=string",
            "85:85:err_code=int,msg=string", "86:86:activity_name=string,resume_time=long,pause_time=long",
            "87:87:dataid=int,expid=string,event=string,msg=string"};

    public final BlockingQueue<Record> records = new LinkedBlockingQueue<>();
    /** Table id to {name, id, columns}. */
    private final Map<Integer, String[]> formats = new HashMap<>();
    private final HttpServer server;

    public ReportServer(File kfmt) throws IOException {
        List<String> lines = new ArrayList<>(Arrays.asList(FIXED_TABLES));
        lines.addAll(Files.readAllLines(kfmt.toPath(), StandardCharsets.UTF_8));
        for (String line : lines) {
            String[] parts = line.split(":", 3);
            if (parts.length == 3) {
                formats.put(Integer.parseInt(parts[1].trim()), parts);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/c/v2/", exchange -> answer(exchange, false));
        server.createContext("/bulk/v2/", exchange -> answer(exchange, true));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean bulk) throws IOException {
        List<Record> got = new ArrayList<>();
        boolean ok = "POST".equals(exchange.getRequestMethod());
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (bulk) {
                body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
            }
            ByteBuffer in = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            while (ok && in.hasRemaining()) {
                Record record = decode(in);
                ok = record != null;
                if (ok) {
                    record.bulk = bulk;
                    got.add(record);
                }
            }
            ok = ok && (bulk ? !got.isEmpty() : got.size() == 1);
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        if (ok) {
            records.addAll(got);
        }
        byte[] reply = ("[common]\r\nresult=" + (ok ? 1 : 0) + "\r\ntime=" + System.currentTimeMillis() / 1000)
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private Record decode(ByteBuffer in) {
        int start = in.position();
        int length = in.getShort() & 0xffff;
        if (length < 13 || start + length > in.limit()) {
            return null;
        }
        byte version = in.get();
        int product = in.getInt();
        short two = in.getShort();
        long crc = in.getInt() & 0xffffffffL;
        CRC32 check = new CRC32();
        check.update(in.array(), start + 13, length - 13);
        if (version != 1 || two != 2 || check.getValue() != crc) {
            return null;
        }
        ByteBuffer payload = ByteBuffer.wrap(in.array(), start + 13, length - 13).slice().order(ByteOrder.LITTLE_ENDIAN);
        in.position(start + length);
        Record record = new Record();
        record.product = product;
        if (readBlock(payload, record.publicFields) == null) {
            return null;
        }
        record.table = readBlock(payload, record.fields);
        return record.table == null || payload.hasRemaining() ? null : record;
    }

    /** Reads one block (u16 table id, then its columns); null for an unknown table. */
    private String readBlock(ByteBuffer in, Map<String, Object> into) {
        String[] format = formats.get(in.getShort() & 0xffff);
        if (format == null) {
            return null;
        }
        for (String column : format[2].split(",")) {
            String[] nameType = column.split("=");
            String type = nameType[1].trim();
            Object value;
            if ("byte".equals(type)) {
                value = in.get();
            } else if ("short".equals(type)) {
                value = in.getShort();
            } else if ("int".equals(type)) {
                value = in.getInt();
            } else if ("long".equals(type)) {
                value = in.getLong();
            } else {
                byte[] text = new byte[in.getShort() & 0xffff];
                in.get(text);
                value = new String(text, StandardCharsets.UTF_8);
            }
            into.put(nameType[0].trim(), value);
        }
        return format[0];
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
