package com.cmcm.alarmclock.entity;

/**
 * One stored alarm: a row of ALARM_CLOCK_SETTINGS pointing at its AlarmClockInfo (alarm_id) and
 * its AlarmClockMediaInfo (media_id, the media row's key as text). The info and media objects are
 * not persisted with this row; AlarmClockDaoProxy fills them in when it loads a setting.
 */
public class AlarmClockSettings {
    private Long id;
    private String media_id;
    private long alarm_id;
    private long create_date;
    private int status;
    private int is_expired;

    /**
     * Neither constructor sets these two, so they stay null until a caller sets them. A setting
     * built from its columns alone has no info or media.
     */
    private AlarmClockInfo alarmClockInfo;
    private AlarmClockMediaInfo mediaInfo;

    /**
     * Takes only the stored columns, in this order. The linked info and media objects are set
     * afterwards.
     */
    public AlarmClockSettings(Long id, String media_id, long alarm_id, long create_date, int status,
            int is_expired) {
        this.id = id;
        this.media_id = media_id;
        this.alarm_id = alarm_id;
        this.create_date = create_date;
        this.status = status;
        this.is_expired = is_expired;
    }

    public AlarmClockSettings() {
    }

    /**
     * id is null for an unsaved setting, while the primitive alarm_id and create_date are 0 until
     * set.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public long getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(long alarm_id) {
        this.alarm_id = alarm_id;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }

    public AlarmClockInfo getAlarmClockInfo() {
        return alarmClockInfo;
    }

    public void setAlarmClockInfo(AlarmClockInfo alarmClockInfo) {
        this.alarmClockInfo = alarmClockInfo;
    }

    public AlarmClockMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(AlarmClockMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    @Override
    public String toString() {
        // Lists only the stored columns; the linked info and media objects are left out.
        return "AlarmClockSettings{" +
                "id=" + id +
                ", media_id='" + media_id + '\'' +
                ", alarm_id=" + alarm_id +
                ", create_date=" + create_date +
                ", status=" + status +
                ", is_expired=" + is_expired +
                '}';
    }
}
