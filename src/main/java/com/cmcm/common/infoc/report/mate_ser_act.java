/*
 * Reports service activity to the mate_ser_act table at most once per interval within the same
 * day. It sends is_new = 1 only until the stored first-install flag is cleared, which happens
 * after the first report.
 */
package com.cmcm.common.infoc.report;

import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.common.infoc.BaseTracer;
import com.cmcm.common.utils.DateUtils;

public class mate_ser_act extends BaseTracer {

    private static final String KEY_SER_ACT_IS_NEW_INSTALL = "key_ser_act_is_new_install";
    private static final String KEY_SER_ACT_LAST_REPORT_TIME = "key_ser_act_last_report_time";

    /**
     * 4 hours in milliseconds: 14,400,000.
     */
    private static int INTERVAL_TIME = 4 * 60 * 60 * 1000;

    @Override
    protected void reset() {
        setForceEnable(true);
        set("is_new", INVALID);
    }

    @Override
    protected String getTableName() {
        return "mate_ser_act";
    }

    public mate_ser_act is_new(boolean is_new) {
        set("is_new", is_new ? TRUE : FALSE);
        return this;
    }

    /**
     * 4个小时上报一次
     */
    public static void reportActive() {
        reportActive(INTERVAL_TIME);
    }

    public static void reportActive(int interval) {
        long lastReportTime = Settings.get().getLongValue(KEY_SER_ACT_LAST_REPORT_TIME, 0L);
        long now = System.currentTimeMillis();
        // Skips only when both hold: less than interval ms since the last report, and
        // DateUtils.isToday accepts the last report time. Example: a report 3 hours ago
        // (10,800,000 < 14,400,000) on the same day is skipped. With no stored time, the default 0
        // makes the gap huge and a report goes out.
        if ((now - lastReportTime < interval) && DateUtils.isToday(lastReportTime)) {
            return;
        }
        Settings.get().setLongValue(KEY_SER_ACT_LAST_REPORT_TIME, now);

        boolean isNewInstall = Settings.get().getBooleanValue(KEY_SER_ACT_IS_NEW_INSTALL, true);
        new mate_ser_act()
                .is_new(isNewInstall)
                .setForceEnable(true)
                .report();
        if (isNewInstall) {
            Settings.get().setBooleanValue(KEY_SER_ACT_IS_NEW_INSTALL, false);
        }
    }
}
