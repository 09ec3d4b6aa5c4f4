/*
 * Holds a list of guide tip texts; getTipsText returns exactly the list reference last passed to
 * setGuideTipsText, without copying it.
 */
package com.cmcm.permission.sdk.modle;

import java.util.List;

public class PermissionGuideModle {

    private List<CharSequence> mGuideTipsText;

    public List<CharSequence> getTipsText() {
        return mGuideTipsText;
    }

    public void setGuideTipsText(List<CharSequence> guideTipsText) {
        mGuideTipsText = guideTipsText;
    }
}
