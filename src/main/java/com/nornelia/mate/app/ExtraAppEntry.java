/*
 * Initialises the reporting config, with false as its second argument, and nothing else.
 */
package com.nornelia.mate.app;

import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.common.infoc.InfocConfig;

public class ExtraAppEntry extends AppEntry {
    @Override
    protected void onCreate() {
        InfocConfig.init(getApplication(), false);
    }
}
