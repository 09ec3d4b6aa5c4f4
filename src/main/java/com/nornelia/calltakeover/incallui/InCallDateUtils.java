/*
 * Turns a duration in milliseconds into a space-separated string of plural hour, minute and second
 * parts taken from app resources. Any part equal to zero is left out.
 */
package com.nornelia.calltakeover.incallui;

import android.content.Context;
import android.content.res.Resources;

import com.nornelia.calltakeover.R;

public class InCallDateUtils {

    /**
     * This formats a duration in milliseconds to a human readable string.
     * @param context Application context.
     * @param durationMillis Duration in milliseconds.
     * @return A human readable and formatted duration.
     */
    public static String formatDuration(Context context, long durationMillis) {
        // Integer division drops the leftover milliseconds. For example, 3,725,400 ms gives 3725
        // s, which becomes 1 hour, then 125 s becomes 2 minutes, leaving 5 seconds.
        int seconds = (int) (durationMillis / 1000);

        int hours = 0;
        int minutes = 0;

        if (seconds >= 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
        }
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }

        final Resources resources = context.getResources();
        final StringBuilder sb = new StringBuilder();
        try {
            // A space is added only when an earlier part was written. So 3,600,000 ms yields just
            // the hours part, and anything under 1000 ms yields an empty string.
            if (hours > 0) {
                sb.append(resources.getQuantityString(R.plurals.duration_hours, hours, hours));
            }
            if (minutes > 0) {
                if (hours > 0) {
                    sb.append(' ');
                }
                sb.append(resources.getQuantityString(R.plurals.duration_minutes,
                        minutes, minutes));
            }

            if (seconds > 0) {
                if (hours > 0 || minutes > 0) {
                    sb.append(' ');
                }
                sb.append(resources.getQuantityString(R.plurals.duration_seconds,
                        seconds, seconds));
            }
        } catch (Resources.NotFoundException e) {
            // A missing plural resource gives null rather than a partly built string.
            return null;
        }
        return sb.toString();
    }
}
