/*
 * Turns a fired alarm id into a full-screen screen. It loads the setting for the id; media info of
 * type 2 opens RemindTriggerActivity, and any other type, or no media info, opens
 * AlarmClockTranslucentActivity. Both launches pass the id under the shared extra key, need
 * NEW_TASK because the context may not be an activity, and keep the screen out of recents. init
 * does nothing.
 */
package com.cmcm.alarmclock;

import android.content.Context;
import android.content.Intent;

import com.cmcm.alarmclock.dao.AlarmClockDaoProxy;
import com.cmcm.alarmclock.entity.AlarmClockMediaInfo;
import com.cmcm.alarmclock.entity.AlarmClockSettings;

public class AlarmClockTriggerImpl implements IAlarmClockTrigger {
    @Override
    public void init(Context context) {
    }

    @Override
    public void onAlarmClockTriggered(Context context, long id) {
        AlarmClockSettings settings = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(id);
        // An unknown id shows nothing.
        if (settings == null) { return; }
        AlarmClockMediaInfo mediaInfo =  settings.getMediaInfo();
        if (mediaInfo != null && mediaInfo.getType() == 2){
            triggerRemind(context, id);
        } else {
            triggerAlarm(context, id);
        }
    }
    private void triggerAlarm(Context context, long id) {
        Intent intent = new Intent(context, AlarmClockTranslucentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra(AlarmClockTranslucentActivity.EXTRA_ALARM_SETTING, id);
        context.startActivity(intent);
    }

    private void triggerRemind(Context context, long id) {
        Intent intent = new Intent(context, RemindTriggerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra(RemindTriggerActivity.EXTRA_ALARM_SETTING, id);
        context.startActivity(intent);
    }
}
