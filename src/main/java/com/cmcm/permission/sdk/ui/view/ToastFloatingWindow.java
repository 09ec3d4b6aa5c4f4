/*
 * Shows a caller's view over other apps by one of two routes, chosen once in the constructor from
 * the API level. At level 24 and below it reads the object in the Toast's private mTN field by
 * reflection, rewrites its window parameters and calls its show and hide methods directly. Above
 * 24 it hands the view to FloatingWindow. isShow keeps show and hide paired, and the size, flag
 * and gravity setters are stored for the toast route and passed on to FloatingWindow on the other.
 */
package com.cmcm.permission.sdk.ui.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cmcm.permission.sdk.util.PhoneModelUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastFloatingWindow {

    private static final String TAG = "ExToast";

    public static final int LENGTH_ALWAYS = 0;

    public static final int LENGTH_LONG = 4;

    public static final int LENGTH_SHORT = 2;

    private static final int VERSION = Build.VERSION.SDK_INT ;
    private Context mContext;

    private Toast toast;
    private Object mTN;
    private Method show;
    private Method hide;
    private View mView;
    private WindowManager.LayoutParams mParams;
    private int mDuration = LENGTH_SHORT;
    private WindowManager mWM;

    private boolean isShow = false;

    private int mParamsFlags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    private int mWindowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private int mWindowWidth = WindowManager.LayoutParams.WRAP_CONTENT;

    private FloatingWindow mFloat;
    /**
     * Fixed by the constructor; exactly one of toast and mFloat gets created.
     */
    private boolean canUseToast = true;

    public ToastFloatingWindow(Context context, View view) {
        this.mContext = context;

        canUseToast = true;
        // Android 7.1 及以上不使用 Toast 方式，改用悬浮窗
        if (Build.VERSION.SDK_INT > 24) {
            canUseToast = false;
        }

        if (canUseToast) {
            if (toast == null)
                toast = new Toast(mContext);
        } else {
            if (mFloat == null)
                mFloat = new FloatingWindow(mContext);
        }
        this.mView = view;
    }

    public void show(){
        if (isShow)
            return ;

        if (canUseToast) {

            // Must come before initTN, which copies toast.getView() into mNextView.
            toast.setView(mView);

            // Runs on every show, re-reading the reflected members and rebuilding the params from
            // the current fields.
            initTN();
            try {
                // Below level 25, show takes no arguments; otherwise it takes an IBinder, and mTN
                // itself is passed as that argument.
                if (VERSION<25){
                    show.invoke(mTN);
                }else{
                    show.invoke(mTN,mTN);
                }
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mFloat.show(mView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set even when the show attempt failed, so further shows do nothing until hide runs.
        isShow = true;
    }

    public void hide(){
        if (!isShow)
            return ;

        if (canUseToast) {
            try {
                // Uses the Method looked up during the last show.
                hide.invoke(mTN);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try{
                mFloat.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        isShow = false;
    }

    /**
     * A null view is ignored. The toast gets the new view at once, while the floating route uses
     * it on the next show.
     */
    public void setView(View view){
        if (view != null){
            mView = view;
            if (toast != null)
                toast.setView(mView);
        }
    }

    public View getView(){
        if (toast != null)
            return toast.getView();
        return mView;
    }

    public void setDuration(int duration){
        mDuration = duration;
    }

    public int getDuration(){
        return mDuration;
    }

    /**
     * On the toast route the flags are applied at the next initTN, which means the next show.
     */
    public void setWindowLayoutParamsFlag(int flags) {
        mParamsFlags = flags;
        if (mFloat != null) {
            mFloat.setWindowLayoutParamsFlag(flags);
        }
    }

    /**
     * Reads mTN, its show and hide methods and its mParams, then overwrites type, flags, UI
     * visibility, format, orientation and size, and hands it the view through mNextView. The first
     * failure is printed, and every step after it is skipped.
     */
    private void initTN(){
        try {

            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(toast);

            if (VERSION<25){
                show = mTN.getClass().getMethod("show");
            }else{
                show = mTN.getClass().getMethod("show", IBinder.class);
            }

            hide = mTN.getClass().getMethod("hide");

            Field tnParamsField = mTN.getClass().getDeclaredField("mParams");
            tnParamsField.setAccessible(true);
            mParams = (WindowManager.LayoutParams) tnParamsField.get(mTN);

            mParams.flags = mParamsFlags;

            // Within the toast route, level 24 itself gets TYPE_PHONE on both branches; the
            // branches differ only below 24.
            if (PhoneModelUtils.isMiuiNew()) {
                mParams.type = Build.VERSION.SDK_INT < 24 ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                mParams.type = Build.VERSION.SDK_INT < 24 ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
            }

            // From level 19 on, SYSTEM_UI_FLAG_HIDE_NAVIGATION is added to the immersive
            // fullscreen flags.
            mParams.systemUiVisibility = Build.VERSION.SDK_INT >= 19
                    ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

            mParams.format = PixelFormat.TRANSPARENT;
            mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            mParams.height = mWindowHeight;
            mParams.width = mWindowWidth;

            Field tnNextViewField = mTN.getClass().getDeclaredField("mNextView");
            tnNextViewField.setAccessible(true);
            // Gives TN the view to add when its show method is invoked.
            tnNextViewField.set(mTN, toast.getView());

            mWM = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return mParams;
    }

    /**
     * The offsets reach only the toast; FloatingWindow takes gravity alone and drops them.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity( gravity,  xOffset,  yOffset);
        }
        if (mFloat != null) {
            mFloat.setGravity( gravity);
        }
    }

    /**
     * Height comes first. The toast route applies it at the next initTN.
     */
    public void setWindowSize(int height, int width) {
        mWindowHeight = height;
        mWindowWidth = width;
        if (mFloat != null) {
            mFloat.setWindowSize(mWindowHeight, mWindowWidth);
        }
    }

    /**
     * Returns 0 on the floating route, where no Toast exists.
     */
    public int getGravity() {
        if (toast != null) {
            return  toast.getGravity( );
        }
        return 0;
    }
}
