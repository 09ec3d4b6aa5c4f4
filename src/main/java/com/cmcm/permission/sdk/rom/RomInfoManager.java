/*
 * Picks a ROM id for the running device by testing rule items from RomInfoParser against live
 * device values. matchRomInfo walks the parsed items and requires every feature of an item to pass
 * compareFeatureItem. compareFeatureItem routes each key by its shape: "ro." keys read a system
 * property, SDK_INT and APP_VERSION compare integers, and other keys look up a lazily built table
 * of Build fields. String checks go through the lowercasing String compareFeatureKey, and integer
 * checks go through the int overload or compareAppVersion. getMatchedRomId caches the result in
 * the singleton and matches again while the id is still the default or no rule file version has
 * been recorded.
 */
package com.cmcm.permission.sdk.rom;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.permission.sdk.rom.data.FeatureInfo;
import com.cmcm.permission.sdk.rom.data.RomInfoData;
import com.cmcm.permission.sdk.rom.data.RomItem;
import com.cmcm.permission.sdk.util.LogUtils;
import com.cmcm.permission.sdk.util.RomUtils;
import com.cmcm.permission.sdk.util.SystemProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * rom信息匹配管理类.<br/>
 */

public class RomInfoManager {

    private static final String TAG = "RomInfoManager";

    /**
     * Prefix that marks a feature key as a system property name; getSystemPropertiesByKey also
     * rejects keys without it.
     */
    private static final String SYSTEMPROPERTY_PREFIX = "ro.";

    /**
     * 规则中用的关键词
     */
    /**
     * 版本相关的key
     */
    public static final String APP_VERSION_FEATURE = "APP_VERSION";

    /**
     * Keys of mMapFeatureInfo; a feature key must equal one of these exactly (case-sensitive
     * HashMap lookup) to get a non-empty Build value.
     */
    private static final String BUILD_FEATURE_BRAND = "BRAND";
    private static final String BUILD_FEATURE_DEVICE = "DEVICE";
    private static final String BUILD_FEATURE_DISPLAY = "DISPLAY";
    private static final String BUILD_FEATURE_ID = "ID";
    private static final String BUILD_FEATURE_MANUFACTURER = "MANUFACTURER";
    private static final String BUILD_FEATURE_RELEASE = "RELEASE";
    private static final String BUILD_FEATURE_SDK_INT = "SDK_INT";
    private static final String BUILD_FEATURE_PRODUCT = "PRODUCT";

    /**
     * 比较类型使用的关键词
     */
    private static final String CONDITION_TYPE_CONTAIN = "contain";
    /**
     * The String comparer accepts equal, ne, lfm and rfm in any letter case but contain only in
     * lowercase, while the integer comparers match every condition name case-sensitively.
     */
    private static final String CONDITION_TYPE_EQUAL = "equal";
    private static final String CONDITION_TYPE_NE = "ne";
    private static final String CONDITION_TYPE_LFM = "lfm";
    private static final String CONDITION_TYPE_RFM = "rfm";
    private static final String CONDITION_TYPE_GE = "ge";
    private static final String CONDITION_TYPE_GREATER = "greater";
    private static final String CONDITION_TYPE_LE = "le";
    private static final String CONDITION_TYPE_LESS = "less";

    /**
     * 默认匹配失败的ROM_ID
     */
    public static final int DEFAULT_ROM_ID = 902;

    /**
     * Single shared instance; getInstance keeps the Context from the first call and ignores later
     * ones.
     */
    private static RomInfoManager mInstance = null;
    /**
     * Last matched id; stays DEFAULT_ROM_ID until a match is found, which makes getMatchedRomId
     * try again.
     */
    private int mRomId = DEFAULT_ROM_ID;

    private RomInfoParser mRomInfoParser;

    private Context mContext;

    /**
     * Build field values keyed by the BUILD_FEATURE_ names, filled on first use by
     * getSystemBuildInfo.
     */
    private Map<String, String> mMapFeatureInfo = new HashMap<String, String>();
    /**
     * 最新适配的rom版本
     */
    private byte mRomFileVersion = 0;

