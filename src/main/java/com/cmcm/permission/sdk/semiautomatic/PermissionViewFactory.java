package com.cmcm.permission.sdk.semiautomatic;

/**
 * Makes the configured permission view; it needs a public no-argument constructor.
 */
public class PermissionViewFactory {

    /**
     * Null when the class is null or can't be made.
     */
    public static IPermissionView instance(Class<? extends IPermissionView> cls) {
        if (cls == null) {
            return null;
        }
        try {
            // Any Exception from creating the instance, including one thrown by the constructor,
            // is logged and gives null.
            return cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
