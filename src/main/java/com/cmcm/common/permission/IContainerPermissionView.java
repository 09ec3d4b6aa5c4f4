/*
 * Contract for a host that swaps its shown view for another class.
 */
package com.cmcm.common.permission;

/**
 * 此接口完成切换View功能
 */
public interface IContainerPermissionView {

    boolean changUI(Class<? extends BasePermissionView> s);
}
