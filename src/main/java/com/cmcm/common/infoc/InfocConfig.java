/*
 * Configures InfocSDK once at app start: debug mode and server address, multi-process mode keyed
 * to whether this is the service process, and automatic uptime. It then initializes the SDK with
 * the public table, a set of public fields and preset data carrying the channel id. The SDK
 * settings are applied before InfocSDK.init is called.
 */
package com.cmcm.common.infoc;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import com.cm.base.infoc.InfocSDK;
import com.cm.base.infoc.bean.PresetData;
import com.cmcm.cmshow.base.AppInfo;
import com.cmcm.cmshow.base.runtime.RuntimeCheck;
import com.cmcm.permission.sdk.util.RomUtils;
import com.cmcm.common.utils.UIUtils;

public class InfocConfig {
    /**
     * The release address can be overridden through a JVM system property.
     */
    private static final String SERVER_URL_RELEASE = System.getProperty("mate.report.url", "https://report.example");
    private static final String SERVER_URL_DEBUG = "https://report-debug.example";
    private static final int PRODUCT_ID = 448;
    private static final String PUBLIC_TABLE = "mate_public";

    public static void init(Application app, boolean isDebug) {
        InfocSDK.setDebug(isDebug);
        InfocSDK.setServerUrl(isDebug ? SERVER_URL_DEBUG : SERVER_URL_RELEASE);
        InfocSDK.startMultiProcessMode(app.getApplicationContext(), RuntimeCheck.isServiceProcess());
        InfocSDK.setAutoAddUptime2(true);

        PresetData presetData = new PresetData(app.getApplicationContext());

        presetData.setChannel(AppInfo.getChannelId());

        InfocSDK.init(app, PUBLIC_TABLE, getPublicData(app), PRODUCT_ID, presetData);
    }

    private static ContentValues getPublicData(Context context) {
        ContentValues values = new ContentValues();
        values.put("child_channel", "");            // 子渠道号
        values.put("country_setting", "cn");        // 国家设置
        values.put("installtime", AppInfo.getFirstInstallTime(context));
        values.put("resolution", UIUtils.getDpi(context));
        values.put("rom", RomUtils.getRomName());
        values.put("rom_ver", RomUtils.getRomVersion());
        int[] size = UIUtils.getScreenSize(context, null);
        // Packs the two screen dimensions into one number: the first times 10000, plus the second.
        // For example, {1080, 1920} gives 10801920. The long multiplier keeps the product from
        // overflowing int.
        long paramScreenSize = size[0] * 10000L + size[1];
        values.put("screensize", paramScreenSize);
        values.put("software_ver", RomUtils.getSoftwareVersion());
        values.put("uuid", "");
        return values;
    }

}
