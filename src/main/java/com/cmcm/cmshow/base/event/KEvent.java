/*
 * Event object holding an action string, two int arguments and a map of named extras, and able to
 * travel through a Parcel over the Binder event bus. writeToParcel writes action, arg1, arg2, the
 * extras count and then key and value pairs, and the Parcel constructor reads them back in exactly
 * that order, so the two must change together. The typed put and get methods all share one map, so
 * each key holds a single value whatever type it was stored under.
 */
package com.cmcm.cmshow.base.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parcelable event carried over the event bus
 */

public class KEvent implements Parcelable {
    private String action;
    private int arg1;
    private int arg2;
    /**
     * Values must be of types Parcel.writeValue accepts, or writeToParcel fails when the event is
     * sent.
     */
    private Map<String, Object> extras = new HashMap<>();
    /**
     * Used only to read extras from a parcel; it is not written to the parcel, so the receiving
     * side uses the loader of KEvent's own class.
     */
    private ClassLoader classLoader;

    public KEvent() {
        this(null, null);
    }

    public KEvent(String action) {
        this(null, action);
    }

    public KEvent(String action, int arg1) {
        this(null, action);
        this.arg1 = arg1;
    }

    public KEvent(ClassLoader classLoader, String action) {
        // A null loader falls back to the one that loaded this class.
        this.classLoader = classLoader != null ? classLoader : getClass().getClassLoader();
        this.action = action;
    }

    protected KEvent(Parcel in) {
        // No field initializer sets classLoader, so it is null at this point and becomes the
        // class's own loader.
        if (classLoader == null) {
            classLoader = getClass().getClassLoader();
        }
        action = in.readString();
        arg1 = in.readInt();
        arg2 = in.readInt();
        int count = in.readInt();
        // Replaces the map made by the field initializer with one sized for the incoming count.
        extras = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            String key = in.readString();
            Object value = in.readValue(classLoader);
            extras.put(key, value);
        }
    }

    public static final Creator<KEvent> CREATOR = new Creator<KEvent>() {
        @Override
        public KEvent createFromParcel(Parcel in) {
            return new KEvent(in);
        }

        @Override
        public KEvent[] newArray(int size) {
            return new KEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeInt(arg1);
        dest.writeInt(arg2);
        dest.writeInt(extras.size());
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            dest.writeString(entry.getKey());
            // writeValue tags each value with its type so readValue can rebuild it on the other
            // side with the class loader.
            dest.writeValue(entry.getValue());
        }
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    /**
     * Returns the live map, so changes made through it alter this event and what it later writes
     * to a parcel.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * The cast is unchecked, so a missing key yields null; getters with primitive results such as
     * getInteger unbox that null and throw NullPointerException, so the key must be present before
     * they are called.
     */
    private <T> T getValue(String key) {
        try {
            return (T) extras.get(key);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void putString(String key, String value) {
        extras.put(key, value);
    }

    public String getString(String key) {
        return getValue(key);
    }

    public void putCharSequence(String key, CharSequence value) {
        extras.put(key, value);
    }

    public CharSequence getCharSequence(String key) {
        return getValue(key);
    }

    public void putInteger(String key, int value) {
        extras.put(key, value);
    }

    public int getInteger(String key) {
        return getValue(key);
    }

    public void putBoolean(String key, boolean value) {
        extras.put(key, value);
    }

    public boolean getBoolean(String key) {
        return getValue(key);
    }

    public void putDouble(String key, double value) {
        extras.put(key, value);
    }

    public double getDouble(String key) {
        return getValue(key);
    }

    public void putFloat(String key, float value) {
        extras.put(key, value);
    }

    public float getFloat(String key) {
        return getValue(key);
    }

    public void putParcelable(String key, Parcelable value) {
        extras.put(key, value);
    }

    public Parcelable getParcelable(String key) {
        return getValue(key);
    }

    public void putParcelableList(String key, List<? extends Parcelable> value) {
        extras.put(key, value);
    }

    public List<? extends Parcelable> getParcelableList(String key) {
        return getValue(key);
    }

    public void putStringList(String key, List<String> value) {
        extras.put(key, value);
    }

    public List<String> getStringList(String key) {
        return getValue(key);
    }

    public void putSerializable(String key, Serializable value) {
        extras.put(key, value);
    }

    public Serializable getSerializable(String key) {
        return getValue(key);
    }

    public void putSerializableList(String key, List<Serializable> value) {
        extras.put(key, value);
    }

    public List<Serializable> getSerializableList(String key) {
        return getValue(key);
    }
}
