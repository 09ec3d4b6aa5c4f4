/*
 * Converts between dp, sp and pixels and reports screen size, all from one DisplayMetrics cached
 * in a static field. Each public method first calls initMetrics, which on first use takes the
 * metrics from the context held by AppEntry, so later calls reuse the same object. getScaleFactorH
 * sets a height-based factor from those metrics once and keeps it, and updateLayout edits a view's
 * layout params in place.
 */
package com.cmcm.cmshow.base.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.cmshow.base.AppEntry;

public class DimenUtils {

    //all the dimension is base on this density
    public static final float BASE_SCREEN_DENSITY = 2.0f; //units to pixel ratio, xhdpi
    // base screen height, larger means smaller UI.
    public static final float BASE_SCREEN_HEIGHT = 1280.0f; // px

    /**
     * Standard Android dpi values for the ldpi, mdpi, hdpi and xhdpi buckets.
     */
    public static final int DENSITY_LOW = 120;
    public static final int DENSITY_MEDIUM = 160;
    public static final int DENSITY_HIGH = 240;
    public static final int DENSITY_XHIGH = 320;

    public static final int NULL_DPI = 0;
    public static final int LDPI = 1;
    public static final int MDPI = 2;
    public static final int HDPI = 3;
    public static final int XHDPI = 4;
    public static final int XXHDPI = 5;
    public static final int XXXHDPI = 6;
    public static final int OTHER_DPI = 7;

    /**
     * Private unit selectors for applyDimension; 1 and 2 equal TypedValue.COMPLEX_UNIT_DIP and
     * COMPLEX_UNIT_SP, so they pass straight through to TypedValue.
     */
    private static final int DP_TO_PX_SCALE_H = 8;
    private static final int PX_TO_DP = 6;
    private static final int PX_TO_SP = 7;
    private static final int DP_TO_PX = 1;
    private static final int SP_TO_PX = 2;

    public static Float sScaleH;
    public static DisplayMetrics mMetrics = null;
    public static Float sScaleW;

    public static int dp2px(float dipValue) {
        initMetrics();
        // The cast truncates: at density 3.0, dp2px(10.5) gives 31.5 and returns 31; with no
        // metrics the result is 0.
        return (int) applyDimension(DP_TO_PX, dipValue, mMetrics);
    }

    public static int sp2px(float spValue) {
        initMetrics();
        return (int) applyDimension(SP_TO_PX, spValue, mMetrics);
    }

    public static int px2dp(float pxValue) {
        initMetrics();
        // Divides by density, so 90 px at density 3.0 gives 30 dp.
        return (int) applyDimension(PX_TO_DP, pxValue, mMetrics);
    }

    public static int px2sp(float pxValue) {
        initMetrics();
        return (int) applyDimension(PX_TO_SP, pxValue, mMetrics);
    }

    public static float getScaleFactorH() {
        initMetrics();

        if (sScaleH == null) {
            // Compares the screen's height in dp with a 640 dp reference: 1920 px at density 3.0
            // gives 1920*2/(3*1280) = 1.0, and 2400 px at density 3.0 gives 1.25.
            sScaleH = mMetrics.heightPixels * BASE_SCREEN_DENSITY / (mMetrics.density * BASE_SCREEN_HEIGHT);
        }
        return sScaleH;
    }

    public static int getScreenWidth() {
        initMetrics();
        // Falls back to 720x1280 when no context is available yet.
        if (mMetrics==null) return 720;
        return mMetrics.widthPixels;
    }
    public static int getScreenHeight() {
        initMetrics();
        if (mMetrics==null) return 1280;
        return mMetrics.heightPixels;
    }

    public static int getWindowWidth() {
        initMetrics();
        return mMetrics.widthPixels;
    }

    public static int getWindowHeight() {
        initMetrics();
        return mMetrics.heightPixels;
    }

    /**
     * Returns 0 when metrics are null or the unit is not one of the selectors below.
     */
    private static float applyDimension(int unit, float value, DisplayMetrics metrics) {

        if (null == metrics) {
            return 0.0f;
        }
        switch (unit) {
            case DP_TO_PX_SCALE_H:
                // Scales the dp value by the height factor before the normal dip conversion.
                return TypedValue.applyDimension(DP_TO_PX, value * getScaleFactorH(), metrics);
            case DP_TO_PX://TypedValue.COMPLEX_UNIT_DIP:
            case SP_TO_PX://TypedValue.COMPLEX_UNIT_SP:
                return TypedValue.applyDimension(unit, value, metrics);
            case PX_TO_DP:
                return value / metrics.density;
            case PX_TO_SP:
                return value / metrics.scaledDensity;
            default:
                return 0.0f;
        }
    }

    private static void initMetrics() {
        if (mMetrics == null) {
            Context context = AppEntry.getContext();
            if (context != null) {
                initMetrics(context);
            }
        }
    }

    /**
     * Only the first non-null context is used; later calls keep the metrics already cached.
     */
    public static void initMetrics(Context context) {
        if (mMetrics == null && context != null) {
            mMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static Rect getScreenSizeRect() {
        initMetrics();
        return new Rect(0, 0, mMetrics.widthPixels, mMetrics.heightPixels);
    }

    // a width or height of -3 keeps the current value
    public static void updateLayout(View target, int width, int height) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // A view without layout params is left unchanged.
        if (params == null) {
            return;
        }
        if (width != -3) {
            params.width = width;
        }
        if (height != -3) {
            params.height = height;
        }
        // Setting the params again makes the view take the new size.
        target.setLayoutParams(params);
    }

    public static boolean isLandScape(){
	   // A square screen counts as portrait, and so does the 720x1280 fallback.
	   return DimenUtils.getScreenWidth() > DimenUtils.getScreenHeight();
   }
}
