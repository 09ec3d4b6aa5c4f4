/*
 * No-op implementation of every client callback. A caller can subclass it and override only the
 * outcomes it needs, such as onSuccessful.
 */
package com.cmcm.runtimepermission.sdk;

/**
 * 有些时候，我们只关心成功返回，不过同样存在失败的时候
 */


public class SimpleRuntimePermissionCallback implements IRuntimePermissionHelper.IRuntimePermissionClient {

    public SimpleRuntimePermissionCallback() {
    }


    @Override
    public void onSuccessful() {

    }

    @Override
    public void onFailed(IRuntimePermissionHelper helper, String[] denyPermissions) {

    }

    @Override
    public void onSetFailed(IRuntimePermissionHelper helper, String[] denyPermissions) {

    }

    @Override
    public void onGotoSettingPage(IRuntimePermissionHelper helper, String[] denyPermissions) {

    }
}
