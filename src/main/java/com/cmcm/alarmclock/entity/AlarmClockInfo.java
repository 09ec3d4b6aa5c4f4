/*
 * Holds one alarm: creation time, a repeat string, a description, hour and minute, and a trigger
 * time, along with a JSON reader and a Builder. The Builder either makes a new alarm or, when
 * reached through newBuilder, edits the alarm it wraps in place. Its chosen weekdays are turned
 * into a comma-separated string of RepeatDayOfWeek values, which is stored as repeat.
 */
package com.cmcm.alarmclock.entity;

import android.support.annotation.IntRange;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmClockInfo {
    private Long id;
    private long create_date;
    private String repeat;
    private String desc;
    private int trigger_hour;
    private int trigger_minutes;
    private long trigger_time;



    public AlarmClockInfo(Long id, long create_date, String repeat, String desc, int trigger_hour, int trigger_minutes,
            long trigger_time) {
        this.id = id;
        this.create_date = create_date;
        this.repeat = repeat;
        this.desc = desc;
        this.trigger_hour = trigger_hour;
        this.trigger_minutes = trigger_minutes;
        this.trigger_time = trigger_time;
    }

    /**
     * Leaves id null, which the DAO treats as not yet stored.
     */
    public AlarmClockInfo(long create_date, String repeat, String desc, int trigger_hour, int trigger_minutes, long trigger_time) {
        this.create_date = create_date;
        this.repeat = repeat;
        this.desc = desc;
        this.trigger_hour = trigger_hour;
        this.trigger_minutes = trigger_minutes;
        this.trigger_time = trigger_time;
    }

    /**
     * Only repeat, desc, hour and minutes are copied; id stays null and create_date and
     * trigger_time stay 0, so the caller has to set them afterwards.
     */
    private AlarmClockInfo(Builder builder) {
        this.setRepeat(builder.repeat);
        this.setDesc(builder.desc);
        this.setTrigger_hour(builder.trigger_hour);
        this.setTrigger_minutes(builder.trigger_minutes);
    }

    public AlarmClockInfo() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTrigger_hour() {
        return trigger_hour;
    }

    public void setTrigger_hour(int trigger_hour) {
        this.trigger_hour = trigger_hour;
    }

    public int getTrigger_minutes() {
        return trigger_minutes;
    }

    public void setTrigger_minutes(int trigger_minutes) {
        this.trigger_minutes = trigger_minutes;
    }

    public long getTrigger_time() {
        return trigger_time;
    }

    public void setTrigger_time(long trigger_time) {
        this.trigger_time = trigger_time;
    }



    @Override
    public String toString() {
        return "AlarmClockInfo{" +
                "id=" + id +
                ", create_date=" + create_date +
                ", repeat='" + repeat + '\'' +
                ", desc='" + desc + '\'' +
                ", trigger_hour=" + trigger_hour +
                ", trigger_minutes=" + trigger_minutes +
                '}';
    }

    /**
     * Despite the name, parses a JSON string into a new alarm with a null id. Missing keys fall
     * back to the opt defaults, which are 0 for numbers and an empty string for repeat and desc,
     * and malformed JSON is caught so that null is returned.
     */
    public static AlarmClockInfo serialize(String json) {
        AlarmClockInfo alarmInfo = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            long create_date = jsonObject.optLong("create_date");
            String repeat = jsonObject.optString("repeat");
            String desc = jsonObject.optString("desc");
            int trigger_hour = jsonObject.optInt("trigger_hour");
            int trigger_minutes = jsonObject.optInt("trigger_minutes");
            long trigger_time = jsonObject.optLong("trigger_time");
            alarmInfo = new AlarmClockInfo(create_date, repeat, desc, trigger_hour, trigger_minutes, trigger_time);
        } catch (JSONException e) {
        }

        return alarmInfo;
    }

    /**
     * The returned Builder wraps this instance, so its build changes and returns this same object
     * instead of a copy.
     */
    public Builder newBuilder(){
        return new Builder(this);
    }

    public static final class Builder {
        private AlarmClockInfo alarmClockInfo;
        /**
         * Always replaced in build by the converted weekday list, so this initial empty string is
         * never used.
         */
        private String repeat = "";
        private String desc;
        private int trigger_hour;
        private int trigger_minutes;
        /**
         * Empty until days are added, and an empty or null list converts to a null repeat string.
         */
        private List<RepeatDayOfWeek> dayOfWeeks = new ArrayList<>();


        public Builder() {
        }

        public Builder(AlarmClockInfo alarmClockInfo) {
            this.alarmClockInfo = alarmClockInfo;
        }

        public Builder addRepeatDay(RepeatDayOfWeek repeatDay) {
            dayOfWeeks.add(repeatDay);
            return this;
        }

        /**
         * Replaces the list outright, so days added earlier are dropped, and later addRepeatDay
         * calls add to the list passed in here.
         */
        public Builder setRepeatDays(List<RepeatDayOfWeek> repeatDays) {
            dayOfWeeks = repeatDays;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        /**
         * The range annotation is only a lint hint and is not checked when the code runs.
         */
        public Builder trigger_hour(@IntRange(from = 0, to = 24) int trigger_hour) {
            this.trigger_hour = trigger_hour;
            return this;
        }

        public Builder trigger_minutes(@IntRange(from = 0, to = 59) int trigger_minutes) {
            this.trigger_minutes = trigger_minutes;
            return this;
        }


        /**
         * ALL anywhere in the list wins over other entries and expands to every integer from SUN's
         * value through SAT's value. Otherwise each entry's value is written in list order with
         * duplicates kept. For example, a list of MON then WED becomes MON's value, a comma, then
         * WED's value, with no trailing comma.
         */
        private String convertRepeatDays(List<RepeatDayOfWeek> repeatDays) {
            if (repeatDays == null || repeatDays.isEmpty()) {
                return null;
            }
            StringBuilder dayStringBuilder = new StringBuilder();
            if (repeatDays.contains(RepeatDayOfWeek.ALL)) {
                for (int i = RepeatDayOfWeek.SUN.getValue(); i <= RepeatDayOfWeek.SAT.getValue(); i++) {
                    dayStringBuilder.append(i);
                    if (i != RepeatDayOfWeek.SAT.getValue()) {
                        dayStringBuilder.append(",");
                    }
                }
            } else {
                for (int i = 0; i < dayOfWeeks.size(); i++) {
                    dayStringBuilder.append(dayOfWeeks.get(i).getValue());
                    if (i != dayOfWeeks.size() - 1) {
                        dayStringBuilder.append(",");
                    }
                }
            }
            return dayStringBuilder.toString();

        }

        /**
         * A new alarm gets all four builder values as they stand. When editing, each value counts
         * as unset if it is 0 or empty, and the existing value is kept. So hour 0 or minute 0
         * cannot be written into an existing alarm this way, and an empty day list leaves repeat
         * unchanged.
         */
        public AlarmClockInfo build() {
            repeat = convertRepeatDays(dayOfWeeks);
            if (alarmClockInfo == null) {
                return new AlarmClockInfo(this);
            } else {
                if (trigger_minutes != 0) {
                    alarmClockInfo.setTrigger_minutes(trigger_minutes);
                }
                if (trigger_hour != 0) {
                    alarmClockInfo.setTrigger_hour(trigger_hour);
                }
                if (!TextUtils.isEmpty(repeat)) {
                    alarmClockInfo.setRepeat(repeat);
                }
                if(!TextUtils.isEmpty(desc)){
                    alarmClockInfo.setDesc(desc);
                }
                return alarmClockInfo;
            }
        }

    }
}
