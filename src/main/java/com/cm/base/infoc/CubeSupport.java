/*
 * Reports push-data events: reportPushDataInfo packs the experiment id, data id, event name and
 * message into a type-8 record for table "87" and queues it on the shared InfocClient, while the
 * other two report methods have empty bodies.
 */
package com.cm.base.infoc;

import android.content.ContentValues;

import com.cm.base.infoc.base.InfocClient;
import com.cm.base.infoc.bean.RecordEntry;

public class CubeSupport {
	public CubeSupport() {
	}

	public void reportPushDataInfo(String expid, int dataid, String event, String msg) {
		ContentValues values = new ContentValues();
		values.put("dataid", dataid);
		values.put("expid", expid);
		values.put("event", event);
		values.put("msg", msg);
		RecordEntry entry = new RecordEntry();
		entry.type = 8;
		entry.table = "87";
		entry.values = values;
		InfocClient.getInstance().enqueue(entry);
	}

	/** 空实现 */
	public void reportGetCloudMsgStatu(String expid, String msgid, String mapr, String pid, String st, String reason) {}

	/** 空实现 */
	public void reportGetVersionStatu(String expid, String msgid, String fver, String tver, String ptver, String st) {}

}
