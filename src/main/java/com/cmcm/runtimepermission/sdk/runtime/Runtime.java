package com.cmcm.runtimepermission.sdk.runtime;

import android.os.Build;

import com.cmcm.runtimepermission.sdk.source.Source;

/**
 * Entry to a runtime permission request from one source; from M on the request asks the user,
 * below M it only reads the install-time grants.
 */
public class Runtime {

    public interface PermissionRequestFactory {
        PermissionRequest create(Source source);
    }

    /**
     * Chosen once per process from the running API level.
     */
    private static final PermissionRequestFactory FACTORY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? new MRequestFactory() : new LRequestFactory();

    private final Source mSource;

    public Runtime(Source source) {
        mSource = source;
    }

    public PermissionRequest permission(String... permissions) {
        // Each call builds a new request, so no callbacks carry over from an earlier one.
        return FACTORY.create(mSource).permission(permissions);
    }
}
