package com.cmcm.alarmclock.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The media of an alarm: its type (1 alarm clock, 2 reminder) and media_id, the tag of the clip
 * it plays ("1" to "6").
 */
public class AlarmClockMediaInfo {
    /**
     * id stays null until the row is inserted; serialize always leaves it null.
     */
    private Long id;
    private String media_id;
    private int type;

    public AlarmClockMediaInfo(Long id, String media_id, int type) {
        this.id = id;
        this.media_id = media_id;
        this.type = type;
    }

    public AlarmClockMediaInfo() {
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Parses JSON into a new unsaved instance, like AlarmClockInfo.serialize; malformed JSON
     * returns null.
     */
    public static AlarmClockMediaInfo serialize(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString and optInt give empty text and 0 for absent keys, so an object missing
            // either field still parses. Only text that is not a JSON object returns null.
            return new AlarmClockMediaInfo(null, jsonObject.optString("media_id"), jsonObject.optInt("type"));
        } catch (JSONException e) {
            return null;
        }
    }
}
