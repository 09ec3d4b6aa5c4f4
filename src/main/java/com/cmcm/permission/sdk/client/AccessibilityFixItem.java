package com.cmcm.permission.sdk.client;

/**
 * A group of permission types fixed together.
 */
public class AccessibilityFixItem {
    private final int[] mPermissionIds;

    public AccessibilityFixItem(int... permissionIds) {
        mPermissionIds = permissionIds;
    }

    /**
     * A linear scan; a group made with no ids contains none.
     */
    public boolean containPermissionID(int id) {
        for (int permissionId : mPermissionIds) {
            if (permissionId == id) {
                return true;
            }
        }
        return false;
    }
}
