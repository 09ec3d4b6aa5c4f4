package com.drarivik.cloudconfig.deepcloudconfig;

import android.content.Context;

import com.drarivik.cloudconfig.init.CloudConfigEnv;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads values from the config document that CubeSDK keeps, shaped
 * {"functionId": {"section": {"key": value}}}. Each getter gives the default when there is no
 * kept document, or the value is absent or of another type.
 */
public class CloudConfigExtra {
    private static final String DATA_FILE = "cube_config.json";

    public static int getIntValue(int functionId, String section, String key, int defValue) {
        Object value = getValue(functionId, section, key);
        // Only an Integer counts. A stored 3.0, or a number past int range, gives defValue.
        return value instanceof Integer ? (Integer) value : defValue;
    }

    public static long getLongValue(int functionId, String section, String key, long defValue) {
        Object value = getValue(functionId, section, key);
        // A Double such as 3.5 gives defValue rather than 3.
        return value instanceof Integer || value instanceof Long ? ((Number) value).longValue() : defValue;
    }

    public static boolean getBooleanValue(int functionId, String section, String key, boolean defValue) {
        Object value = getValue(functionId, section, key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public static double getDoubleValue(int functionId, String section, String key, double defValue) {
        Object value = getValue(functionId, section, key);
        // Any number counts, so a stored 3 gives 3.0.
        return value instanceof Number ? ((Number) value).doubleValue() : defValue;
    }

    /**
     * A list or object value is given as its JSON text.
     */
    public static String getStringValue(int functionId, String section, String key, String defValue) {
        Object value = getValue(functionId, section, key);
        // Numbers and booleans give defValue, not their text.
        if (value instanceof String || value instanceof JSONArray || value instanceof JSONObject) {
            return value.toString();
        }
        return defValue;
    }

    static File getDataFile(Context context) {
        return new File(context.getFilesDir(), DATA_FILE);
    }

    static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Bytes are decoded only after all are read, so a UTF-8 character split across two
            // 4096-byte reads stays whole.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }

    private static Object getValue(int functionId, String section, String key) {
        Context context = CloudConfigEnv.getApplicationContext();
        // Before CubeSDK.invoke there is no context, so every getter gives its default.
        if (context == null) {
            return null;
        }
        File file = getDataFile(context);
        if (!file.isFile()) {
            return null;
        }
        try {
            // The whole file is read and parsed on every call, so a newly kept document is seen at
            // once.
            JSONObject document = new JSONObject(read(new FileInputStream(file)));
            JSONObject function = document.optJSONObject(String.valueOf(functionId));
            JSONObject values = function == null ? null : function.optJSONObject(section);
            return values == null ? null : values.opt(key);
        } catch (Exception e) {
            return null;
        }
    }
}
