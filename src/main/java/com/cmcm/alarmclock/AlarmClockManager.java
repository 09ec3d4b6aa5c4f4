/*
 * Schedules alarm-clock settings kept by AlarmClockDaoProxy as exact AlarmManager broadcasts, then
 * turns each broadcast into a callback. Create, update and sync methods store a setting and pass
 * it to setAlarmClock, which sets one pending broadcast for a one-shot alarm or one per repeat
 * weekday, each keyed by a request code built from the setting id, the weekday and the create-date
 * remainder; cancel and delete rebuild the same codes. init(Context, IAlarmClockTrigger) must run
 * first: it sets the context and AlarmManager, registers the receiver and starts the handler
 * thread. A received broadcast goes as a message to that thread, where InternalAlarmTrigger checks
 * the time, calls the outer trigger, then reschedules a repeating alarm or expires a one-shot.
 * Snoozes go through limitTriggerCountAndMinutes and delayAlarm, which share two in-memory maps
 * with the trigger path.
 */
package com.cmcm.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.cmcm.alarmclock.dao.AlarmClockDaoProxy;
import com.cmcm.alarmclock.entity.AlarmClockInfo;
import com.cmcm.alarmclock.entity.AlarmClockMediaInfo;
import com.cmcm.alarmclock.entity.AlarmClockSettings;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.cmshow.base.log.MLog;
import com.cmcm.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmClockManager {
    /**
     * Action used both for every scheduled PendingIntent and for the receiver's filter; cancelling
     * matches a pending broadcast by this action plus its request code, since PendingIntent
     * matching ignores extras.
     */
    private final static String ACTION_ALARM = "com.nornelia.cmshow.alarm.trigger";
    /**
     * Key of the long extra that carries the setting id from _setAlarmClock to the receiver, which
     * reads -1 when it is missing.
     */
    private final String EXTRA_ALARM_SETTING_ID = "_alarm_setting_id_";
    //精确时间偏差为100ms
    private final static int EXACT_TIME_OFFSET = 100;
    //精确的当前时间，判断是今天是否发出去的闹钟
    private final static int EXACT_CURRENT_TIME_OFFSET = 999;
    //最小触发时间
    private final static int MIN_TRIGGER_HOUR = 0;
    //最大触发时间
    private final static int MAX_TRIGGER_HOUR = 24;
    //最小触发分钟
    private final static int MIN_TRIGGER_MINUTES = 0;
    //最大触发分钟
    private final static int MAX_TRIGGER_MINUTES = 59;
    //最小重复闹钟的天
    private final static int MIN_REPEAT_DAY = 1;
    //最大重复闹钟的天
    private final static int MAX_REPEAT_DAY = 7;
    /**
     * Set by init(Context); _setAlarmClock builds its PendingIntents with it, so scheduling before
     * init has no context.
     */
    private Context mContext;
    private IAlarmClockTrigger mAlarmClockTrigger;
    /**
     * Null until init(Context) runs; every schedule and cancel goes through it.
     */
    private AlarmManager mAlarmManger;
    /**
     * Started in init(Context, IAlarmClockTrigger); a Thread can only be started once, so that
     * init must run at most once.
     */
    private HandlerThread mHandlerThread = new HandlerThread("alarm_handle_thread");
    /**
     * Null before init, in which case the receiver drops broadcasts and
     * asyncCallCheckAndSyncAlarmSettings cannot post.
     */
    private Handler mHandler;
    /**
     * Counts snoozes per AlarmClockInfo id: a trigger that passes its checks puts 0 if absent,
     * limitTriggerCountAndMinutes increments it and removes it at the limit. Only in memory, so it
     * starts empty in each process; every access is under its own lock.
     */
    private final LongSparseArray<Integer> mCacheTriggerAlarm = new LongSparseArray();
    /**
     * Maps a setting id to the time its pending snooze was set for, so that trigger passes the
     * checks against the alarm's own time.
     */
    private final LongSparseArray<Long> mDelayedTriggerTime = new LongSparseArray<>();

    private AlarmClockManager() {

    }


    /**
     * 重复当前闹钟
     * @param id
     */
    private void repeatCurrentAlarmClock(long id) {
        AlarmClockSettings settings = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(id);
        if (settings == null) {
            return;
        }
        AlarmClockInfo clockInfo = settings.getAlarmClockInfo();
        if (clockInfo == null) {
            return;
        }
        // The just-fired weekday; since the alarm time is now in the past, getCalendar with true
        // adds 7 days, so the slot moves to the same weekday next week under the same request code
        // id + weekday + flag, replacing the fired one.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // A missing repeat or the literal string "null" means a one-shot: it is switched off and
        // marked expired instead of rescheduled.
        if (TextUtils.isEmpty(clockInfo.getRepeat())
                || TextUtils.equals("null", clockInfo.getRepeat().toLowerCase())) {
            settings.setStatus(0);
            settings.setIs_expired(1);
            AlarmClockDaoProxy.getInstance().updateAlarmClockSetting(settings);
            return;
        }

        Calendar calendar = getCalendar(currentDay, clockInfo.getTrigger_hour(), clockInfo.getTrigger_minutes(), true);
        MLog.e("-- next alarm clock = " + DateUtils.format(calendar));
        _setAlarmClock(calendar, settings.getId(), getClockInfoFlag(clockInfo));
    }

    /**
     * 重置闹钟
     * @param id
     */
    private void resetAlarmClockSettings(long id) {
        AlarmClockSettings settings = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(id);
        if (settings == null) {
            return;
        }
        AlarmClockInfo clockInfo = settings.getAlarmClockInfo();
        if (clockInfo == null) {
            return;
        }
        int hour = clockInfo.getTrigger_hour();
        int minutes = clockInfo.getTrigger_minutes();
        // This runs when a trigger arrives away from its expected time. Every slot is rescheduled
        // with the create-date flag as offset, the request codes setAlarmClock and cancelAlarmClock
        // use, so it replaces the pending intent rather than adding one.
        int[] repeatDays = convertRepeatDays(clockInfo.getRepeat());
        // With no repeat days the alarm is set for today at its time, or the same weekday next
        // week if that time has passed.
        if (repeatDays == null || repeatDays.length == 0) {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            Calendar calendar = getCalendar(currentDay, hour, minutes, true);
            MLog.e("-- next alarm clock = " + DateUtils.format(calendar));
            _setAlarmClock(calendar, settings.getId(), getClockInfoFlag(clockInfo));
            return;
        }
        Calendar calendar;
        for(int dayOfWeek : repeatDays) {
            calendar = getCalendar(dayOfWeek, hour, minutes, true);
            MLog.e("-- next alarm clock = " + DateUtils.format(calendar));
            _setAlarmClock(calendar, settings.getId(), getClockInfoFlag(clockInfo));
        }
    }

    /**
     * Holds the single instance; the JVM creates it when getInstance first touches this class.
     */
    private static final class Holder {
        static final AlarmClockManager INSTANCE = new AlarmClockManager();
    }

    public static AlarmClockManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Runs on the thread that delivers broadcasts and only forwards the setting id to mHandler, so
     * the database and trigger work happens on the alarm handler thread.
     */
    private final BroadcastReceiver mAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MLog.e("--- onReceive alarm ---" + intent);
            if (intent == null) {
                return;
            }
            if (!TextUtils.equals(intent.getAction(), ACTION_ALARM)) {
                return;
            }
            if (mHandler == null) {
                return;
            }
            Message message = Message.obtain();
            // Boxed as Long so AlarmEventDispatchHandler can unbox it; a missing extra arrives as
            // -1.
            message.obj = intent.getLongExtra(EXTRA_ALARM_SETTING_ID, -1);
            mHandler.sendMessage(message);
        }
    };

    /**
     * Order matters: init(Context) sets mContext and mAlarmManger first, the receiver is
     * registered before the thread starts, and mHandler must exist before the sync is posted to
     * it.
     */
    public void init(Context context, IAlarmClockTrigger trigger) {
        init(context);
        if (context == null) {
            return;
        }
        // The outer trigger is wrapped so every broadcast first passes the timing checks and
        // rescheduling in InternalAlarmTrigger; a null outer trigger is allowed.
        mAlarmClockTrigger = new InternalAlarmTrigger(trigger);
        mAlarmClockTrigger.init(context);
        // API 33 and later needs an explicit export flag; the receiver is not exported, so only
        // this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mAlarmReceiver, new IntentFilter(ACTION_ALARM), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mAlarmReceiver, new IntentFilter(ACTION_ALARM));
        }
        mHandlerThread.start();
        mHandler = new AlarmEventDispatchHandler(mAlarmClockTrigger, mHandlerThread.getLooper(), context);
        asyncCallCheckAndSyncAlarmSettings(context);
    }

    /**
     * Reads the snooze count under the same lock used by the trigger path and
     * limitTriggerCountAndMinutes, keyed by the id passed in.
     */
    public int getAlarmTriggeredCount(long id) {
        synchronized (mCacheTriggerAlarm) {
            return mCacheTriggerAlarm.get(id);
        }
    }

    /**
     * Posts the sync to the alarm handler thread so the database reads and rescheduling run off
     * the caller's thread, after the handler is created.
     */
    private void asyncCallCheckAndSyncAlarmSettings(final Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                checkAndSyncAlarmSettings(context);
            }
        };
        mHandler.post(runnable);
    }

    /**
     * Only sets the context and AlarmManager; it registers nothing, so broadcasts are received
     * only after the two-argument init.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        mAlarmManger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        MLog.e("--- alarm init ---");
    }

    /**
     * Goes over every stored setting unsorted; an empty or null list does nothing.
     */
    private void checkAndSyncAlarmSettings(Context context) {
        List<AlarmClockSettings> allAlarmClockSettings = getAllAlarmClockSettings(null);
        if (allAlarmClockSettings == null || allAlarmClockSettings.isEmpty()) {
            return;
        }
        Iterator<AlarmClockSettings> iterator = allAlarmClockSettings.iterator();
        while (iterator.hasNext()) {
            AlarmClockSettings settings = iterator.next();
            syncAlarmSettings(context, settings);

        }
    }

    private void syncAlarmSettings(Context context, AlarmClockSettings settings) {
        if (settings == null) {
            return;
        }
        AlarmClockInfo clockInfo = settings.getAlarmClockInfo();
        if (clockInfo == null) {
            return;
        }

        // Each setting is re-checked at startup: only a one-shot whose time today is more than 999
        // ms past and that is already marked expired is switched off; every other setting is
        // cancelled and set again through updateRemind.
        long now = System.currentTimeMillis();
        int[] repeat = convertRepeatDays(clockInfo.getRepeat());
        Calendar calendar = getCalendar(0, clockInfo.getTrigger_hour(), clockInfo.getTrigger_minutes(), false);
        if ((repeat == null || repeat.length == 0)
                && now - calendar.getTimeInMillis() > EXACT_CURRENT_TIME_OFFSET
                && settings.getIs_expired() == 1) {
            settings.setStatus(0);
            //把过了当前时间，并且没有重复闹钟的过期闹钟改为0
            AlarmClockDaoProxy.getInstance().updateAlarmClockSetting(settings);
            MLog.e("--- 过期闹钟 ---" + settings);
            return;
        }
        MLog.e("--- 没过期的闹钟 ---" + settings);
        updateRemind(context, settings);

    }

    /**
     * Maps the JSON field "isOn" to 1 or 0; empty text, invalid JSON or a missing field all give 0
     * (off).
     */
    private int parseClockStatus(String value) {
        int status = 0;
        if (TextUtils.isEmpty(value)) {
            return status;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            status = jsonObject.optBoolean("isOn")? 1 : 0;
        } catch (JSONException e) {
        }
        return status;
    }

    //新增资源闹钟
    public boolean createRemind(String alarmClockInfo, String alarmClockMediaInfo) {
        // Creates the setting switched on (status 1); an unparsable clock info returns false, and
        // a null media info fails in the overload.
        AlarmClockInfo clockInfo = AlarmClockInfo.serialize(alarmClockInfo);
        AlarmClockMediaInfo mediaInfo = AlarmClockMediaInfo.serialize(alarmClockMediaInfo);
        if (clockInfo == null) {
            return false;
        }
        AlarmClockSettings setting = createRemind(clockInfo, mediaInfo, 1);
        return setting != null;
    }

    //新增资源闹钟
    public AlarmClockSettings createRemind(AlarmClockInfo clockInfo,
                                         AlarmClockMediaInfo clockMediaInfo, int status) {
        // Both configs are required; a null media info stops creation before anything is stored.
        if (clockInfo == null || clockMediaInfo == null) {
            MLog.e("--- alarm config is null ---");
            return null;
        }
        // Settings equal to this one are closed in the DAO before the new row is added.
        AlarmClockDaoProxy.getInstance().closeSameClockSettings(clockInfo);
        AlarmClockSettings setting = AlarmClockDaoProxy.getInstance().addAlarmClockSettings(clockInfo, clockMediaInfo, status);
        if (setting == null) {
            MLog.e("--- add alarm config to db error ---");
            return null;
        }
        // Re-read from the DAO so the setting carries its assigned id, which every request code is
        // built from.
        AlarmClockSettings fillSetting = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(setting);
        if (fillSetting == null) {
            MLog.e("--- add alarm config to db error2 ---");
            return null;
        }
        // Status and expiry are set on the returned object; this method writes no DAO update for
        // them.
        fillSetting.setStatus(status);
        fillSetting.setIs_expired(0);
        //实际设置闹钟
        if (!setAlarmClock(clockInfo, fillSetting.getId())) {
            // A setting that fails validation stays stored but this method returns null.
            MLog.e("--- set alarm error ---");
            return null;
        }
        return fillSetting;
    }

    /**
     * Keeps at most one alarm whose media type is 1: all existing ones are deleted before the new
     * one is created, and its on/off state comes from the "isOn" field.
     */
    public boolean createAlarmClock(String alarmClockInfo, String alarmClockMediaInfo) {
        if (TextUtils.isEmpty(alarmClockInfo) || TextUtils.isEmpty(alarmClockMediaInfo)) {
            return false;
        }
        deleteAllAlarm();
        int status = parseClockStatus(alarmClockInfo);
        AlarmClockSettings setting = createAlarmClock(AlarmClockInfo.serialize(alarmClockInfo),
                AlarmClockMediaInfo.serialize(alarmClockMediaInfo), status);
        return setting != null;
    }

    /**
     * Returns the earliest (by hour, then minute) setting whose media type is 1 as JSON, or null
     * when there is none.
     */
    public String getAlarmClockSetting() {
        List<AlarmClockSettings> alarmClockSettings = getSortedAlarmClockSettings();
        if (alarmClockSettings == null || alarmClockSettings.isEmpty()) {
            return null;
        }
        List<AlarmClockSettings> alarmClockSettingsDeletes = new ArrayList<>();
        for(AlarmClockSettings settings: alarmClockSettings) {
            if (settings == null) {
                continue;
            }
            AlarmClockMediaInfo mediaInfo = settings.getMediaInfo();
            // Settings with no media info or another media type are collected and removed, leaving
            // only type 1.
            if (mediaInfo != null && mediaInfo.getType() == 1) {
                continue;
            }
            alarmClockSettingsDeletes.add(settings);
        }
        alarmClockSettings.removeAll(alarmClockSettingsDeletes);
        if (alarmClockSettings.isEmpty()) {
            return null;
        }
        AlarmClockSettings settings = alarmClockSettings.get(0);
        if (settings == null) {
            return null;
        }
        AlarmClockInfo info = settings.getAlarmClockInfo();
        if (info == null) {
            return null;
        }
        // Values are inserted as they are, so repeat and desc appear inside quotes unchanged, and
        // isOn is true only for status 1.
        String jsonObject = "{"
                + "\"create_date\":"
                + info.getCreate_date()
                + ",\"repeat\":\""
                + info.getRepeat()
                + "\""
                + ",\"desc\":\""
                + info.getDesc()
                + "\""
                + ",\"trigger_hour\":"
                + info.getTrigger_hour()
                + ",\"trigger_minutes\":"
                + info.getTrigger_minutes()
                + ",\"isOn\":"
                + (settings.getStatus() == 1 ? true: false)
                + "}";

        return jsonObject;
    }

    /**
     * Cancels the pending broadcasts and deletes the row of every setting with media type 1,
     * leaving others untouched.
     */
    private void deleteAllAlarm() {
        List<AlarmClockSettings> alarmClockSettings = getSortedAlarmClockSettings();
        if (alarmClockSettings == null) {
            return;
        }
        for(AlarmClockSettings settings: alarmClockSettings) {
            if (settings == null) {
                continue;
            }
            AlarmClockMediaInfo mediaInfo = settings.getMediaInfo();
            if (mediaInfo != null && mediaInfo.getType() == 1) {
                deleteAlarmClock(AppEntry.getContext(), settings);
            }
        }
    }

    /**
     * Same steps as createRemind(AlarmClockInfo, AlarmClockMediaInfo, int): close equal settings,
     * add, re-read for the id, then schedule.
     */
    public AlarmClockSettings createAlarmClock(AlarmClockInfo clockInfo,
                                       AlarmClockMediaInfo clockMediaInfo, int status) {
        if (clockInfo == null || clockMediaInfo == null) {
            MLog.e("--- alarm config is null ---");
            return null;
        }
        AlarmClockDaoProxy.getInstance().closeSameClockSettings(clockInfo);
        AlarmClockSettings setting = AlarmClockDaoProxy.getInstance().addAlarmClockSettings(clockInfo, clockMediaInfo, status);
        if (setting == null) {
            MLog.e("--- add alarm config to db error ---");
            return null;
        }
        AlarmClockSettings fillSetting = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(setting);
        if (fillSetting == null) {
            MLog.e("--- add alarm config to db error2 ---");
            return null;
        }
        fillSetting.setStatus(status);
        fillSetting.setIs_expired(0);
        //实际设置闹钟
        if (!setAlarmClock(clockInfo, fillSetting.getId())) {
            MLog.e("--- set alarm error ---");
            return null;
        }
        return fillSetting;

    }

    /**
     * The stored setting is found by the create date in the new clock info; without a match it
     * returns false.
     */
    public boolean updateRemind(String alarmClockInfo, String alarmClockMediaInfo) {
        AlarmClockInfo clockInfo = AlarmClockInfo.serialize(alarmClockInfo);
        if (clockInfo == null) {
            return false;
        }
        AlarmClockSettings alarmClockSetting = AlarmClockDaoProxy.getInstance()
                .getAlarmClockSettingByCreateTime(clockInfo.getCreate_date());
        if (alarmClockSetting == null) {
            return false;
        }
        // The old row is deleted and a new one created, so the setting gets a new id and is
        // switched on (status 1).
        AlarmClockDaoProxy.getInstance().deleteAlarmClockSetting(alarmClockSetting.getId());
        return createRemind(alarmClockInfo, alarmClockMediaInfo);
    }

    /**
     * Looks the setting up by create date and deletes it, cancelling its broadcasts first; unknown
     * or unparsable input does nothing.
     */
    public void deleteRemind(String alarmClockInfo) {
        AlarmClockInfo clockInfo = AlarmClockInfo.serialize(alarmClockInfo);
        if (clockInfo == null) {
            return;
        }
        AlarmClockSettings alarmClockSetting = AlarmClockDaoProxy.getInstance()
                .getAlarmClockSettingByCreateTime(clockInfo.getCreate_date());
        if (alarmClockSetting == null) {
            return;
        }
        deleteAlarmClock(AppEntry.getContext(), alarmClockSetting);
    }

    /**
     * Every existing broadcast is cancelled first. A setting with status 0 is then only marked
     * expired and saved, and the DAO update result is returned; otherwise it is saved and
     * scheduled again, returning whether all slots were set.
     */
    public boolean updateRemind(Context content, AlarmClockSettings settings) {
        if (settings == null || settings.getId() == null || settings.getAlarmClockInfo() == null) {
            return false;
        }
        //取消原有的闹钟
        cancelAlarmClock(content, settings);
        if (settings.getStatus() == 0) {
            settings.setIs_expired(1);
            return AlarmClockDaoProxy.getInstance().updateAlarmClockSetting(settings);
        }
        AlarmClockDaoProxy.getInstance().updateAlarmClockSetting(settings);
        boolean ret = setAlarmClock(settings.getAlarmClockInfo(), settings.getId());
        return ret;
    }

    /**
     * 延迟闹钟
     * @param context
     * @param clockInfo
     * @param delay 延迟几分钟
     * @return
     */
    public boolean delayAlarm(Context context, AlarmClockInfo clockInfo, int delay, long id) {
        // Sets a one-off snooze for an existing setting id; returns false on null input.
        if (clockInfo == null || context == null) {
            return false;
        }
        // The base is today at the alarm's own hour and minute, not now. Example: alarm 07:00 and
        // delay 10 gives 07:10 today.
        Calendar calendar = getCalendar(0, clockInfo.getTrigger_hour(),
                        clockInfo.getTrigger_minutes(), false);
        MLog.e("--- before delay = " + DateUtils.format(calendar));
        calendar.add(Calendar.MINUTE, delay);
        MLog.e("--- after delay = " + DateUtils.format(calendar));
        // Recorded before scheduling so the trigger that arrives at this time is recognized by
        // isDelayedTriggerDue and not rejected as off-time.
        synchronized (mDelayedTriggerTime) {
            mDelayedTriggerTime.put(id, calendar.getTimeInMillis());
        }
        // The delay doubles as request-code offset, so the snooze gets its own PendingIntent (id +
        // delay, plus the weekday for a repeating alarm) instead of replacing the regular slot.
        return _setAlarmClock(calendar, id, delay);
    }

    /**
     * 限制闹钟触发数和时间间隔
     * @param context
     * @param clockInfo
     * @param delay 单位分钟
     * @param count 触发次数上限
     * @param id
     * @return
     */
    public boolean limitTriggerCountAndMinutes(Context context, AlarmClockInfo clockInfo, int delay, int count, long id) {
        // Returns false when the snooze limit is reached or no trigger was counted; otherwise it
        // sets a snooze further out each time.
        if (context == null || clockInfo == null) {
            return false;
        }
        AlarmClockSettings settings = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(id);
        if (settings == null) {
            return false;
        }
        // Switched on first, so the snooze trigger passes the status check in
        // onAlarmClockTriggered.
        settings.setStatus(1);
        AlarmClockDaoProxy.getInstance().updateAlarmClockSetting(settings);
        int temp = 0;
        // Example with delay 5 and count 3: the first call moves 0 to 1 and snoozes to alarm + 5
        // min, the second moves 1 to 2 and snoozes to alarm + 10 min, the third finds 2 >= 2,
        // removes the entry and returns false. So count - 1 snoozes are given.
        synchronized (mCacheTriggerAlarm) {
            if (mCacheTriggerAlarm.get(clockInfo.getId()) == null) {
                return  false;
            }
            temp = mCacheTriggerAlarm.get(clockInfo.getId());
            if (temp >= count - 1) {
                mCacheTriggerAlarm.remove(clockInfo.getId());
                return false;
            } else {
                mCacheTriggerAlarm.put(clockInfo.getId(), ++temp);
            }
        }

        MLog.e("--- already triggered count = " + String.valueOf(mCacheTriggerAlarm.get(clockInfo.getId())) + ", id = " + clockInfo.getId());
        // The total offset grows as delay times the count, because delayAlarm measures from the
        // alarm time and not from now.
        return delayAlarm(context, clockInfo, delay * temp, id);
    }

    /**
     * Rebuilds the request codes _setAlarmClock used from the setting's id, repeat days and
     * create-date flag; only slots matching the current repeat string are cancelled.
     */
    private void cancelAlarmClock(Context context, AlarmClockSettings settings) {
        if (settings == null) {
            return;
        }
        AlarmClockInfo clockInfo = settings.getAlarmClockInfo();
        if (clockInfo == null) {
            return;
        }
        int[] repeats = convertRepeatDays(clockInfo.getRepeat());
        if (repeats == null || repeats.length == 0) {
            cancelAlarmClock(context, settings.getId() + getClockInfoFlag(clockInfo));
        } else {
            for(int dayOfWeek: repeats) {
                cancelAlarmClock(context, settings.getId() + dayOfWeek + getClockInfoFlag(clockInfo));
            }
        }
    }

    private void cancelAlarmClock(Context context, long requestCode) {
        Intent intent = new Intent(ACTION_ALARM);
        // Extras are not part of the match, so an Intent without the id still selects the
        // scheduled PendingIntent with this action and request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) requestCode, intent
                , PendingIntent.FLAG_UPDATE_CURRENT);
        mAlarmManger.cancel(pendingIntent);
    }

    /**
     * 每个闹钟配置分为多个子配置
     */
    private boolean setAlarmClock(AlarmClockInfo clockInfo, long id) {
        // Fails when hour is outside 0..24, minutes outside 0..59, or any repeat day invalid.
        if (!verifyAlarmClockInfo(clockInfo)) {
            MLog.e("--- verify alarm error = " + clockInfo);
            return false;
        }
        int[] repeat = convertRepeatDays(clockInfo.getRepeat());
        int hour = clockInfo.getTrigger_hour();
        int minutes = clockInfo.getTrigger_minutes();
        if (repeat == null || repeat.length == 0) {
            // A one-shot with a non-zero trigger_time is set for exactly that timestamp, ignoring
            // hour and minute.
            if (clockInfo.getTrigger_time() != 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(clockInfo.getTrigger_time());
                Log.e("Bumble_Bee", "设置指定时间戳闹钟: " + clockInfo.getTrigger_time());
                return _setAlarmClock(calendar, id, getClockInfoFlag(clockInfo));
            }
            // Example: alarm 10:00, now 10:00:05 gives 5000 ms > 999, so it moves to 10:00
            // tomorrow; at 10:00:00.5 it stays today and, being in the past, AlarmManager fires it
            // at once.
            Calendar calendar = getCalendar(0, hour, minutes, false);
            if (System.currentTimeMillis() - calendar.getTimeInMillis() > EXACT_CURRENT_TIME_OFFSET) {
                //dayOfWeek取0，getCalendar会把它默认放入当前天，但是当前天的时间已经过了，所以加1天
                calendar.add(Calendar.HOUR_OF_DAY, MAX_TRIGGER_HOUR);
            }
            return  _setAlarmClock(calendar, id, getClockInfoFlag(clockInfo));
        }
        boolean ret = true;
        // One pending broadcast per weekday; the result is true only when every slot was set.
        for(int dayOfWeek: repeat) {
            boolean success = _setAlarmClock(getCalendar(dayOfWeek, hour, minutes, true), id, getClockInfoFlag(clockInfo));
            ret &= success;
        }
        return ret;
    }

    /**
     * Example: create_date 5123456 gives 5123456 % 1000000 = 123456 as the offset added to each
     * request code.
     */
    private int getClockInfoFlag(AlarmClockInfo clockInfo) {
        if (clockInfo == null) {
            return 0;
        }
        // TODO: id会重复
        return (int) (clockInfo.getCreate_date()%1000000);
    }

    /**
     * Repeating or not is decided from the stored setting's repeat, not from the caller's
     * calendar. Returns false when the setting or its info is missing.
     */
    private boolean _setAlarmClock(Calendar calendar, long id, long requestCodeOffset) {
        if (calendar == null) {
            return false;
        }
        AlarmClockSettings settings = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(id);
        if (settings == null) {
            return false;
        }
        AlarmClockInfo clockInfo = settings.getAlarmClockInfo();
        if (clockInfo == null) {
            return false;
        }
        int[] repeat = convertRepeatDays(clockInfo.getRepeat());

        PendingIntent pendingIntent;
        boolean repeatAlarm = repeat == null || repeat.length == 0 ? false : true;
        Intent intent = new Intent(ACTION_ALARM);
        intent.putExtra(EXTRA_ALARM_SETTING_ID, id);
        if (repeatAlarm) {
            // Example: id 12, offset 123456, a Wednesday time (Calendar.WEDNESDAY = 4) gives 12 +
            // 4 + 123456 = 123472; a one-shot gives 123468. FLAG_UPDATE_CURRENT makes a later call
            // with the same code replace the extras of the existing PendingIntent.
            pendingIntent = PendingIntent.getBroadcast(mContext, (int) (id + calendar.get(Calendar.DAY_OF_WEEK) + requestCodeOffset), intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(mContext, (int) (id + requestCodeOffset), intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // From API 23 the alarm is exact and fires in idle mode; earlier versions get a 100 ms
        // window.
        if (Build.VERSION.SDK_INT >= 23) {
            mAlarmManger.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else  {
            mAlarmManger.setWindow(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), EXACT_TIME_OFFSET, pendingIntent);
        }

        MLog.e("current = " + DateUtils.format(Calendar.getInstance()) + ", alarm time = "
                + DateUtils.format(calendar));

        MLog.e("Bumble_Bee", "_setAlarmClock: 闹钟已设置，时间为: " + DateUtils.format(calendar));
        return true;
    }

    /**
     * 传入dayOfWeek为0则返回当前日+时间
     * @param dayOfWeek
     * @param hour
     * @param minutes
     * @return
     */
    private Calendar getCalendar(int dayOfWeek, int hour, int minutes, boolean nextWeekIfTriggered) {
        // Weekday 0 keeps today. Example: now Thursday 09:00, weekday Calendar.TUESDAY, 07:30,
        // true: the Tuesday of the current week is earlier, so 7 days are added and the result is
        // next Tuesday 07:30; with false a past time is returned unchanged.
        Calendar calendar = Calendar.getInstance();
        if (dayOfWeek != 0) {
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() - System.currentTimeMillis() < 0) {
            if (nextWeekIfTriggered) {
                calendar.add(Calendar.DAY_OF_WEEK, MAX_REPEAT_DAY);
            }
        }

        return calendar;
    }

    private boolean verifyAlarmClockInfo(AlarmClockInfo clockInfo) {
        if (clockInfo == null) {
            return false;
        }
        // Both bounds are inclusive, so hour 24 is accepted.
        if (clockInfo.getTrigger_hour() < MIN_TRIGGER_HOUR
                || clockInfo.getTrigger_hour() > MAX_TRIGGER_HOUR
                || clockInfo.getTrigger_minutes() < MIN_TRIGGER_MINUTES
                || clockInfo.getTrigger_minutes() > MAX_TRIGGER_MINUTES) {
            return false;
        }
        return verifyAlarmRepeatDays(clockInfo.getRepeat());
    }

    /**
     *
     * @param repeat 1(周一) - 7(周日)对应Calendar 的Calendar.MONDAY - Calendar.SUNDAY
     * @return
     */
    public int[] convertRepeatDays(String repeat) {
        // Input uses 1 (Monday) to 7 (Sunday) and maps to Calendar constants, where SUNDAY is 1
        // and MONDAY is 2. Example: "1,7" gives [2, 1].
        int[] dayOfWeek = null;
        if (TextUtils.isEmpty(repeat)
                || TextUtils.equals(repeat.toLowerCase(), "null")) {
            // Empty text or "null" gives an empty array, meaning no repeat.
            return new int[0];
        }
        try {
            String[] split = repeat.split(",");
            dayOfWeek = new int[split.length];
            for(int i = 0; i < split.length; i++) {
                try {
                    // A non-numeric entry, including one with spaces, leaves 0 in its slot;
                    // out-of-range numbers map to 0 too, which verifyAlarmRepeatDays rejects.
                    int day = Integer.parseInt(split[i]);
                    int value = convertWeekDay(day);
                    dayOfWeek[i] = value;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return dayOfWeek;
    }

    private boolean verifyAlarmRepeatDays(String repeat) {
        if (TextUtils.isEmpty(repeat)) {
            //为空表示不重复
            return true;
        }
        int[] days = convertRepeatDays(repeat);
        if (days == null) {
            return false;
        }
        for(int item: days) {
            // Calendar weekday constants are 1..7, so any 0 from a bad entry fails here. Example:
            // "0,3" gives [0, 4] and returns false.
            if (item < MIN_REPEAT_DAY || item > MAX_REPEAT_DAY) {
                return false;
            }
        }
        return true;
    }

    /**
     *
     * @param comparator 是否排序
     * @return
     */
    public List<AlarmClockSettings> getAllAlarmClockSettings(Comparator<AlarmClockSettings> comparator) {
        // Returns the DAO's list, sorted in place when a comparator is given, or null when the DAO
        // returns null.
        List<AlarmClockSettings> settings = AlarmClockDaoProxy.getInstance().getAllAlarmClockSettings();
        if (settings == null) {
            return null;
        }
        if (comparator != null) {
            Collections.sort(settings, comparator);
        }
        return settings;
    }

    /**
     * 重闹钟时间从小到大排序
     * @return
     */
    public List<AlarmClockSettings> getSortedAlarmClockSettings() {
        // Orders by trigger hour, then minute, ignoring repeat days and date; a null setting or
        // info compares equal to anything.
        return getAllAlarmClockSettings(new Comparator<AlarmClockSettings>() {
            @Override
            public int compare(AlarmClockSettings o1, AlarmClockSettings o2) {
                if (o1 == null || o2 == null
                        || o1.getAlarmClockInfo() == null
                        || o2.getAlarmClockInfo() == null) {
                    return 0;
                }
                AlarmClockInfo clockInfo1 = o1.getAlarmClockInfo();
                AlarmClockInfo clockInfo2 = o2.getAlarmClockInfo();
                int hourDiff = clockInfo1.getTrigger_hour() - clockInfo2.getTrigger_hour();
                if (hourDiff == 0) {
                    return clockInfo1.getTrigger_minutes() - clockInfo2.getTrigger_minutes();
                }
                return hourDiff;
            }
        });
    }

    public long getAlarmClockSettingCount() {
        return AlarmClockDaoProxy.getInstance().getAllAlarmClockSettingCount();
    }

    /**
     * Returns false when no setting has this id.
     */
    public boolean deleteAlarmClock(Context context, long id) {
        AlarmClockSettings settings = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(id);
        if (settings == null) {
            return false;
        }
        return deleteAlarmClock(context, settings);
    }

    public boolean deleteAlarmClock(Context context, AlarmClockSettings setting) {
        if (setting == null || setting.getId() == null) {
            return false;
        }
        AlarmClockSettings fixSetting = setting;
        // Cancel must come before the delete, because the request codes are rebuilt from the
        // setting's repeat and create date.
        cancelAlarmClock(context, fixSetting);
        AlarmClockDaoProxy.getInstance().deleteAlarmClockSetting(fixSetting.getId());
        return true;
    }

    /**
     * 把周一到周日转换Calendar.MONDAY到Calendar.SUNDAY
     * @param day
     * @return
     */
    private int convertWeekDay(int day) {
        // Any value outside 1..7 gives 0, which verification treats as invalid.
        switch (day) {
            case 1:
                return Calendar.MONDAY;
            case 2:
                return Calendar.TUESDAY;
            case 3:
                return Calendar.WEDNESDAY;
            case 4:
                return Calendar.THURSDAY;
            case 5:
                return Calendar.FRIDAY;
            case 6:
                return Calendar.SATURDAY;
            case 7:
                return Calendar.SUNDAY;
            default:
                return 0;
        }
    }

    /**
     * Puts the timing checks, snooze bookkeeping and rescheduling in front of the outer trigger;
     * it runs on the alarm handler thread.
     */
    private final class InternalAlarmTrigger implements IAlarmClockTrigger {
        private IAlarmClockTrigger mExternalTrigger;

        InternalAlarmTrigger(IAlarmClockTrigger externalTrigger) {
            mExternalTrigger = externalTrigger;
        }

        @Override
        public void init(Context context) {
            if (mExternalTrigger != null) {
                mExternalTrigger.init(context);
            }
        }

        @Override
        public void onAlarmClockTriggered(Context context, long id) {
            //get设置
            AlarmClockSettings settings = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(id);
            // Switched-off or missing settings are dropped without rescheduling.
            if (settings == null || settings.getStatus() == 0
                    || settings.getAlarmClockInfo() == null) {
                return;
            }
            AlarmClockInfo info = settings.getAlarmClockInfo();
            // trigger_time 0 gives the epoch, which skips the first check below.
            Calendar calendarFromTimeStamp = Calendar.getInstance();
            calendarFromTimeStamp.setTimeInMillis(info.getTrigger_time());
            Calendar calendarSystem = Calendar.getInstance();
            calendarSystem.setTimeInMillis(System.currentTimeMillis());
            // Today at the alarm's hour and minute, not rolled forward, so it can be compared with
            // now.
            Calendar calendar = getCalendar(0, info.getTrigger_hour(), info.getTrigger_minutes(), false);
            MLog.e("AlarmClock --- system = " + DateUtils.format(calendarSystem) + ", remind = " + DateUtils.format(calendarFromTimeStamp));
            MLog.e("AlarmClock --- system = " + DateUtils.format(calendarSystem) + ", alarm = " + DateUtils.format(calendar));
            // A snooze that is due passes both checks below.
            boolean delayed = isDelayedTriggerDue(id);
            // A set timestamp more than 9990 ms from now makes the broadcast be ignored without
            // rescheduling.
            if (!delayed && Math.abs(calendarFromTimeStamp.getTimeInMillis() - System.currentTimeMillis()) > 9990
                    && calendarFromTimeStamp.getTimeInMillis() != 0) {
                return;
            }
            //若当前时间在闹钟时间前后10s内，则会触发此次闹钟，并重置闹钟
            if (!delayed && Math.abs(calendar.getTimeInMillis() - System.currentTimeMillis()) > 9990) {
                //重设闹钟
                resetAlarmClockSettings(id);
                // Example: alarm 07:00 with trigger_time 0; a broadcast at 07:00:04 is 4000 ms off
                // and passes, one at 07:03 is 180000 ms off and takes this reset path.
                MLog.e("AlarmClock --- 当前时间和闹钟实际处罚时间不一致，忽略此次闹钟触发!");
                return;
            }
            // Starts the snooze count for this clock at 0 so limitTriggerCountAndMinutes can
            // snooze it.
            synchronized (mCacheTriggerAlarm) {
                if (mCacheTriggerAlarm.get(info.getId()) == null) {
                    mCacheTriggerAlarm.put(info.getId(), 0);
                }
            }
            if (mExternalTrigger != null) {
                mExternalTrigger.onAlarmClockTriggered(context, id);
            }
            // After the callback, a repeating alarm moves to next week and a one-shot is switched
            // off and expired.
            repeatCurrentAlarmClock(id);
        }
    }

    /** True, once, when a snooze of this setting was set for within 10 s of now. */
    private boolean isDelayedTriggerDue(long id) {
        // The entry is removed on a match, so a snooze time excuses one trigger only. Example:
        // snooze set for 07:10 and broadcast at 07:10:03 gives 3000 ms, true; at 07:10:15 it is
        // false and the entry stays.
        synchronized (mDelayedTriggerTime) {
            Long time = mDelayedTriggerTime.get(id);
            if (time == null || Math.abs(time - System.currentTimeMillis()) > 9990) {
                return false;
            }
            mDelayedTriggerTime.remove(id);
            return true;
        }
    }

    /**
     * Runs on the looper of mHandlerThread and hands each setting id to the wrapped trigger.
     */
    private final static class AlarmEventDispatchHandler extends Handler {
        private IAlarmClockTrigger mAlarmTrigger;

        private Context mContext;

        AlarmEventDispatchHandler(IAlarmClockTrigger trigger, Looper looper, Context context) {
            super(looper);
            mContext = context;
            mAlarmTrigger = trigger;
        }

        @Override
        public void handleMessage(Message msg) {
            MLog.e("--- onReceive handler ---");
            if (msg == null || msg.obj == null) {
                return;
            }
            try {
                // msg.obj is the boxed Long from the receiver; any exception from the cast or the
                // trigger is caught, so one failure does not stop the handler thread.
                long extra = (long) msg.obj;
                if (mAlarmTrigger != null) {
                    mAlarmTrigger.onAlarmClockTriggered(mContext, extra);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
