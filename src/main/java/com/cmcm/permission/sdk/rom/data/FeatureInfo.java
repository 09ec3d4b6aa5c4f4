package com.cmcm.permission.sdk.rom.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The feature items of one ROM; a device is that ROM when every item matches.
 */
public class FeatureInfo {
    /**
     * Items are kept in the order added.
     */
    private final List<FeatureItem> mItems = new ArrayList<>();

    public void addFeature(FeatureItem item) {
        mItems.add(item);
    }

    public List<FeatureItem> getFeatureInfoItems() {
        // This returns the live list, so adding to it changes this ROM's features.
        return mItems;
    }

    /**
     * A key (a Build field, SDK_INT, APP_VERSION or a "ro." property), the value to compare and
     * the condition (contain, equal, ne, lfm, rfm, ge, greater, le, less).
     */
    public static class FeatureItem {
        /**
         * Each field is null until set.
         */
        private String mKey;
        private String mValue;
        private String mCondition;

        public String getKey() {
            return mKey;
        }

        public void setKey(String key) {
            mKey = key;
        }

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            mValue = value;
        }

        public String getCondition() {
            return mCondition;
        }

        public void setCondition(String condition) {
            mCondition = condition;
        }
    }
}
