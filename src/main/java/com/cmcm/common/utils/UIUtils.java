/*
 * Provides screen and window measurements and dp/sp/px conversions. The status bar height and the
 * density DPI are cached in static fields after the first lookup. The full-screen test and the
 * orientation test build on the raw width and height getters, which differ in whether they use
 * getMetrics or getRealMetrics.
 */
package com.cmcm.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.cmcm.cmshow.utils.R;

public class UIUtils {

    /**
     * 0 means not yet computed, so a real height of 0 would be looked up again on each call.
     */
    private static int mStatusBarHeight;
    private static int mDpi = -1;

    public static int getStatusBarHeight(Context context) {
        if (mStatusBarHeight > 0) {
            return mStatusBarHeight;
        }
        int result = 0;
        Resources res = context.getResources();
        // The framework dimen is tried first. If it is absent or not positive, the app's own
        // status_bar_original_height resource is used.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId != 0) {
            try {
                result = res.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {

            }
        }
        if (result <= 0) {
            result = res.getDimensionPixelSize(R.dimen.status_bar_original_height);
        }
        mStatusBarHeight = result;
        return mStatusBarHeight;
    }

    /**
     * change NavigationBar color
     * Must set FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS  before
     *
     * @param window
     * @param color
     */
    public static void changeNavigationBarColor(final Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(color);
        }
    }

    /**
     * A height-to-width ratio of 2.0, used as its inverse in the full-screen test.
     */
    private static final double FULL_SCREEN_RADIOS = 2.0d;

    public static boolean isFullScreenDevice(Context context) {
        int screenWidth = getRealScreenWidth(context);
        int screenHeight = getRealScreenHeight(context);
        // Uses the real display size, including system bars. For example, 1080x2340 gives about
        // 0.4615, which is at most 0.5, so true; 1080x1920 gives 0.5625, so false; 1080x2160 gives
        // exactly 0.5, so true. In landscape the ratio exceeds 1, so the result is false.
        float ratio = screenWidth * 1.0f / (screenHeight * 1.0f);
        return ratio <= (1.0d / FULL_SCREEN_RADIOS);
    }

    /**
     * The caller's array is filled and returned when it is given, and it needs at least two slots.
     * Index 0 holds the width and index 1 the height.
     */
    public static int[] getScreenSize(Context context, int[] out) {
        if (out == null) {
            out = new int[2];
        }
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the app-usable area, which can exclude system decorations, unlike
        // getRealMetrics below.
        wm.getDefaultDisplay().getMetrics(dm);
        out[0] = dm.widthPixels;
        out[1] = dm.heightPixels;
        return out;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getRealScreenWidth(Context context) {
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static int getRealScreenHeight(Context context) {
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * set WindowAttributes
     * handleException if window not exist
     *
     * @param window
     * @param params
     */
    public static void setWindowAttributes(final Window window, WindowManager.LayoutParams params) {
        try {
            window.setAttributes(params);
        } catch (Exception ignore) {
        }
    }

    public static int getDpi(Context context) {
        if (mDpi != -1) {
            return mDpi;
        }
        // Cached from the first context passed in, so later configuration changes are not
        // reflected.
        mDpi = context.getResources().getDisplayMetrics().densityDpi;
        return mDpi;
    }

    public static int dp2px(Context context, float dpValue) {
        // The result is dp times density, truncated, so 10dp at density 2.75 gives 27.5 and then
        // 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Truncates, so 100px at density 2.75 gives 36.36 and then 36.
        return (int) (pxValue / scale);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font scale, so this is not the same as px2dp.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale);
    }

    public static boolean isLandScape(Context context){
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        // Uses the app-area size, and a square area counts as not landscape.
        return width > height;
    }
}
