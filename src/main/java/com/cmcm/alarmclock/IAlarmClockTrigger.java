/*
 * Contract for reacting to a fired alarm, identified by its setting id.
 */
package com.cmcm.alarmclock;

import android.content.Context;

public interface IAlarmClockTrigger {
    void init(Context context);
    void onAlarmClockTriggered(Context context, long alarmId);
}
