/*
 * Base for report tracers: a subclass names its table and fills default fields in reset(), callers
 * chain set(...) calls into one ContentValues, and report() sends that data with the force flag to
 * InfocSDK. Both abstract methods are called while this base object is being built, before any
 * subclass field initializer has run, so they must not depend on subclass fields.
 */
package com.cmcm.common.infoc;

import android.content.ContentValues;
import android.text.TextUtils;

import com.cm.base.infoc.InfocSDK;

import java.util.Map;
import java.util.Set;

public abstract class BaseTracer {

    public static final byte INVALID = -1;
    public static final byte TRUE = 1;
    public static final byte FALSE = 0;
    public static final byte DEFAULT = 0;

    private boolean mIsForce = true;
    private ContentValues mData = new ContentValues();
    /**
     * Runs during construction, before the constructor body calls reset(); setTableName can
     * replace it later, but only with a non-empty name.
     */
    private String mTableName = getTableName();

    public BaseTracer() {
        reset();
    }

    protected abstract void reset();

    protected abstract String getTableName();

    protected void setTableName(String tableName) {
        if (!TextUtils.isEmpty(tableName)) {
            mTableName = tableName;
        }
    }

    public BaseTracer setForceEnable(boolean enable) {
        mIsForce = enable;
        return this;
    }

    public BaseTracer set(String key, int value) {
        mData.put(key, value);
        return this;
    }

    public BaseTracer set(String key, short value) {
        mData.put(key, value);
        return this;
    }

    public BaseTracer set(String key, byte value) {
        mData.put(key, value);
        return this;
    }

    public BaseTracer set(String key, long value) {
        mData.put(key, value);
        return this;
    }

    /**
     * Stored as byte 1 or 0, the same values as TRUE and FALSE.
     */
    public BaseTracer set(String key, boolean value) {
        mData.put(key, (byte) (value ? 1 : 0));
        return this;
    }

    public BaseTracer set(String key, String value) {
        mData.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mTableName);
        sb.append(": ");
        sb.append(mData.toString());
        return sb.toString();
    }

    /**
     * Joins entries as key=value pairs separated by '&', in ContentValues iteration order; fields
     * a=1 and b=x give a=1&b=x, and no fields give an empty string.
     */
    private String format() {
        Set<Map.Entry<String, Object>> entrySet = mData.valueSet();
        if (entrySet == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (isFirst) {
                sb.append(key).append("=").append(value);
                isFirst = false;
            } else {
                sb.append("&").append(key).append("=").append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Sends the accumulated fields as they are; nothing is cleared afterwards, so a second call
     * sends the same data again.
     */
    public void report() {
        InfocSDK.reportData(mTableName, mData, mIsForce);
    }
}
