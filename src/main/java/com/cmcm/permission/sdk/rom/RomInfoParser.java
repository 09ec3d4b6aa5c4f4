/*
 * Loads the ROM matching rules from JSON into a RomInfoData, preferring cm_cn_permission.json in
 * the SDK file directory and falling back to the bundled asset rom_info_data.json. loadData
 * streams the document with JsonReader: a top-level version and a rom_items array whose objects
 * carry rom_id, rom_name and feature_items made of key, value and condition, skipping any other
 * names. mParserStatus guards loading and clearing: loadData does nothing while a load or clear is
 * marked in progress, and clear does nothing during a load. The getters load data lazily, and a
 * failed load leaves it null so the next getter call tries again.
 */
package com.cmcm.permission.sdk.rom;

import android.content.Context;
import android.util.JsonReader;

import com.cmcm.permission.sdk.rom.data.FeatureInfo;
import com.cmcm.permission.sdk.rom.data.RomInfoData;
import com.cmcm.permission.sdk.rom.data.RomItem;
import com.cmcm.permission.sdk.util.AccessibilityUtil;
import com.cmcm.permission.sdk.util.CommonUtils;

import java.util.LinkedHashMap;

/**
 * Rom 信息读取解析类.<br/>
 */

public class RomInfoParser {

    private String TAG = "RomInfoParser";
    /**
     * Parse state from RomConstant; LOADING and CLEARING block loadData, and LOADING blocks clear.
     */
    private int mParserStatus = RomConstant.PARSER_STATUS_UNINIT;
    private Context mContext;

    private RomInfoData mRomInfoData = null;

    private static RomInfoParser mInstance = null;

    private RomInfoParser(){
    }

    private RomInfoParser(Context context){
        mContext = context;
    }

    /**
     * The first caller's Context is kept for asset reads; later contexts are ignored.
     */
    public static RomInfoParser getInstance(Context context) {
        if (null != mInstance) {
            return mInstance;
        }
        mInstance = new RomInfoParser(context);
        return mInstance;
    }

    /**
     * Returns the status after a lazy load; when data is already present, it reports the current
     * status without reading again.
     */
    public int loadRomInfoData() {
        if (null == mRomInfoData) {
            loadData();
        }
        return mParserStatus;
    }

    /**
     * Returns null after a failed load, and each such call retries both sources.
     */
    public RomInfoData getRomInfoData() {
        if (null == mRomInfoData) {
            loadData();
        }

        return mRomInfoData;
    }

    public void clear() {
        // Empties the rule map before dropping it, then returns to UNINIT so the next getter call
        // loads again.
        if (null != mRomInfoData && mParserStatus != RomConstant.PARSER_STATUS__LOADING) {
            mParserStatus = RomConstant.PARSER_STATUS__CLEARING;
            mRomInfoData.getRomMap().clear();
            mRomInfoData = null;
            mParserStatus = RomConstant.PARSER_STATUS_UNINIT;
        }
    }

    protected int loadData() {
        if (mParserStatus != RomConstant.PARSER_STATUS__CLEARING
                && mParserStatus != RomConstant.PARSER_STATUS__LOADING) {
            // Old data is dropped before parsing, so a failed load leaves null rather than stale
            // rules.
            mRomInfoData = null;
            mParserStatus = RomConstant.PARSER_STATUS__LOADING;
            // 读取外存上的配置文件
            JsonReader jr = CommonUtils.getJsonReaderFromFile(AccessibilityUtil.getSdkFilePath(), "cm_cn_permission.json");
            if (null == jr) {
                // 读取assets目录下的配置文件
                jr = CommonUtils.getJsonReaderFromAssets(mContext, "rom_info_data.json");
            }
            // infoData is published only after the whole object parses; an exception midway
            // discards it.
            RomInfoData infoData = null;
            if (null != jr) {
                try {
                    jr.beginObject();
                    infoData = new RomInfoData();

                    while (jr.hasNext()) {
                        String key = jr.nextName();
                        if ("version".equals(key)) {
                            infoData.setVersion(jr.nextInt());
                        } else if ("rom_items".equals(key)) {
                            jr.beginArray();

                            // LinkedHashMap keeps rom_items in file order, which sets matching
                            // priority; a repeated rom_id replaces the earlier item's value but
                            // keeps the earlier position.
                            LinkedHashMap<Integer, RomItem> map = new LinkedHashMap<Integer, RomItem>();
                            while (jr.hasNext()) {
                                jr.beginObject();

                                RomItem item = new RomItem();
                                while (jr.hasNext()) {
                                    String subKey = jr.nextName();
                                    if ("rom_id".equals(subKey)) {
                                        item.setId(jr.nextInt());
                                    } else if ("rom_name".equals(subKey)) {
                                        item.setName(jr.nextString());
                                    } else if ("feature_items".equals(subKey)) {
                                        jr.beginArray();
                                        // Each object in feature_items becomes one FeatureItem
                                        // even if it lacks key, value or condition; the missing
                                        // fields are simply not set.
                                        FeatureInfo info = new FeatureInfo();

                                        while (jr.hasNext()) {
                                            jr.beginObject();
                                            FeatureInfo.FeatureItem featureItem = new FeatureInfo.FeatureItem();
                                            while (jr.hasNext()) {
                                                String featureItemKey = jr.nextName();
                                                if ("key".equals(featureItemKey)) {
                                                    featureItem.setKey(jr.nextString());
                                                } else if ("value".equals(featureItemKey)) {
                                                    featureItem.setValue(jr.nextString());
                                                } else if ("condition".equals(featureItemKey)) {
                                                    featureItem.setCondition(jr.nextString());
                                                } else {
                                                    jr.skipValue();
                                                }
                                            }
                                            info.addFeature(featureItem);
                                            jr.endObject();
                                        }
                                        item.setFeatureInfo(info);
                                        jr.endArray();
                                    } else {
                                        jr.skipValue();
                                    }
                                }
                                // The item is keyed by its rom_id only once the whole object is
                                // read, so rom_id may appear before or after the other fields.
                                map.put(item.getId(), item);
                                jr.endObject();
                            }
                            infoData.setRomMap(map);
                            jr.endArray();
                        } else {
                            jr.skipValue();
                        }
                    }

                    jr.endObject();
                    mRomInfoData = infoData;
                    mParserStatus = RomConstant.PARSER_STATUS__LOADED;
                }catch (Exception e){
                    e.printStackTrace();
                    mParserStatus = RomConstant.PARSER_STATUS__LOADING_FAIL;
                }
            }else {
                // Neither the external file nor the asset could be opened.
                mParserStatus = RomConstant.PARSER_STATUS__LOADING_FAIL;
            }
        }

        // When a load or clear in progress blocks the call, that status is returned unchanged.
        return mParserStatus;
    }

    /**
     * Rereads the sources even when data is already loaded, unless a load or clear is in progress.
     */
    public void reLoadRomInfoData() {
        if (mParserStatus != RomConstant.PARSER_STATUS__LOADING
                && mParserStatus != RomConstant.PARSER_STATUS__CLEARING) {
            loadData();
        }
    }

}
