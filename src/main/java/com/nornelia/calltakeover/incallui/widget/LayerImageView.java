package com.nornelia.calltakeover.incallui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The answer screen's round answer and decline buttons.
 */
public class LayerImageView extends ImageView {

    public LayerImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation needs this constructor to create the view from XML.
     */
    public LayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
