/*
 * Builds binary report packets from event data. One shared instance holds a table of field layouts
 * keyed by event name, the layout and values of the public fields placed in front of every event,
 * and the report type. Once initialized is true, callers should run refreshPublicData before
 * serializing. serializeById encodes a few fixed event ids by hand, serializeByName encodes by
 * table layout, and both hand the body to packPayload, which prepends the public fields and a
 * header with a length and a CRC32. Before initialization, debug builds throw, and other builds
 * log and return null.
 */
package com.cm.base.infoc.base;

import android.content.ContentValues;

import com.cm.base.infoc.InfocSDK;
import com.cm.base.infoc.bean.ReportConfig;
import com.cm.base.infoc.utils.ByteUtils;
import com.cm.base.infoc.utils.DataSerializer;
import com.cm.base.infoc.util.DataMap;
import com.cm.base.infoc.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class DataParseHandler {

    /**
     * Written as an int into the header of every packet.
     */
    public int reportType;

    private static DataParseHandler instance;

    /**
     * Field layouts keyed by event name, which also hold the public-field layout under publicName.
     * When this is null no table is loaded, and only serializeById can still produce packets.
     */
    DataMap<String, ReportConfig> formatCache;
    private ReportConfig publicFormat;
    /**
     * Values for the public fields. refreshPublicData, mergePublicData and packPayload all write
     * into it, and it is serialized into every packet while publicFormat is set.
     */
    public ContentValues publicData;
    public String publicName;
    /**
     * Gate checked by refreshPublicData and both serialize methods. It is set outside this class.
     */
    public boolean initialized;

    private DataParseHandler() {

    }

    /**
     * Creates the shared instance lazily, checking again under the class lock so that concurrent
     * first calls build only one.
     */
    public static DataParseHandler getInstance() {
        if (instance == null) {
            synchronized (DataParseHandler.class) {
                if (instance == null) {
                    instance = new DataParseHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Copies every entry of data into publicData and replaces values for keys already present.
     * publicData must already be set.
     */
    public final void mergePublicData(ContentValues data) {
        publicData.putAll(data);
    }

    /**
     * Reloads publicFormat from formatCache under publicName and merges preset values into
     * publicData when analytics is enabled. If it has not run, packPayload falls back to preset
     * public bytes. If formatCache is null, publicFormat keeps its previous value.
     */
    public final void refreshPublicData() {
        if (!initialized) {
            if (Logger.isDebug) {
                throw new RuntimeException("init fail ,please check !");
            } else {
                Logger.forceError("DataParseHandler ,initJsonData fail");
                return;
            }
        }
        if (formatCache != null) {
            publicFormat = formatCache.get(publicName);
            if (publicFormat == null) {
                Logger.error("公共字段获取为空，请检查时是否放入.dat文件，或者init时传入的publicName是否正确，如果只使用分析功能，不上报数据，可以忽略该条日志");
            }
            // Preset data is refreshed here so the merge below reads current values.
            InfocSDK.getPresetData().updataContentValues();
        }
        if (InfocSDK.isOpenAnalyses()) {
            publicData.putAll(InfocSDK.getPresetData().getContentValues());
        }
    }

    /**
     * Encodes an event by fixed id: the id as a short, then the fields that id defines, read from
     * data under fixed keys. The body then goes through packPayload. A missing key or any
     * exception gives null after logging.
     */
    public final byte[] serializeById(int tid, ContentValues data) {
        if (!initialized) {
            if (Logger.isDebug) {
                throw new RuntimeException("init fail ,请确保初始化后调用上报接口 !");
            } else {
                Logger.forceError("DataParseHandler ,initJsonData fail");
                return null;
            }
        }
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Ids other than 83 to 87 produce a body that holds only this id.
            os.write(ByteUtils.shortToBytes(Short.valueOf((short) tid)));
            switch (tid) {
                // Ids 83 and 84 are encoded the same way, as one string taken from "extra".
                case 83:
                    String extra = data.getAsString("extra");
                    DataSerializer.writeString(os, extra);
                    break;
                case 84:
                    String content = data.getAsString("extra");
                    DataSerializer.writeString(os, content);
                    break;
                case 85:
                    // getAsInteger and getAsLong return null for a missing or unconvertible key,
                    // so unboxing throws here; the catch below turns that into a null result.
                    int err_code = data.getAsInteger("err_code");
                    os.write(ByteUtils.intToBytes(err_code));
                    String msg = data.getAsString("msg");
                    DataSerializer.writeString(os, msg);
                    break;
                case 86:
                    String activity_name = data.getAsString("activity_name");
                    DataSerializer.writeString(os, activity_name);
                    long ts_resume = data.getAsLong("resume_time");
                    os.write(ByteUtils.longToBytes(ts_resume));
                    long ts_pause = data.getAsLong("pause_time");
                    os.write(ByteUtils.longToBytes(ts_pause));
                    break;
                case 87:
                    int dataid = data.getAsInteger("dataid");
                    os.write(ByteUtils.intToBytes(dataid));
                    String expid = data.getAsString("expid");
                    DataSerializer.writeString(os, expid);
                    String readerEvent = data.getAsString("event");
                    DataSerializer.writeString(os, readerEvent);
                    String readerMsg = data.getAsString("msg");
                    DataSerializer.writeString(os, readerMsg);
                    break;
                default:
                    break;
            }
            os.flush();
            os.close();
            byte[] raw = os.toByteArray();
            if (raw == null) {
                Logger.error(tid + "序列化失败");
                return null;
            } else {
                return packPayload(raw);
            }
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Looks up the layout for name in formatCache and serializes data with it. After logging, it
     * returns null when no table is loaded, the name is not in the table, or serialization gives
     * nothing. Only IOException is caught here.
     */
    public final byte[] serializeByName(String name, ContentValues data) {
        if (!initialized) {
            if (Logger.isDebug) {
                throw new RuntimeException("init fail ,请确保初始化后调用上报接口 !");
            } else {
                Logger.forceError("DataParseHandler ,initJsonData fail");
                return null;
            }
        }
        try {
            if (formatCache == null) {
                Logger.error("未检查到kfmt.dat文件，不可上报数据，" + name);
                return null;
            }
            ReportConfig config = formatCache.get(name);
            if (config == null) {
                Logger.error("埋点表中未找到" + name);
                return null;
            }
            byte[] raw = DataSerializer.serialize(config, data);
            if (raw == null) {
                Logger.error(config.label + "序列化失败");
                return null;
            } else {
                return packPayload(raw);
            }
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }

    // header: total length, version, report type, fixed 2, CRC32 of the body; then public fields + event data
    private byte[] packPayload(byte[] data) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] common;
        // A null publicFormat means refreshPublicData has not run or publicName was not in
        // formatCache. In that case the preset public bytes from DataSerializer are used.
        if (publicFormat == null) {
            Logger.debug("未解析成功.dat文件公共字段，将加载预置字段");
            common = DataSerializer.presetPublicData();
        } else {
            if (InfocSDK.isOpenAnalyses()) {
                // Both values go into the shared publicData map and stay there for later packets.
                // _uptime is in seconds, so 12,345,678 ms becomes 12345.
                publicData.put("_uptime", (int) (System.currentTimeMillis() / 1000));
                publicData.put("_sessionid", InfocClient.getInstance().sessionId);
            }
            common = DataSerializer.serialize(publicFormat, publicData);
        }
        if (common == null) {
            Logger.error("公共字段为空，不能上报");
            return null;
        }
        // Public fields come first and the event body follows; together they form the payload the
        // CRC covers.
        buffer.write(common);
        buffer.write(data);
        buffer.flush();
        int totallen = buffer.size();
        byte[] payload = buffer.toByteArray();
        buffer.close();

        CRC32 crc;
        try {
            crc = new CRC32();
            // The checksum covers only the public fields and the event body, not the header
            // written below.
            crc.update(payload);
        } catch (Exception e) {
            Logger.logException(e);
            crc = null;
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The 13 counts the header itself, assuming ByteUtils writes the short, byte, int, short
        // and int as 2, 1, 4, 2 and 4 bytes. A 100-byte payload gives 113. The (short) cast keeps
        // the low 16 bits, so totals above 32767 come out negative.
        int total_length = totallen + 13;
        os.write(ByteUtils.shortToBytes(Short.valueOf((short) total_length)));
        os.write(ByteUtils.byteToBytes((byte) 1));
        os.write(ByteUtils.intToBytes(reportType));
        os.write(ByteUtils.shortToBytes(Short.valueOf((short) 2)));
        if (crc != null) {
            os.write(ByteUtils.intToBytes((int) crc.getValue()));
        } else {
            // When the CRC could not be computed, this field holds 0 and the header length stays
            // the same.
            os.write(ByteUtils.intToBytes(0));
        }
        os.write(payload);
        os.flush();
        byte[] raw = os.toByteArray();
        os.close();
        return raw;
    }
}
