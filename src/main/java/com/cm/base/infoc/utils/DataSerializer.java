package com.cm.base.infoc.utils;

import android.content.ContentValues;

import com.cm.base.infoc.InfocSDK;
import com.cm.base.infoc.bean.PresetData;
import com.cm.base.infoc.bean.ReportConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Writes a row by its kfmt.dat line "table:id:column=type,column=type": the table id as u16, then
 * each column in line order. Types: byte, short, int, long (little-endian) and string (u16 byte
 * length, then UTF-8). A missing value is written as 0 or "".
 */
public final class DataSerializer {
    /**
     * Every string on the wire is encoded with this charset.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The public block sent when kfmt.dat has no public table: the preset fields, table id 0. */
    private static final String PRESET_FORMAT = "_preset:0:_cmid=string,_xaid=string,_mcc=short,_mnc=short,"
            + "_version_sdk=string,_version_app=int,_channel=string,_language=string,_brand=string,"
            + "_model=string,_timezone=string,_package=string,_osver=string,_os=byte,_api_level=short,"
            + "_uid=string,_uptime=int,_sessionid=string";

    public static void writeString(ByteArrayOutputStream os, String value) {
        // Null writes as length 0. Only the low 16 bits of the length are kept, so the u16 is
        // right up to 65535 bytes.
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF_8);
        os.write(ByteUtils.shortToBytes((short) bytes.length), 0, 2);
        os.write(bytes, 0, bytes.length);
    }

    /** Null when the line is malformed or names an unknown type. */
    public static byte[] serialize(ReportConfig config, ContentValues data) throws IOException {
        // The limit of 3 keeps the column list whole, e.g. "t:5:a=int" splits into "t", "5",
        // "a=int".
        String[] parts = config.key.split(":", 3);
        if (parts.length < 3) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            // The id must fit a short: "40000" fails to parse and the whole row is null.
            os.write(ByteUtils.shortToBytes(Short.parseShort(parts[1].trim())));
        } catch (NumberFormatException e) {
            return null;
        }
        // An empty column list, e.g. "t:5:", splits into one empty entry and so returns null.
        for (String column : parts[2].split(",")) {
            int eq = column.indexOf('=');
            // One bad column voids the whole row, not just that column.
            if (eq <= 0) {
                return null;
            }
            String name = column.substring(0, eq).trim();
            String type = column.substring(eq + 1).trim();
            if ("string".equals(type)) {
                writeString(os, data.getAsString(name));
                continue;
            }
            // A missing value writes 0. A number wider than its column keeps only its low bytes,
            // e.g. 300 as a byte is 44.
            Long number = data.getAsLong(name);
            long value = number == null ? 0 : number;
            if ("byte".equals(type)) {
                os.write(ByteUtils.byteToBytes((byte) value));
            } else if ("short".equals(type)) {
                os.write(ByteUtils.shortToBytes((short) value));
            } else if ("int".equals(type)) {
                os.write(ByteUtils.intToBytes((int) value));
            } else if ("long".equals(type)) {
                os.write(ByteUtils.longToBytes(value));
            } else {
                return null;
            }
        }
        return os.toByteArray();
    }

    public static byte[] presetPublicData() throws IOException {
        PresetData preset = InfocSDK.getPresetData();
        if (preset == null) {
            return null;
        }
        // Works on a copy, so adding _uptime and _sessionid leaves the preset's own values as they
        // were.
        ContentValues values = new ContentValues(preset.getContentValues());
        values.put("_uptime", preset.getUptime());
        values.put("_sessionid", preset.getSessionid());
        ReportConfig config = new ReportConfig();
        config.label = "_preset";
        config.key = PRESET_FORMAT;
        return serialize(config, values);
    }
}
