/*
 * Two integer status codes: on is 1, off is 0.
 */
package com.cmcm.alarmclock.entity;

public interface AlarmClockSettingStatus {
    int STATUS_ON = 1;
    int STATUS_OFF = 0;
}
