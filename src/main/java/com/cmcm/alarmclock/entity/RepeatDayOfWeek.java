package com.cmcm.alarmclock.entity;

/**
 * Repeat days for AlarmClockInfo.Builder, valued as AlarmClockManager reads the repeat text
 * (1 is Monday) as far as the Builder's SUN-to-SAT loop allows: that loop needs SUN just below
 * MON, so SUN is 0 where the manager reads Sunday as 7. ALL stands for every day.
 */
public enum RepeatDayOfWeek {
    /**
     * ALL is -1, outside the 0 to 6 day range, so it can never equal a single day.
     */
    ALL(-1), SUN(0), MON(1), TUE(2), WED(3), THU(4), FRI(5), SAT(6);

    private final int value;

    RepeatDayOfWeek(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
