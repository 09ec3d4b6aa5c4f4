package com.cmcm.runtimepermission.sdk;

import android.app.Activity;

import java.util.List;

/**
 * <p>权限调用helper，所有对外的交互行为
 */
public interface IRuntimePermissionHelper {

    /**
     * @return 提供当前处于页面的Activity对象
     */
    Activity getActivityContext();

    /**
     * <p>权限被拒绝后，跳转到系统设置页
     * <p>可够提供权限设置的页重写该方法
     *
     * @param deniedPermissions 请求失败的权限数组
     */
    public void gotoSettingPage(List<String> deniedPermissions);

    /**
     * <p>请求指定权限</p>
     * @param permissions 权限数组
     */
    public void request(String... permissions);

    /**
     * <p>判断权限是否存在</p>
     *
     * @param permissions 判断的权限数组
     * @return 是否拥有该权限
     */
    boolean isHavePermission(String... permissions);

    /**
     * <p>释放内存</p>
     */
    void release();

    /**
     * <p>对外提供权限申请成功后的回调</p>
     * @param callback 回调对象
     */
    void setPermissionClient(IRuntimePermissionClient callback);


    /**
     * 对外暴露的权限请求完成后的回调方法
     * 如果允许第三方介入权限处理，需要外部将控制权交还给helper控制
     */
    interface IRuntimePermissionClient {
        /**
         * 权限通过
         */
        void onSuccessful();

        /**
         * 权限被拒绝
         */
        void onFailed(IRuntimePermissionHelper helper, String[] denyPermissions);

        /**
         * 跳转到权限失败页面失败无法跳转的，
         * 这时候回调回来
         */
        void onSetFailed(IRuntimePermissionHelper helper, String[] denyPermissions);

        /**
         * 被拒绝之后需要跳转到系统权限设置页，
         * 根据各自需求重写权限设置页
         */
        void onGotoSettingPage(IRuntimePermissionHelper helper, String[] denyPermissions);
    }


}
