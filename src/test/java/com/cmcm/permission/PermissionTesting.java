package com.cmcm.permission;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.cmshow.base.AppEntry;
import com.cmcm.cmshow.base.event.KEventBus;
import com.cmcm.cmshow.base.event.KEventBusService;
import com.cmcm.common.permission.SpecialPermissionCoverView;
import com.cmcm.common.permission.SpecialPermissionView;
import com.cmcm.permission.sdk.util.preference.PreferencesUtils;
import com.cmcm.wrapper.CMPermissionConfig;
import com.cmcm.wrapper.CMPermissionSDK;
import com.nornelia.mate.testing.Host;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the permission SDK as MainAppEntry does, with the event bus bound.
 */
public final class PermissionTesting {

    private PermissionTesting() {
    }

    /** The config MainAppEntry builds, with the rom and rule URLs given. */
    public static CMPermissionConfig config(String romUrl, String ruleUrl) {
        Application app = RuntimeEnvironment.getApplication();
        return new CMPermissionConfig.Builder()
                .runtimeViewCls(null)
                .activityView(SpecialPermissionView.class)
                .coverWindowView(SpecialPermissionCoverView.class)
                .appName(app.getString(com.cmcm.permission.R.string.app_name))
                .appIcon(android.R.drawable.sym_def_app_icon)
                .romUrl(romUrl)
                .ruleUrl(ruleUrl)
                .pkgName(app.getPackageName())
                .build();
    }

    /** Starts the SDK as the UI process's entry does, with the event bus bound and no cloud. */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        Host.bindable(KEventBusService.class);
        // No cloud: the rules count as fetched within the hour, so no download thread reads the
        // rom files while a test rewrites them.
        PreferencesUtils.getIns(app).putLong("key_last_download_times", System.currentTimeMillis());
        new AppEntry() {
            @Override
            protected void onCreate() {
                KEventBus.get().init(getContext());
                CMPermissionSDK.getInstance().initialize(getContext(), config(null, null));
            }
        }.onCreate(app);
        idle();
        return app;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
