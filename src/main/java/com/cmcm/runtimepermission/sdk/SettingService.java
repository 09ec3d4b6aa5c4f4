package com.cmcm.runtimepermission.sdk;

/**
 * @hide
 */
@Deprecated
public interface SettingService {
    /**
     * Whole interface is deprecated; Setting extends it, so implementations must still provide
     * these methods.
     */
    @Deprecated
    void execute();

    /**
     * start to installed applications.
     *
     * @param requestCode the request code.
     */
    @Deprecated
    void execute(int requestCode);

    /**
     * cancel operation.
     */
    @Deprecated
    void cancel();
}
