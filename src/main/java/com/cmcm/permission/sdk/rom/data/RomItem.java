package com.cmcm.permission.sdk.rom.data;

/**
 * One ROM of the rom file: its id, name and the features a device must show to be it.
 */
public class RomItem {
    private int mId;
    private String mName;
    /**
     * This stays null until set; readers get null, not an empty FeatureInfo.
     */
    private FeatureInfo mFeatureInfo;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public FeatureInfo getFeatureInfo() {
        return mFeatureInfo;
    }

    public void setFeatureInfo(FeatureInfo featureInfo) {
        mFeatureInfo = featureInfo;
    }
}
