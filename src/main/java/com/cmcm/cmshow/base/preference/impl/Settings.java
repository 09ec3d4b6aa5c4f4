/*
 * Process-aware facade over typed key-value settings, handed out as a lazily created singleton
 * through get(). init must run first: it records the context, asks RuntimeCheck whether the
 * current process is the service process, and builds a SettingsHelper. In the service process,
 * reads go to SettingsImpl, and writes go to SettingsImpl and then to the helper as well. In any
 * other process, reads and writes go only to the helper.
 */
package com.cmcm.cmshow.base.preference.impl;

import android.content.Context;

import com.cmcm.cmshow.base.preference.helper.SettingsHelper;
import com.cmcm.cmshow.base.preference.interfaces.ISettings;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;

public class Settings implements ISettings {
    private Context mContext;
    private boolean mIsServiceProcess;
    private SettingsHelper mHelper;

    /**
     * Returns the single instance even if init has not run; until then mIsServiceProcess is false
     * and mHelper is null, so any getter or setter throws NullPointerException.
     */
    public static ISettings get() {
        return Holder.INSTANCE;
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE on first access to Holder, and
     * class-init locking makes that thread-safe without explicit synchronization.
     */
    private static class Holder {
        private static final Settings INSTANCE = new Settings();
    }


    private Settings() {
    }

    private void initInternal(Context context) {
        mContext = context;
        // Decided once here; the routing in every accessor below reads this flag and never
        // rechecks the process.
        mIsServiceProcess = RuntimeCheck.isServiceProcess();
        mContext = context;
        mHelper = new SettingsHelper(mContext);
    }

    public static void init(Context context) {
        Holder.INSTANCE.initInternal(context);
    }

    @Override
    public int getIntValue(String key, int defValue) {
        // The service process reads from SettingsImpl, while other processes read through the
        // helper.
        return mIsServiceProcess
                ? SettingsImpl.getInstance(mContext).getIntValue(key, defValue)
                : mHelper.getIntValue(key, defValue);
    }

    @Override
    public void setIntValue(String key, int value) {
        // There is no else: the service process writes to SettingsImpl first and then still runs
        // the helper write below, so each set there reaches both paths.
        if (mIsServiceProcess) {
            SettingsImpl.getInstance(mContext).setIntValue(key, value);
        }
        mHelper.setIntValue(key, value);
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        return mIsServiceProcess
                ? SettingsImpl.getInstance(mContext).getBooleanValue(key, defValue)
                : mHelper.getBooleanValue(key, defValue);
    }

    @Override
    public void setBooleanValue(String key, boolean value) {
        if (mIsServiceProcess) {
            SettingsImpl.getInstance(mContext).setBooleanValue(key, value);
        }
        mHelper.setBooleanValue(key, value);
    }

    @Override
    public String getStringValue(String key, String defValue) {
        return mIsServiceProcess
                ? SettingsImpl.getInstance(mContext).getStringValue(key, defValue)
                : mHelper.getStringValue(key, defValue);
    }

    @Override
    public void setStringValue(String key, String value) {
        if (mIsServiceProcess) {
            SettingsImpl.getInstance(mContext).setStringValue(key, value);
        }
        mHelper.setStringValue(key, value);
    }

    @Override
    public long getLongValue(String key, long defValue) {
        return mIsServiceProcess
                ? SettingsImpl.getInstance(mContext).getLongValue(key, defValue)
                : mHelper.getLongValue(key, defValue);
    }

    @Override
    public void setLongValue(String key, long value) {
        if (mIsServiceProcess) {
            SettingsImpl.getInstance(mContext).setLongValue(key, value);
        }
        mHelper.setLongValue(key, value);
    }

    @Override
    public float getFloatValue(String key, float defValue) {
        return mIsServiceProcess
                ? SettingsImpl.getInstance(mContext).getFloatValue(key, defValue)
                : mHelper.getFloatValue(key, defValue);
    }

    @Override
    public void setFloatValue(String key, float value) {
        if (mIsServiceProcess) {
            SettingsImpl.getInstance(mContext).setFloatValue(key, value);
        }
        mHelper.setFloatValue(key, value);
    }
}
