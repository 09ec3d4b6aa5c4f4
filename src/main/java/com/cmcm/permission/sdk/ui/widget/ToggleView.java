package com.cmcm.permission.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switch the permission guide shows being turned on: a ToggleButton under the name the guide
 * layout uses.
 */
public class ToggleView extends ToggleButton {
    /**
     * Adds nothing. The setFraction that PermissionGuideAnimHelper calls comes from ToggleButton.
     */
    public ToggleView(Context context) {
        super(context);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
