/*
 * Keeps cached database entities fresh. sync broadcasts a refresh action on the event bus, and the
 * observer clears the session's cached entities when that action arrives. Each instance registers
 * the same static observer under the refresh action when it is constructed.
 */
package com.nornelia.mate.app.configs;

import android.text.TextUtils;

import com.cmcm.alarmclock.dao.DaoSession;
import com.cmcm.cmshow.base.event.KEvent;
import com.cmcm.cmshow.base.event.KEventBus;
import com.cmcm.cmshow.base.event.KEventObserver;
import com.cmcm.cmshow.dao.DaoHelper;
import com.cmcm.cmshow.dao.base.IMultiProcessCacheSyncHandler;

import org.greenrobot.greendao.AbstractDaoSession;

public class MultiProcessCacheSyncHandler implements IMultiProcessCacheSyncHandler {

    private static final String ACTION_REFRESH_DB = "cmcm.action.refresh.database";

    MultiProcessCacheSyncHandler() {
        KEventBus.get().register(ACTION_REFRESH_DB, mCacheRefreshObserver);
    }

    @Override
    public void sync() {
        KEventBus.get().notify(new KEvent(ACTION_REFRESH_DB));
    }

    private static KEventObserver mCacheRefreshObserver = new KEventObserver() {
        @Override
        public void onEventNotified(KEvent event) {
            // Only the refresh action is handled, and only when the current session is the alarm
            // clock DaoSession; any other session type, including null, is left untouched.
            if (event != null && TextUtils.equals(ACTION_REFRESH_DB, event.getAction())) {
                AbstractDaoSession s = DaoHelper.getDbSession();
                if (!(s instanceof DaoSession)) {
                    return;
                }
                ((DaoSession) s).clear();
            }
        }
    };
}
