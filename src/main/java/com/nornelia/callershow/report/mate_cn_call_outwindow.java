/*
 * Report row for the table named in getTableName, carrying one action byte; reportAll builds a
 * row, sets the action column to one of the ACTION constants and calls report.
 */
package com.nornelia.callershow.report;

import com.cmcm.common.infoc.BaseTracer;

public class mate_cn_call_outwindow extends BaseTracer  {
    public static final byte ACTION_SHOW = 1;
    public static final byte ACTION_ANWSER = 2;
    public static final byte ACTION_END_CALL = 3;

    @Override
    protected String getTableName() {
        return "mate_cn_call_outwindow";
    }

    @Override
    protected void reset() {

    }

    public static void reportAll(byte action) {
        new mate_cn_call_outwindow().action(action).report();
    }

    public mate_cn_call_outwindow action(byte action) {
        set("action", action);
        return this;
    }
}
