/*
 * TextView that sets the sans-serif-light typeface in normal style; the shorter constructors pass
 * on to the three-argument one, so every way of creating it applies the font.
 */
package com.cmcm.permission.sdk.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LightTextView extends TextView {
    public LightTextView(Context context) {
        this(context, null);
    }

    public LightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

}
