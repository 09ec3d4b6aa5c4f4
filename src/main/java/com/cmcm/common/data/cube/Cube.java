/*
 * Reads cloud config values in whichever process calls it. In the service process it queries
 * CloudConfigExtra directly. In any other process it sends the request to CubeContentProvider
 * through ContentResolver.insert and parses the value back from the last segment of the returned
 * Uri. init must set the context before any cross-process read. load starts the SDK, reload
 * refreshes it at most once per interval, and both share a stored timestamp.
 */
package com.cmcm.common.data.cube;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;

import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.drarivik.cloudconfig.deepcloudconfig.CloudConfigExtra;
import com.drarivik.cloudconfig.deepcloudconfig.CubeSDK;
import com.drarivik.cloudconfig.deepcloudconfig.SDKDataListener;

@Keep
public class Cube {
    /**
     * Function id that the overloads without one pass along.
     */
    private static final int FUNC_TYPE = 3;
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, six hours, which fits in an int.
     */
    private static final int INTERVAL_TIME = 6 * 60 * 60 * 1000;
    /**
     * Settings key holding the time of the last load or update. load and reload both write it, and
     * reload reads it.
     */
    private static final String SP_KEY_CUBE_LAST_UPDATE_TIME = "sp_key_cube_last_update_time";

    /**
     * Request field names. CubeContentProvider reads the same constants, so both sides stay in
     * step through these names.
     */
    static final String KEY_DATA_TYPE = "key_data_type";
    static final String KEY_FUNC_TYPE = "key_func_type";
    static final String KEY_SECTION = "key_section";
    static final String KEY_CLOUD_KEY = "key_cloud_key";
    static final String KEY_DEF_VALUE = "key_def_value";

    /**
     * Type tags that tell the provider which CloudConfigExtra getter to call and how to read the
     * default value.
     */
    static final byte TYPE_INT = 0x01;
    static final byte TYPE_STRING = 0x02;
    static final byte TYPE_LONG = 0x03;
    static final byte TYPE_BOOLEAN = 0x04;
    static final byte TYPE_DOUBLE = 0x05;

    /**
     * Also the prefix of the provider's reply, which appends the encoded value to it.
     */
    static final String AUTHORITY = "content://com.nornelia.mate.data.cube.CubeContentProvider/";
    static final Uri URI = Uri.parse(AUTHORITY);

    /**
     * Null until init. getResolver and CubeEnv both dereference it.
     */
    private static Context mContext;
    private static ContentResolver mContentResolver;

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContext(){
        return mContext;
    }

