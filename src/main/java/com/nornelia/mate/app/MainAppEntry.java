/*
 * Startup for the UI process. It sets up reporting, the event bus and the database first, then the
 * permission SDK, the alarm clock manager, keep-alive as a crucial call, and the ad SDK. The
 * database set-up, which registers the alarm clock DAOs, runs before the alarm clock manager is
 * initialised.
 */
package com.nornelia.mate.app;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.nornelia.mate.app.configs.DataBaseInitConfigs;
import com.nornelia.mate.app.configs.KeepAliveInitConfigs;
import com.cmcm.alarmclock.AlarmClockManager;
import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.cmshow.base.event.KEventBus;
import com.cmcm.common.infoc.InfocConfig;
import com.cmcm.common.permission.SpecialPermissionCoverView;
import com.cmcm.common.permission.SpecialPermissionView;
import com.cmcm.mate.R;
import com.cmcm.wrapper.CMPermissionConfig;
import com.cmcm.wrapper.CMPermissionSDK;

public class MainAppEntry extends AppEntry {
    @Override
    protected void onCreate() {
        InfocConfig.init(getApplication(), false);
        KEventBus.get().init(getContext());
        DataBaseInitConfigs.init(getContext());
        initPermissionSDK();
        initAlarmClockManager();
        KeepAliveInitConfigs.init(true);
        initTTAD();
    }

    /**
     * Builds the permission SDK config: no custom runtime request view, the app's own views for
     * the special-permission activity and the cover window, the app name, icon and package, and
     * two config URLs. Each URL is read from a system property, with a built-in fallback when the
     * property is unset.
     */
    private void initPermissionSDK() {
        CMPermissionConfig config = new CMPermissionConfig.Builder()
                .runtimeViewCls(null) // 自定义runtime请求样式
                .activityView(SpecialPermissionView.class)
                .coverWindowView(SpecialPermissionCoverView.class)
                .appName(getString(R.string.app_name))
                .appIcon(R.mipmap.ic_launcher)
                .romUrl(System.getProperty("mate.permission.rom.url", "https://downloads.example/cn_permission_info.json"))
                .ruleUrl(System.getProperty("mate.permission.rule.url", "https://api.example/v3/cfg"))
                .pkgName(getApplication().getPackageName())
                .build();
        CMPermissionSDK.getInstance().initialize((getContext()), config);
    }

    /**
     * Multi-process support is turned off and this runs only from the UI-process entry, so the ad
     * SDK is set up in this process alone. The SDK is not allowed to show notifications but may
     * show pages over the lock screen.
     */
    private void initTTAD() {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(false)
                .appName("Aii：遇见")
                .titleBarTheme(1)
                .allowShowNotify(false)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
        TTAdSdk.init(getContext(),config);
    }

    private void initAlarmClockManager() {
        AlarmClockManager.getInstance().init(getContext());
    }
}
