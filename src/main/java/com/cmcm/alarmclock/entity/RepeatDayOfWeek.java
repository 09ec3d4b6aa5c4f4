package com.cmcm.alarmclock.entity;

/**
 * Repeat days for AlarmClockInfo.Builder, valued as AlarmClockManager reads the repeat text:
 * 1 is Monday and 7 is Sunday. ALL stands for every day.
 */
public enum RepeatDayOfWeek {
    ALL(0), SUN(7), MON(1), TUE(2), WED(3), THU(4), FRI(5), SAT(6);

    private final int value;

    RepeatDayOfWeek(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
