package com.cm.base.infoc.util;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.UUID;

public final class ContentValuesParser {

    /**
     * Reads "k1=v1&k2=v2" into string values; a value keeps any later '=', a pair without a key
     * is skipped.
     */
    public static ContentValues parse(String valueStr) {
        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(valueStr)) {
            return values;
        }
        for (String pair : valueStr.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs with no '=' and pairs that start with '='; "a=b=c" stores a as
            // "b=c".
            if (eq > 0) {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return values;
    }

    public static String generateSessionId() {
        // 32 hex characters: the 36-character UUID text without its four dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
