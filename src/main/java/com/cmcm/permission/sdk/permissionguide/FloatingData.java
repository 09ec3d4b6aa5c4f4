/*
 * Pairs a floating type with the callback that builds its view. Nothing is cached beyond the last
 * view returned, and without a callback getView returns null.
 */
package com.cmcm.permission.sdk.permissionguide;

import android.view.View;

public class FloatingData {
    public static final int FLOATING_TYPE_DEFAULT = -1;
    public static final int FLOATING_TYPE_PERMISSION_GUIDE = 0;
    private FloatingCallback mCallBack;
    private View mView;
    private int mType;


    public FloatingData(int type, FloatingCallback callBack) {
        this.mType = type;
        this.mCallBack = callBack;
    }


    /**
     * Each call asks the callback again and overwrites the stored view with the result.
     */
    public View getView() {
        if (mCallBack != null) {
            mView = mCallBack.getView();
        }
        return mView;
    }

    public FloatingCallback getCallBack() {
        return mCallBack;
    }

    public int getType() {
        return mType;
    }
}
