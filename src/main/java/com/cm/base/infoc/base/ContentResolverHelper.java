/*
 * Writes a long value to a content provider with ContentResolver.update on the URI baseUri +
 * "/long/" + key, storing it under the column "value". Both static fields must be set before
 * putLong is called. Without a context it logs and returns, and any exception is logged instead of
 * thrown.
 */
package com.cm.base.infoc.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.cm.base.infoc.util.Logger;

public final class ContentResolverHelper {
    public static String baseUri;
    public static Context context;

    public static synchronized void putLong(String key, Long value) {
        try {
            if (context == null) {
                Logger.error("init error , ContentResolverHelper context == null");
                return;
            }
            ContentResolver resolver = context.getContentResolver();
            // For a base B and key "count" the URI is B/long/count.
            Uri uri = Uri.parse(baseUri + "/long/" + key);
            ContentValues values = new ContentValues();
            values.put("value", value);
            resolver.update(uri, values, null, null);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
