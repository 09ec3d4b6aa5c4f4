/*
 * Builds and sends an activation record to the mate_active_act table, with an is_new flag and the
 * source scene in value. The is_new flag comes from a stored setting that starts true and is
 * cleared after the first report, so only that report carries is_new = 1.
 */
package com.cmcm.common.infoc.report;

import com.cmcm.cmshow.base.preference.impl.Settings;
import com.cmcm.common.infoc.BaseTracer;

public class mate_active_act extends BaseTracer {

    private static final String KEY_ACTIVE_FIRST_INSTALL = "key_active_first_install";

    public static final byte SOURCE_MAIN_ACTIVITY = 1;
    public static final byte SOURCE_ALARM = 2;
    public static final byte SOURCE_CALLER_SHOW = 3;
    public static final byte SOURCE_REMIND_SHOW = 4;

    @Override
    protected void reset() {
        // Both fields start at INVALID (-1) until the caller sets them.
        setForceEnable(true);
        set("is_new", INVALID);
        value(INVALID);
    }

    @Override
    protected String getTableName() {
        return "mate_active_act";
    }

    public mate_active_act is_new(boolean is_new) {
        set("is_new", is_new ? TRUE : FALSE);
        return this;
    }

    public mate_active_act value(byte value) {
        set("value", value);
        return this;
    }

    public static void report(byte scene) {
        boolean isNewInstall = Settings.get().getBooleanValue(KEY_ACTIVE_FIRST_INSTALL, true);
        new mate_active_act()
                .is_new(isNewInstall)
                .value(scene)
                .setForceEnable(true)
                .report();
        if (isNewInstall) {
            Settings.get().setBooleanValue(KEY_ACTIVE_FIRST_INSTALL, false);
        }
    }
}
