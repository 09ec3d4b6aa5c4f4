package com.cmcm.wrapper;

import android.support.annotation.Keep;

import com.cmcm.permission.sdk.semiautomatic.IPermissionView;
import com.cmcm.runtimepermission.sdk.IRuntimePermissionView;

/**
 * What the app hands the permission SDK: its views, name and icon, and the rom and rule URLs.
 * Built once through {@link Builder}.
 */
@Keep
public class CMPermissionConfig {
    /**
     * Each field stays null, or 0 for the icon, unless its builder method is called; the getters
     * don't check.
     */
    private Class<? extends IRuntimePermissionView> mRuntimeViewCls;
    private Class<? extends IPermissionView> mActivityView;
    private Class<? extends IPermissionView> mCoverWindowView;
    private String mAppName;
    private int mAppIcon;
    private String mRomUrl;
    private String mRuleUrl;
    private String mPkgName;

    /**
     * Instances come only from Builder.
     */
    private CMPermissionConfig() {
    }

    public Class<? extends IRuntimePermissionView> getRuntimeViewCls() {
        return mRuntimeViewCls;
    }

    public Class<? extends IPermissionView> getActivityView() {
        return mActivityView;
    }

    public Class<? extends IPermissionView> getCoverWindowView() {
        return mCoverWindowView;
    }

    public String getAppName() {
        return mAppName;
    }

    public int getAppIcon() {
        return mAppIcon;
    }

    public String getRomUrl() {
        return mRomUrl;
    }

    public String getRuleUrl() {
        return mRuleUrl;
    }

    public String getPkgName() {
        return mPkgName;
    }

    @Keep
    public static class Builder {
        /**
         * build() returns this same object each time, so setter calls made after build() change
         * the config already handed out.
         */
        private final CMPermissionConfig mConfig = new CMPermissionConfig();

        public Builder runtimeViewCls(Class<? extends IRuntimePermissionView> cls) {
            mConfig.mRuntimeViewCls = cls;
            return this;
        }

        public Builder activityView(Class<? extends IPermissionView> cls) {
            mConfig.mActivityView = cls;
            return this;
        }

        public Builder coverWindowView(Class<? extends IPermissionView> cls) {
            mConfig.mCoverWindowView = cls;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public Builder appIcon(int appIcon) {
            mConfig.mAppIcon = appIcon;
            return this;
        }

        public Builder romUrl(String romUrl) {
            mConfig.mRomUrl = romUrl;
            return this;
        }

        public Builder ruleUrl(String ruleUrl) {
            mConfig.mRuleUrl = ruleUrl;
            return this;
        }

        public Builder pkgName(String pkgName) {
            mConfig.mPkgName = pkgName;
            return this;
        }

        public CMPermissionConfig build() {
            return mConfig;
        }
    }
}