    /**
     * Shares the RomInfoParser singleton, which likewise keeps the first Context it was given.
     */
    private RomInfoManager(Context context) {
        mContext = context;
        mRomInfoParser = RomInfoParser.getInstance(mContext);
    }

    public static RomInfoManager getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new RomInfoManager(context);
        }
        return mInstance;
    }

    /**
     * 获取匹配到的ROM ID,尚未匹配到时重新匹配
     * @param force 未使用
     * @return 匹配的ROM ID
     */
    public synchronized int getMatchedRomId(boolean force) {

        // Matching is repeated while nothing has matched yet or no rule file version was recorded,
        // so a failed load or a miss is retried on the next call; once both are set, the cached id
        // is returned without rereading device values.
        if (mRomId == DEFAULT_ROM_ID || mRomFileVersion == 0) {
            mRomId = matchRomInfo();
        }

        return mRomId;
    }

    /**
     * 获取ROM id
     * @return rom id
     */
    public synchronized int matchRomInfo() {

        // Same value as DEFAULT_ROM_ID; returned when the rules cannot be loaded or when no item
        // matches.
        int adaptVersion = 902;

        // Loads the rules on first use; null means both rule sources failed, and mRomFileVersion
        // then stays 0 so the next getMatchedRomId call tries again.
        RomInfoData infoData = mRomInfoParser.getRomInfoData();
        if (null == infoData) {
            LogUtils.e("CMShow", "--- default adapt id = " + adaptVersion);
            return adaptVersion;
        }

        // The cast keeps only the low 8 bits, e.g. version 258 is stored as 2.
        mRomFileVersion = (byte)infoData.getVersion();

        Map<Integer, RomItem> romMap = infoData.getRomMap();

        // Items are tried in the map's iteration order, which for maps built by RomInfoParser is
        // file order, and the first full match wins; null items and items without feature data are
        // skipped, never matched.
        for (RomItem item : romMap.values()) {
            if (null == item) {
                continue;
            }

            FeatureInfo featureInfo = item.getFeatureInfo();
            if (null == featureInfo) {
                continue;
            }

            List<FeatureInfo.FeatureItem> items = featureInfo.getFeatureInfoItems();
            if (null == items) {
                continue;
            }

            // An item whose feature list is empty keeps this true and so matches any device.
            Boolean isMatching = true;

            for (FeatureInfo.FeatureItem featureItem : items) {

                // Every feature must pass; the first failing one rejects the item without testing
                // the rest.
                if (!compareFeatureItem(featureItem)) {
                    isMatching = false;
                    break;
                }
            }

            if (isMatching) {
                adaptVersion = item.getId();
                break;
            }
        }

        return adaptVersion;
    }

    /**
     * 比较系统信息与数据文件里特征项
     * @param featureItem 特征项
     * @return TRUE:匹配,FALSE:不匹配
     */
    private boolean compareFeatureItem(FeatureInfo.FeatureItem featureItem) {
        // The checks run in a fixed order: "ro." keys go to system properties before any other
        // test, so such a key is never looked up among Build fields.
        boolean isMatching = false;

        if (null == featureItem) {
            return isMatching;
        }

        if (featureItem.getKey().startsWith(SYSTEMPROPERTY_PREFIX)) {
            //对系统属性节点进行匹配
            String key = featureItem.getKey();
            // If the property reads back as an empty string, compareFeatureKey returns false for
            // every condition, including ne.
            String keyValue = getSystemPropertiesByKey(key);
            isMatching = compareFeatureKey((String) (featureItem.getValue()),
                    keyValue, (String) (featureItem.getCondition()));

            return isMatching;

        }

        // The integer comparison puts the device value on the left: value "23" with condition "ge"
        // on a device at API 28 tests 28 >= 23, which is true. A non-numeric value, or a null
        // condition reaching isEmpty, throws and is caught below as no match.
        if (featureItem.getKey().equals(BUILD_FEATURE_SDK_INT)) {
            //android os版本
            int keValueInt = Build.VERSION.SDK_INT;
            try {
                isMatching = compareFeatureKey(Integer.parseInt(featureItem.getValue()),
                        keValueInt, (String) (featureItem.getCondition()));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return isMatching;

        }

        //APP_VERSION
        if (TextUtils.equals(APP_VERSION_FEATURE, featureItem.getKey())) {
            // The app version comes from SystemProperties.getCurrentVersion and is compared with
            // the rule value as an integer; a non-numeric rule value means no match.
            int version = SystemProperties.getCurrentVersion(mContext);
            int sdkVersion = 0;
            try {
                sdkVersion = Integer.parseInt(featureItem.getValue());
            }catch (Exception e) {
                return false;
            }

            Log.e(TAG, "-- version = " + version + ", sdkVersion = " + sdkVersion + ", featureItem = " + featureItem.getValue());

            return compareAppVersion(version, sdkVersion, featureItem);
        }

        //BUILD.getxxx()
        try {
            // Any other key reads the Build table; a key not in that table yields "", which never
            // matches.
            String keyValue = getSystemBuildInfo(featureItem.getKey());
            isMatching = compareFeatureKey((String) (featureItem.getValue()),
                    keyValue, (String) (featureItem.getCondition()));

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return isMatching;
    }

    /**
     * Compares the app version (left) against the rule value with equal, ge, le, less or greater,
     * matched case-sensitively; ne, any other condition and an empty or null one all give false.
     * E.g. app version 120, rule value 100 and condition "greater" give true.
     */
    private boolean compareAppVersion(int userVersion, int sdkVersion, FeatureInfo.FeatureItem featureItem) {
        String type = featureItem.getCondition();

        if (TextUtils.isEmpty(type)) {
            return false;
        }

        switch (type) {
            case CONDITION_TYPE_EQUAL:
                return userVersion == sdkVersion;
            case CONDITION_TYPE_GE:
                return userVersion >= sdkVersion;
            case CONDITION_TYPE_LE:
                return userVersion <= sdkVersion;
            case CONDITION_TYPE_LESS:
                return userVersion < sdkVersion;
            case CONDITION_TYPE_GREATER:
                return userVersion > sdkVersion;
        }

        return false;
    }

    /**
     * 比较系统信息与数据文件里特征项
     * @param featureItem 特征项
     * @return TRUE:匹配,FALSE:不匹配
     */
    private boolean compareFeatureItemRomOnly(FeatureInfo.FeatureItem featureItem) {
        // Like compareFeatureItem but tests only the SDK_INT feature; every other key passes, so
        // an item checked this way depends only on the Android API level.
        boolean isMatching = false;

        if (null == featureItem) {
            return isMatching;
        }

        if (!featureItem.getKey().equals(BUILD_FEATURE_SDK_INT)) {
            isMatching = true;
            return isMatching;
        }

        //android os版本
        int keValueInt = Build.VERSION.SDK_INT;
        try {
            isMatching = compareFeatureKey(Integer.parseInt(featureItem.getValue()),
                    keValueInt, (String) (featureItem.getCondition()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return isMatching;
    }

    /**
     * 比较两个key值是否匹配
     * @param dataItemKey 数据文件中的字符值
     * @param mobileItemKey 系统返回的字符值
     * @param type 比较方式
     * @return TRUE:匹配,FALSE:不匹配
     */
    private boolean compareFeatureKey(String dataItemKey, String mobileItemKey, String type) {
        // Null or empty in any argument means no match, so a missing device value fails even for
        // ne.
        if (null == dataItemKey || null == mobileItemKey || null == type) {
            return false;
        }

        if (dataItemKey.isEmpty() || mobileItemKey.isEmpty() || type.isEmpty()) {
            return false;
        }

        // Both sides are lowercased, so rule "ABC" equals device value "abc".
        dataItemKey = dataItemKey.toLowerCase();
        mobileItemKey = mobileItemKey.toLowerCase();

        // contain, lfm and rfm all reduce to a substring test with the same result, and ne is its
        // negation; e.g. rule "abc" against device "xabcx" gives true for contain, lfm and rfm and
        // false for ne.
        if (type.equals(CONDITION_TYPE_CONTAIN)) {

            //包含，即从左到右，包含即可
            return mobileItemKey.contains(dataItemKey);
        } else if (type.equalsIgnoreCase(CONDITION_TYPE_EQUAL)) {

            //相等
            return mobileItemKey.equals(dataItemKey);
        } else if (type.equalsIgnoreCase(CONDITION_TYPE_LFM)) {

            //从左到右匹配
            int firstPos = mobileItemKey.indexOf(dataItemKey);
            return firstPos >= 0;
        } else if (type.equalsIgnoreCase(CONDITION_TYPE_NE)) {
            //不包含
            int firstPos = mobileItemKey.indexOf(dataItemKey);
            return firstPos < 0;
        } else if (type.equalsIgnoreCase(CONDITION_TYPE_RFM)) {
            //从右到左匹配
            int lastPos = mobileItemKey.lastIndexOf(dataItemKey);
            return lastPos >= 0;
        }

        return false;
    }

    /**
     * Same operand order as compareAppVersion, with the device value on the left and the rule
     * value on the right; there are no substring conditions here, so contain, lfm or rfm on an
     * integer key give false.
     */
    private boolean compareFeatureKey(int dataItemKey, int moblieItemKey, String type) {
        // type must be non-null; isEmpty throws on null, which the callers catch as a failed
        // match.
        if (type.isEmpty()) {
            return false;
        }

        if (type.equals(CONDITION_TYPE_NE)) {
            return moblieItemKey != dataItemKey;
        }

        if (type.equals(CONDITION_TYPE_EQUAL)) {
            return moblieItemKey == dataItemKey;
        }

        if (type.equals(CONDITION_TYPE_GE)) {
            return moblieItemKey >= dataItemKey;
        }

        if (type.equals(CONDITION_TYPE_GREATER)) {
            return moblieItemKey > dataItemKey;
        }

        if (type.equals(CONDITION_TYPE_LE)) {
            return moblieItemKey <= dataItemKey;
        }

        if (type.equals(CONDITION_TYPE_LESS)) {
            return moblieItemKey < dataItemKey;
        }

        return false;
    }

    /**
     * 通过key获取系统配置属性(SystemProperty)
     * @param key 查询的key
     * @return 返回key对应的value
     */
    public static String getSystemPropertiesByKey(String key) {
        // Only "ro." keys are read; anything else returns "", which compareFeatureKey treats as no
        // match.
        if (key.startsWith(SYSTEMPROPERTY_PREFIX)) {

            return RomUtils.get(key, "");
        }
        return "";

    }

    /**
     * 获取系统Build里的信息
     * @param info 要获取的key
     * @return key对应的value
     */
    private String getSystemBuildInfo(String info) {
        // The map is filled once; after that, Build values are served from it and not reread.
        if (mMapFeatureInfo.isEmpty()) {
            initFeatureHashMap();
        }

        String featureValue = mMapFeatureInfo.get(info);
        // A missing key, or a Build field that was null, comes back as "".
        if (featureValue == null) {
            featureValue = "";
        }

        return featureValue;
    }

    /**
     * 构建系统Build里的特征字段
     */
    private void initFeatureHashMap() {
        // The SDK level is stored as decimal text, e.g. "28", so the String comparer can use it.
        String sdkInt = "";
        try{
            sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            // do nothing
        }
        mMapFeatureInfo.put(BUILD_FEATURE_BRAND, Build.BRAND);
        mMapFeatureInfo.put(BUILD_FEATURE_DEVICE, Build.DEVICE);
        mMapFeatureInfo.put(BUILD_FEATURE_DISPLAY, Build.DISPLAY);
        mMapFeatureInfo.put(BUILD_FEATURE_ID, Build.ID);
        mMapFeatureInfo.put(BUILD_FEATURE_MANUFACTURER, Build.MANUFACTURER);
        mMapFeatureInfo.put(BUILD_FEATURE_RELEASE, Build.VERSION.RELEASE);
        mMapFeatureInfo.put(BUILD_FEATURE_SDK_INT, sdkInt);
        mMapFeatureInfo.put(BUILD_FEATURE_PRODUCT, Build.PRODUCT);
    }
}
