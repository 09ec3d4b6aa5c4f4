/*
 * Process-wide registry that maps a floating type to its FloatingData, which FloatingActivity
 * reads using the type from its intent. The singleton is created lazily with double-checked
 * locking, and every map access except the null check locks on the map itself.
 */
package com.cmcm.permission.sdk.permissionguide;

import java.util.HashMap;
import java.util.Map;

public class FloatingDataController {


    private Map<Integer, FloatingData> mFloatingData;
    private static FloatingDataController mInstance;

    private FloatingDataController() {
        mFloatingData = new HashMap<Integer, FloatingData>();
    }

    /**
     * This empties the map and drops the singleton, so the next getInstance builds a fresh, empty
     * registry, and data put earlier must be registered again.
     */
    public void release() {
        if (mFloatingData != null) {
            mFloatingData.clear();
        }
        if (mInstance != null) {
            mInstance = null;
        }
    }

    public static FloatingDataController getInstance() {
        if (mInstance == null) {
            synchronized (FloatingDataController.class) {
                if (mInstance == null) {
                    mInstance = new FloatingDataController();
                }
            }
        }
        return mInstance;
    }

    /**
     * A second put for the same type replaces the earlier entry, for example a second permission
     * guide registration under type 0.
     */
    public void putData(int type, FloatingData data) {
        synchronized (mFloatingData) {
            mFloatingData.put(type, data);
        }
    }

    public FloatingData getData(int type) {
        synchronized (mFloatingData) {
            return mFloatingData.get(type);
        }
    }

    /**
     * 移除数据
     */
    public void remove(int type) {
        if (mFloatingData == null) {
            return;
        }
        synchronized (mFloatingData) {
            mFloatingData.remove(type);
        }
    }
}