    /**
     * A null listener is replaced by a no-op one. The timestamp is written as soon as invoke
     * returns, without regard to the listener's outcome, so a reload within six hours is skipped.
     */
    public static void load(Context context, SDKDataListener listener) {
        if (listener == null) {
            listener = new CubeDataListenerImpl();
        }
        CubeSDK.getInstance().invoke(context, true, true, true, new CubeEnv(), listener);

        Settings.get().setLongValue(SP_KEY_CUBE_LAST_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * With no stored time, the default 0 makes the first call update. Example: last update at
     * 10:00 and now 15:00 gives 18,000,000 < 21,600,000, so it returns. At 16:00 the difference
     * reaches 21,600,000 and it updates. If the clock moves backwards the difference is negative
     * and updates are skipped.
     */
    public static void reload() {
        long lastUpdateTime = Settings.get().getLongValue(SP_KEY_CUBE_LAST_UPDATE_TIME, 0);
        long now = System.currentTimeMillis();
        // Only update cloudconfig after some hours passed.
        if ((now - lastUpdateTime <  INTERVAL_TIME) ) {
            return;
        }

        CubeSDK.getInstance().updateData();
        // Stores the time read before updateData, not the time after it.
        Settings.get().setLongValue(SP_KEY_CUBE_LAST_UPDATE_TIME, now);
    }

    /**
     * Cached on first use. It needs init to have run, since mContext is dereferenced.
     */
    private static ContentResolver getResolver() {
        if (mContentResolver == null) {
            mContentResolver = mContext.getContentResolver();
        }

        return mContentResolver;
    }


    /**
     * These overloads fix the function id to FUNC_TYPE.
     */
    @Keep
    public static String getStringValue(String section, String cloudKey, String default_value){
        return getStringValue(FUNC_TYPE, section, cloudKey, default_value);
    }

    @Keep
    public static int getIntValue(String section, String cloudKey, int default_value){
        return getIntValue(FUNC_TYPE, section, cloudKey, default_value);
    }

    @Keep
    public static boolean getBooleanValue(String section, String cloudKey, boolean default_value){
        return getBooleanValue(FUNC_TYPE, section, cloudKey, default_value);
    }

    @Keep
    public static double getDoubleValue(String section, String cloudKey, double default_value){
        return getDoubleValue(FUNC_TYPE, section, cloudKey, default_value);
    }

    @Keep
    public static long getLongValue(String section, String cloudKey, long default_value){
        return getLongValue(FUNC_TYPE, section, cloudKey, default_value);
    }

    /**
     * Only the remote path replaces a missing reply segment with an empty string; the direct path
     * returns whatever CloudConfigExtra gives.
     */
    public static String getStringValue(int functionId, String section, String cloudKey, String default_value){
        if (RuntimeCheck.isServiceProcess()) {
            //if in our process ,　使用原版的cloudconfig
            String value = CloudConfigExtra.getStringValue(functionId, section, cloudKey, default_value);
            return value;
        } else {
            // if other process, 使用和contentprovider通讯获取数据
            ContentValues values = new ContentValues();
            values.put(KEY_DATA_TYPE, TYPE_STRING);
            values.put(KEY_FUNC_TYPE, functionId);
            values.put(KEY_SECTION, section);
            values.put(KEY_CLOUD_KEY, cloudKey);
            values.put(KEY_DEF_VALUE, default_value);

            // An empty value comes back as no segment at all.
            Uri uri = getResolver().insert(URI, values);
            String value = uri.getLastPathSegment();

            return value == null ? "" : value;
        }
    }


    public static int getIntValue(int functionId, String section, String cloudKey, int default_value){
        if (RuntimeCheck.isServiceProcess()) {
            //if in our process ,　使用原版的cloudconfig
            int value = CloudConfigExtra.getIntValue(functionId, section, cloudKey, default_value);
            return value;
        } else {
            // if other process, 使用和contentprovider通讯获取数据
            ContentValues values = new ContentValues();
            values.put(KEY_DATA_TYPE, TYPE_INT);
            values.put(KEY_FUNC_TYPE, functionId);
            values.put(KEY_SECTION, section);
            values.put(KEY_CLOUD_KEY, cloudKey);
            values.put(KEY_DEF_VALUE, default_value);

            Uri uri = getResolver().insert(URI, values);
            String value = uri.getLastPathSegment();

            // Parses the decimal text made by String.valueOf in the provider. For example, 42
            // returns as ".../42", which gives the segment "42" and the value 42.
            return Integer.valueOf(value);
        }
    }

    public static boolean getBooleanValue(int functionId, String section, String cloudKey, boolean default_value){
        if (RuntimeCheck.isServiceProcess()) {
            //if in our process ,　使用原版的cloudconfig
            boolean value = CloudConfigExtra.getBooleanValue(functionId, section, cloudKey, default_value);
            return value;
        } else {
            // if other process, 使用和contentprovider通讯获取数据
            ContentValues values = new ContentValues();
            values.put(KEY_DATA_TYPE, TYPE_BOOLEAN);
            values.put(KEY_FUNC_TYPE, functionId);
            values.put(KEY_SECTION, section);
            values.put(KEY_CLOUD_KEY, cloudKey);
            values.put(KEY_DEF_VALUE, default_value);

            Uri uri = getResolver().insert(URI, values);
            String value = uri.getLastPathSegment();

            // Boolean.valueOf gives true only for "true" in any case, so any other segment yields
            // false.
            return Boolean.valueOf(value);
        }
    }

    public static double getDoubleValue(int functionId, String section, String cloudKey, double default_value){
        if (RuntimeCheck.isServiceProcess()) {
            //if in our process ,　使用原版的cloudconfig
            double value = CloudConfigExtra.getDoubleValue(functionId, section, cloudKey, default_value);
            return value;
        } else {
            // if other process, 使用和contentprovider通讯获取数据
            ContentValues values = new ContentValues();
            values.put(KEY_DATA_TYPE, TYPE_DOUBLE);
            values.put(KEY_FUNC_TYPE, functionId);
            values.put(KEY_SECTION, section);
            values.put(KEY_CLOUD_KEY, cloudKey);
            values.put(KEY_DEF_VALUE, default_value);

            Uri uri = getResolver().insert(URI, values);
            String value = uri.getLastPathSegment();

            // Text from String.valueOf(double), such as "1.5", "1.0E10" or "NaN", parses back to
            // the same value.
            return Double.valueOf(value);
        }
    }

    public static long getLongValue(int functionId, String section, String cloudKey, long default_value){
        if (RuntimeCheck.isServiceProcess()) {
            //if in our process ,　使用原版的cloudconfig
            long value = CloudConfigExtra.getLongValue(functionId, section, cloudKey, default_value);
            return value;
        } else {
            // if other process, 使用和contentprovider通讯获取数据
            ContentValues values = new ContentValues();
            values.put(KEY_DATA_TYPE, TYPE_LONG);
            values.put(KEY_FUNC_TYPE, functionId);
            values.put(KEY_SECTION, section);
            values.put(KEY_CLOUD_KEY, cloudKey);
            values.put(KEY_DEF_VALUE, default_value);

            Uri uri = getResolver().insert(URI, values);
            String value = uri.getLastPathSegment();

            // The long travels as its decimal text, the same way as the int.
            return Long.valueOf(value);
        }
    }
}
