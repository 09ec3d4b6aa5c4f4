/*
 * Spinner-style, cancellable progress dialog in the light Holo theme. Showing it can be switched
 * off with setToShow, show and dismiss swallow any exception, and dismiss acts only while the
 * dialog is showing.
 */
package com.zenvevan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;

public class AnumProgressDialog extends ProgressDialog {

    /**
     * Checked on each show call; true until setToShow changes it.
     */
    private boolean mIsToShow = true;

    public AnumProgressDialog(Context context, @StringRes int id) {
        super(context, ProgressDialog.THEME_HOLO_LIGHT);
        setMessage(context.getResources().getString(id));
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCancelable(true);
    }

    public AnumProgressDialog(Context context) {
        super(context, ProgressDialog.THEME_HOLO_LIGHT);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCancelable(true);
    }

    public void setMessages(String msg) {
        setMessage(msg);
    }

    public void setToShow(boolean isToShow) {
        mIsToShow = isToShow;
    }

    @Override
    public void show() {
        // Any exception from super.show is swallowed, so a failed show leaves the dialog hidden
        // without reporting an error.
        try {
            if (mIsToShow) {
                super.show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

}
