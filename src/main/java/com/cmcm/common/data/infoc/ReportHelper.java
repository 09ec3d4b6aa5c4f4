/*
 * Static pass-through that hands a table name, string payload and force flag unchanged to
 * InfocSDK.reportData.
 */
package com.cmcm.common.data.infoc;

import android.support.annotation.Keep;

import com.cm.base.infoc.InfocSDK;

/**
 * 为插件提供infoc api
 */
@Keep
public class ReportHelper {

    @Keep
    public static void report(String tableName, String obj, boolean force) {
        InfocSDK.reportData(tableName, obj, force);
    }
}
