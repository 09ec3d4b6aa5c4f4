/*
 * Looks up caller details in the device contacts provider by phone number: display name, contact
 * photo and custom ringtone, each through a PhoneLookup filter query. Name and photo share one
 * private query helper that returns an open cursor or null, and the caller must close the cursor.
 * The ringtone method runs its own query with a one-column projection. A separate helper maps a
 * call's phone account to a SIM slot number through the telecom service.
 */
package com.nornelia.calltakeover.incallui.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.PhoneAccount;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.nornelia.calltakeover.incallui.Call;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.cmshow.base.log.MLog;

import java.io.IOException;
import java.io.InputStream;

public class ContactInfoUtils {

    /**
     * Returns an empty string, not null, when the query fails or nothing matches; only the first
     * matching row's display name is read.
     */
    public static String getContactNameByPhoneNumber(Context context, String phoneNumber){
        String contactName = "";

        Cursor cursor = getCursorByPhoneNumber(context, phoneNumber);

        // A null cursor means the helper caught an exception or the provider returned nothing, so
        // there is nothing to close.
        if (cursor == null) {
            return contactName;
        }

        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
        }

        cursor.close();

        return contactName;
    }

    /**
     * Returns null when no contact matches or the contact has no photo; otherwise it reads the
     * first row's _ID, builds a Contacts URI from it and decodes that contact's photo stream.
     */
    public static Drawable getContactThumbnail(Context context, String phoneNumber){
        Cursor cursor = getCursorByPhoneNumber(context, phoneNumber);

        if (cursor == null) {
            return null;
        }

        if (cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));

            Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id));

            InputStream contactPhotoInputStream = Contacts.openContactPhotoInputStream(
                    context.getContentResolver(), uri);
            if (contactPhotoInputStream != null) {
                Bitmap photo = BitmapFactory.decodeStream(contactPhotoInputStream);

                // The cursor is closed here because this branch returns before the shared close
                // below.
                cursor.close();

                try {
                    contactPhotoInputStream.close();
                } catch (IOException e) {
                }

                return new BitmapDrawable(photo);
            }
        }

        cursor.close();

        return null;
    }

    /**
     * Returns null on no match, a null cursor or any exception; the finally block closes the
     * cursor on every path, including the early returns.
     */
    public static String getContactRingtone(Context context, String phoneNumber) {
        Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] mPhoneProjection = {PhoneLookup.CUSTOM_RINGTONE};

        Cursor cursor = null;
        String ringtone;
        try {
            cursor = context.getContentResolver().query(lookupUri, mPhoneProjection,
                    null, null, null);
            if (cursor == null) {
                return null;
            }

            if (cursor.moveToFirst()) {
                ringtone = cursor.getString(cursor.getColumnIndex(PhoneLookup.CUSTOM_RINGTONE));
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        return ringtone;
    }

    /**
     * Uri.encode keeps characters such as '+' or spaces inside a single path segment. Any
     * exception becomes null; on success the caller owns the cursor and must close it.
     */
    private static Cursor getCursorByPhoneNumber(Context context, String phoneNumber) {
        Cursor cursor;

        try {
            String[] mPhoneProjection = {PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER,
                    PhoneLookup._ID};
            Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));

            cursor = context.getContentResolver().query(lookupUri, mPhoneProjection,
                    null, null, null);
        } catch (Exception e) {
            return null;
        }

        return cursor;
    }

    // Guesses the SIM slot (1 or 2) from the phone account's short description; -1 if unknown.
    public static int identifySimNum(Call call) {
        // TelecomManager.getPhoneAccount exists only from API 23, so older devices and null calls
        // get -1.
        if (Build.VERSION.SDK_INT >= 23 && call != null) {
            Context context = AppEntry.getContext();

            PhoneAccount account = null;
            try {
                TelecomManager service = (TelecomManager) context
                        .getSystemService(Context.TELECOM_SERVICE);
                account = service.getPhoneAccount(call.getAccountHandle());
            } catch (Exception e) {
                // After logging, account stays null and the method returns -1.
                MLog.e(e);
            }
            if (account == null) {
                return -1;
            }

            CharSequence description = account.getShortDescription();
            if (TextUtils.isEmpty(description)) {
                return -1;
            }

            String simName = description.toString();

            // Order matters: a description containing "0" returns 1 even if it also has "1", so
            // "SIM 10" gives 1 while "SIM 1" gives 2; one with neither digit falls through to -1.
            if (simName.contains("0")) {
                return 1;
            } else if (simName.contains("1")) {
                return 2;
            }
        }

        return -1;
    }
}
