package com.cmcm.common.tool;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.common.R;

/**
 * View helpers shared by the app's screens.
 */
public class ViewUtil {

    /**
     * Puts the permission screens' full-screen background picture in the image.
     */
    public static void setFakeBg(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.permission_fake_bg);
    }
}
