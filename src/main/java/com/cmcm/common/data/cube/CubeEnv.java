/*
 * Gives the cloud config SDK facts about the app and device through the callback that Cube.load
 * passes to invoke. Channel, package and device id come from AppInfo. MCC, MNC and version name
 * read Cube's static context, so Cube.init must run before these are asked for. The remaining
 * values are fixed strings.
 */
package com.cmcm.common.data.cube;

import com.cmcm.cmshow.base.AppInfo;
import com.cmcm.common.utils.SystemUtils;
import com.drarivik.cloudconfig.callback.InnerExtendCallBack;

public class CubeEnv implements InnerExtendCallBack {
    @Override
    public String getRealChannelId() {
        return AppInfo.getChannelId();
    }

    @Override
    public String getMCC() {
        return SystemUtils.getMCC(Cube.getContext());
    }

    @Override
    public String getMNC() {
        return SystemUtils.getMNC(Cube.getContext());
    }

    @Override
    public String getApkVersion() {
        return AppInfo.getVersionName(Cube.getContext());
    }

    /**
     * Returns the same channel id as getRealChannelId.
     */
    @Override
    public String getChannelId() {
        return AppInfo.getChannelId();
    }

    @Override
    public String getGaid() {
        return AppInfo.getXaid();
    }

    @Override
    public String getPkgName() {
        return AppInfo.getPackageName();
    }

    @Override
    public String getLanParams() {
        return "";
    }

    @Override
    public String getMinSdk() {
        return "21";
    }

    @Override
    public String getOs() {
        return "android";
    }

    @Override
    public String getPicksVersion() {
        return "";
    }

    @Override
    public String getProduct() {
        return "mate";
    }
}
