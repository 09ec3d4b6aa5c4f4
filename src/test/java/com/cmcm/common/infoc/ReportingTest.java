package com.cmcm.common.infoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.cm.base.infoc.InfocSDK;
import com.cm.base.infoc.base.DataParseHandler;
import com.cm.base.infoc.bean.ReportState;
import com.cm.base.infoc.util.ContentValuesParser;
import com.cm.base.infoc.util.FileUtil;
import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.common.data.infoc.ReportHelper;
import com.cmcm.common.infoc.report.mate_active_act;
import com.cmcm.common.infoc.report.mate_cn_clock_outside;
import com.cmcm.common.infoc.report.mate_ser_act;
import com.nornelia.callershow.report.mate_cn_call_outwindow;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import com.nornelia.mate.stubs.ReportServer;

/** The UI process: urgent reports go straight to the stand-in report server. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private static ReportServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server parses records with the same kfmt.dat the app ships in its assets.
        server = new ReportServer(new File("src/main/assets/kfmt.dat"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        RuntimeCheck.init(app);
        Settings.init(app);
        InfocConfig.init(app, false);
        InfocSDK.setServerUrl(server.url());
        InfocSDK.setReportState(app, ReportState.OPEN, false);
        // The server lives for the whole class, so records left by an earlier test are cleared.
        server.records.clear();
    }

    private static ReportServer.Record next() throws InterruptedException {
        ReportServer.Record record = server.records.poll(10, TimeUnit.SECONDS);
        assertNotNull("no record reached the server", record);
        return record;
    }

    @Test
    public void activeReportReachesServerNewOnlyTheFirstTime() throws Exception {
        // The first active report has is_new 1; SOURCE_ALARM is sent as value 2 and
        // SOURCE_MAIN_ACTIVITY as 1.
        mate_active_act.report(mate_active_act.SOURCE_ALARM);
        ReportServer.Record record = next();
        assertEquals("mate_active_act", record.table);
        assertEquals(448, record.product);
        assertEquals((byte) 1, record.fields.get("is_new"));
        assertEquals((byte) 2, record.fields.get("value"));
        assertEquals("cn", record.publicFields.get("country_setting"));

        mate_active_act.report(mate_active_act.SOURCE_MAIN_ACTIVITY);
        record = next();
        assertEquals((byte) 0, record.fields.get("is_new"));
        assertEquals((byte) 1, record.fields.get("value"));
    }

    @Test
    public void pluginRowIsSentByTableName() throws Exception {
        // A plugin row is a table name plus a query string; its values are sent as the byte
        // columns kfmt.dat gives them.
        ReportHelper.report("mate_active_act", "is_new=0&value=4", true);
        ReportServer.Record record = next();
        assertEquals("mate_active_act", record.table);
        assertEquals((byte) 0, record.fields.get("is_new"));
        assertEquals((byte) 4, record.fields.get("value"));
    }

    @Test
    public void parserReadsTheTracerForm() {
        // A pair is split at its first '=' only, so msg keeps "a=b". A pair with an empty key
        // ("=x") or no '=' ("flag") is dropped, and null parses to an empty set.
        ContentValues values = ContentValuesParser.parse("action=2&msg=a=b&=x&flag");
        assertEquals(2, values.size());
        assertEquals("2", values.getAsString("action"));
        assertEquals("a=b", values.getAsString("msg"));
        assertEquals(0, ContentValuesParser.parse(null).size());
    }

    @Test
    public void recordHasHeaderCrcAndKfmtColumnsInOrder() throws Exception {
        mate_cn_clock_outside.report(mate_cn_clock_outside.ACTION_SHOW);
        // kfmt.dat is loaded by the first record.
        next(); // kfmt.dat is loaded by the first record

        ContentValues values = new ContentValues();
        values.put("uptime2", 0x01020304L);
        values.put("action", 3);
        // A key that kfmt.dat does not list is left out of the record.
        values.put("unlisted", "dropped");
        byte[] record = DataParseHandler.getInstance().serializeByName("mate_cn_clock_outside", values);
        ByteBuffer in = ByteBuffer.wrap(record).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian header: length (u16), 1 (byte), 448 (int), 2 (short), CRC32 (u32). That is
        // 2+1+4+2+4 = 13 bytes, and the CRC covers everything after them.
        assertEquals(record.length, in.getShort() & 0xffff);
        assertEquals(1, in.get());
        assertEquals(448, in.getInt());
        assertEquals(2, in.getShort());
        CRC32 crc = new CRC32();
        crc.update(record, 13, record.length - 13);
        assertEquals(crc.getValue(), in.getInt() & 0xffffffffL);
        // The public block (mate_public, id 1) starts with child_channel "" and country_setting "cn".
        assertEquals(1, in.getShort());
        assertEquals(0, in.getShort());
        assertEquals(2, in.getShort());
        assertEquals('c', in.get());
        // The event block ends the record: table id 103, action as a byte, uptime2 as an int.
        in.position(record.length - 7);
        assertEquals(103, in.getShort());
        assertEquals(3, in.get());
        assertEquals(0x01020304, in.getInt());
    }

    @Test
    public void saveOnlyCachesAndClosedDrops() throws Exception {
        File urgent = FileUtil.getCacheFile(app, "urgent");
        // SAVE_ONLY writes the report to the urgent cache and sends nothing; wait up to 10 seconds
        // for the file.
        InfocSDK.setReportState(app, ReportState.SAVE_ONLY, false);
        mate_cn_call_outwindow.reportAll(mate_cn_call_outwindow.ACTION_SHOW);
        long deadline = System.currentTimeMillis() + 10000;
        while (urgent.list().length == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, urgent.list().length);

        // CLOSED drops the ANWSER report entirely: after reopening only END_CALL's record (action
        // 3) arrives, and the cache still holds one file.
        InfocSDK.setReportState(app, ReportState.CLOSED, false);
        mate_cn_call_outwindow.reportAll(mate_cn_call_outwindow.ACTION_ANWSER);
        InfocSDK.setReportState(app, ReportState.OPEN, false);
        mate_cn_call_outwindow.reportAll(mate_cn_call_outwindow.ACTION_END_CALL);
        assertEquals((byte) 3, next().fields.get("action"));
        assertTrue(server.records.isEmpty());
        assertEquals(1, urgent.list().length);
    }

    @Test
    public void serviceActiveOncePerFourHoursButAlwaysOnANewDay() throws Exception {
        mate_ser_act.reportActive();
        assertEquals((byte) 1, next().fields.get("is_new"));
        // A second report on the same day within 4 hours is not sent.
        mate_ser_act.reportActive(); // same day, within 4 hours: skipped

        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The last report is put one millisecond before today's midnight, so it counts as
        // yesterday.
        Settings.get().setLongValue("key_ser_act_last_report_time", midnight.getTimeInMillis() - 1);
        mate_ser_act.reportActive(48 * 60 * 60 * 1000); // within the interval, but yesterday
        assertEquals((byte) 0, next().fields.get("is_new"));
        // Neither the skipped report nor anything else follows the one new-day record.
        assertNull(server.records.poll(1, TimeUnit.SECONDS));
    }
}
