package com.cmcm.common.tool;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcm.cmshow.base.AppEntry;

import java.util.Locale;

/**
 * Phone numbers as the user reads them.
 */
public class PhoneNumberUtils {

    /**
     * Formats the number the way the SIM's country writes it (the locale's country without a SIM),
     * for example 13812345678 in China gives "138 1234 5678". A number that can't be formatted is
     * given back as it is; an empty one gives null.
     */
    public static String getFormatedNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String country = null;
        Context context = AppEntry.getContext();
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = tm == null ? null : tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        String formatted = android.telephony.PhoneNumberUtils.formatNumber(number, country.toUpperCase(Locale.US));
        return TextUtils.isEmpty(formatted) ? number : formatted;
    }
}
