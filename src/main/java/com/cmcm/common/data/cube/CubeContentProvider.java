/*
 * Serves the cross-process side of Cube. insert reads a typed lookup request from ContentValues,
 * asks CloudConfigExtra for the value, and returns it as the encoded last segment of a Uri built
 * on Cube.AUTHORITY. The provider's other operations do nothing.
 */
package com.cmcm.common.data.cube;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.drarivik.cloudconfig.deepcloudconfig.CloudConfigExtra;

public class CubeContentProvider  extends ContentProvider {
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        String value = getCloudValue(values);
        // Encoded, so a slash or other URI characters in a string stay in the last segment.
        Uri nu = Uri.parse(Cube.AUTHORITY + Uri.encode(value));

        return nu;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Null values yield an empty string, and so does a type tag with no matching case. The type
     * and function id must be present, because they are unboxed into primitives.
     */
    private static String getCloudValue(ContentValues values) {
        if (values == null) {
            return "";
        }

        String value = "";

        // Cube stores the TYPE_* tags as bytes, so they read back as Byte.
        byte type = values.getAsByte(Cube.KEY_DATA_TYPE);
        int functionId = values.getAsInteger(Cube.KEY_FUNC_TYPE);
        String section = values.getAsString(Cube.KEY_SECTION);
        String cloudKey = values.getAsString(Cube.KEY_CLOUD_KEY);
        switch(type) {
            case Cube.TYPE_INT:{
                int def_value = values.getAsInteger(Cube.KEY_DEF_VALUE);
                int iv = CloudConfigExtra.getIntValue(functionId, section, cloudKey, def_value);
                value = String.valueOf(iv);
                break;
            }
            case Cube.TYPE_LONG: {
                long def_value = values.getAsLong(Cube.KEY_DEF_VALUE);
                long lv = CloudConfigExtra.getLongValue(functionId, section, cloudKey, def_value);
                value = String.valueOf(lv);
                break;
            }
            case Cube.TYPE_BOOLEAN: {
                boolean def_value = values.getAsBoolean(Cube.KEY_DEF_VALUE);
                boolean bv = CloudConfigExtra.getBooleanValue(functionId, section, cloudKey, def_value);
                value = String.valueOf(bv);
                break;
            }
            case Cube.TYPE_DOUBLE: {
                double def_value = values.getAsDouble(Cube.KEY_DEF_VALUE);
                double dv = CloudConfigExtra.getDoubleValue(functionId, section, cloudKey, def_value);
                value = String.valueOf(dv);
                break;
            }
            // The string default may be null; it is passed to the lookup unchanged.
            case Cube.TYPE_STRING:{
                String def_value = values.getAsString(Cube.KEY_DEF_VALUE);
                String sv = CloudConfigExtra.getStringValue(functionId, section, cloudKey, def_value);
                value = sv;
                break;
            }
        }

        return value;
    }
}
