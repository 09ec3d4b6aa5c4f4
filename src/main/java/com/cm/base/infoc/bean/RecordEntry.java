/*
 * Plain holder pairing a table name and int type with column values.
 */
package com.cm.base.infoc.bean;

import android.content.ContentValues;

public final class RecordEntry {
	public String table;
	public int type;
	public ContentValues values;
}
