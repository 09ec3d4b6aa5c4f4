package com.cmcm.permission.sdk.onekeyfixpermissions;

/**
 * 权限状态的存取接口，使权限状态与修复结果分离。
 */
public interface PermissionStateUpdateListener {

    /**
     * 修复的时候会返回一个权限状态许可值
     *
     * @param type              权限类型
     * @param isPermissionGuide 权限是否已经被授予
     **/
    public void put(int type, boolean isPermissionGuide);

    /**
     * 返回该权限类型是否已被授予
     */
    public boolean get(int type);

    /**
     * 验证是否已经完成了所有的修复
     */
    public boolean manuallyFixFinish();
}
