package com.cmcm.permission.sdk.rom.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rom file: its version and the ROMs keyed by id, in file order.
 */
public class RomInfoData {
    private int mVersion;
    /**
     * LinkedHashMap keeps the file order for iteration; a repeated id keeps its first position but
     * takes the later item.
     */
    private Map<Integer, RomItem> mRomMap = new LinkedHashMap<>();

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public Map<Integer, RomItem> getRomMap() {
        return mRomMap;
    }

    public void setRomMap(Map<Integer, RomItem> romMap) {
        // A map set here brings its own iteration order.
        mRomMap = romMap;
    }
}
