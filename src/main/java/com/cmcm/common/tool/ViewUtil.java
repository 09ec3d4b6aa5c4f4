package com.cmcm.common.tool;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * View helpers shared by the app's screens.
 */
public class ViewUtil {
    private static final int FAKE_BG_COLOR = 0xFF1D2B3F;

    /**
     * Shows the home screen's wallpaper in the image, so a full-screen page over it looks like the
     * desktop; a plain dark colour when the wallpaper can't be read.
     */
    public static void setFakeBg(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Drawable wallpaper = null;
        try {
            wallpaper = WallpaperManager.getInstance(context).getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setImageDrawable(wallpaper != null ? wallpaper : new ColorDrawable(FAKE_BG_COLOR));
    }
}
