/*
 * Configures and starts the keep-alive manager, which wakes BackgroundService in the :service
 * process at a fixed interval using daemon strategies chosen by bit flags. init guards against
 * repeat starts, but marks itself done only for crucial calls.
 */
package com.nornelia.mate.app.configs;

import com.nornelia.mate.service.BackgroundService;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.keepalive.KeepLiveManagerImpl;
import com.cmcm.keepalive.KeepLiveParamBuilder;
import com.cmcm.mate.R;

public class KeepAliveInitConfigs {

    private static volatile boolean isInit = false;

    private static volatile boolean isValidInit = false;

    private static void initKeepLive() {
        int daemon = getDaemonValue();
        KeepLiveParamBuilder builder = new KeepLiveParamBuilder.Builder()
                .appName(AppEntry.getString(R.string.app_name))
                .processName(":service")
                .context(AppEntry.getApplication())
                .interval(getWakeInterval())
                .keepLiveType(daemon)
                .wakeService(BackgroundService.class)
                .build();

        KeepLiveManagerImpl.keepLive(builder);

    }

    private static int getDaemonValue(){
        // AccountManager | JobScheduler | Native | OnePx | Notification
        return 55;
    }

    private static int getWakeInterval(){
        return 30;
    }

    /**
     * Turns the flag bits into a comma-terminated list of labels in a fixed check order. For 55,
     * which is 32+16+4+2+1 with bit 8 clear, it gives the JobScheduler, OnePx, AccountManager,
     * Native and Notification labels in that order, each followed by a comma.
     */
    private static String formatDaemonType(int daemon) {
        StringBuilder stringBuilder = new StringBuilder();
        if ((daemon & 8) == 8) {
            stringBuilder.append("Gray Daemon,");
        }
        if ((daemon & 2) == 2) {
            stringBuilder.append("KeepLive_JobScheduler,");
        }
        if ((daemon & 16) == 16) {
            stringBuilder.append("KeepLive_OnePx,");
        }
        if ((daemon & 1) == 1) {
            stringBuilder.append("KeepLive_AccountManager,");
        }
        if ((daemon & 4) == 4) {
            stringBuilder.append("KeepLive_Native,");
        }
        if ((daemon & 32) == 32) {
            stringBuilder.append("KeepLive_Notification,");
        }

        return stringBuilder.toString();
    }


    /**
     * A call with isCrucial false starts keep-alive but leaves isInit false, so a later call
     * starts it again; once a crucial call has run, every further call returns at once.
     */
    public static void init(boolean isCrucial) {
        if (isInit) {
            return;
        }
        initKeepLive();
        if (isCrucial) {
            isInit = true;
        }
    }
}
