/*
 * Sends one record with a single action code, one of the ACTION_ constants, to the
 * mate_cn_clock_outside table, with force turned on in reset().
 */
package com.cmcm.common.infoc.report;

import com.cmcm.common.infoc.BaseTracer;

public class mate_cn_clock_outside extends BaseTracer {

    public static final byte ACTION_SHOW = 1;
    public static final byte ACTION_CLICK_MORNING = 2;
    public static final byte ACTION_CLICK_LATER = 3;

    @Override
    protected void reset() {
        setForceEnable(true);
    }

    @Override
    protected String getTableName() {
        return "mate_cn_clock_outside";
    }

    /**
     * Private: the action is set only through the static report.
     */
    private mate_cn_clock_outside action(byte action) {
        set("action", action);
        return this;
    }

    public static void report(byte action) {
        new mate_cn_clock_outside()
                .action(action)
                .report();
    }

}
