/*
 * Sends one record with a single action code, one of the ACTION_ constants, to the
 * mate_cn_reminder_outwindow table.
 */
package com.cmcm.common.infoc.report;

import com.cmcm.common.infoc.BaseTracer;

public class mate_cn_reminder_outwindow extends BaseTracer {

    public static final byte ACTION_SHOW = 1;
    public static final byte ACTION_CLICK_KNOWN = 2;
    public static final byte ACTION_CLICK_THANKS = 3;

    /**
     * Adds no defaults, so the force flag keeps the base default of true.
     */
    @Override
    protected void reset() {

    }

    @Override
    protected String getTableName() {
        return "mate_cn_reminder_outwindow";
    }

    private mate_cn_reminder_outwindow action(byte action) {
        set("action", action);
        return this;
    }

    public static void report(byte action) {
        new mate_cn_reminder_outwindow()
                .action(action)
                .report();
    }
}
