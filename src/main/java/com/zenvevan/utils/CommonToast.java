package com.zenvevan.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast for the login bridge. Callers pass AppEntry.getContext(), which is null until the game
 * has called initContext; a toast made without a context shows nothing.
 */
public class CommonToast {

    private final Toast mToast;

    /**
     * mToast is null when no context was given, and every use checks for that.
     */
    private CommonToast(Toast toast) {
        mToast = toast;
    }

    public static CommonToast makeText(Context context, @StringRes int resId, int duration) {
        // The resource is resolved only when there is a context. Without one the null text is
        // never used, because no Toast is made.
        return makeText(context, context == null ? null : context.getText(resId), duration);
    }

    public static CommonToast makeText(Context context, CharSequence text, int duration) {
        return new CommonToast(context == null ? null : Toast.makeText(context, text, duration));
    }

    /**
     * Shown at the bottom centre of the screen.
     */
    public static CommonToast makeTextShowBottom(Context context, @StringRes int resId, int duration) {
        CommonToast toast = makeText(context, resId, duration);
        // A null context leaves no toast to position.
        if (toast.mToast != null) {
            toast.mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return toast;
    }

    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }
}
