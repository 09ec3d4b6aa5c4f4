package com.nornelia.calltakeover.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A transparent screen that asks the system to make this app (extra_enable_dialer_app true) or
 * the system dialer the default, then tells the callback whether the dialer is now as asked.
 */
public class DialerCallbackActivity extends Activity {
    private static final String EXTRA_ENABLE_DIALER_APP = "extra_enable_dialer_app";
    private static final int REQUEST_CODE_DIALER = 1;

    /**
     * Static so the callback survives this screen being recreated. It is cleared once reported, so
     * each request reports at most once.
     */
    private static DialerHelper.ICallback sCallback;

    /**
     * Held until the screen reports; a later request replaces it.
     */
    static void setCallback(DialerHelper.ICallback callback) {
        sCallback = callback;
    }

    private boolean mEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the saved-state return, so a recreated screen still knows which outcome
        // counts as success.
        mEnable = getIntent().getBooleanExtra(EXTRA_ENABLE_DIALER_APP, false);
        // Recreated after a configuration change, the request is already on screen.
        if (savedInstanceState != null) {
            return;
        }
        if (mEnable) {
            DialerHelper.requestDefaultDialer(this, REQUEST_CODE_DIALER);
        } else {
            DialerHelper.requestSystemDialer(this, REQUEST_CODE_DIALER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_DIALER) {
            return;
        }
        // Taken and cleared before the call, so a callback that starts a new request keeps the
        // callback it sets.
        DialerHelper.ICallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            // Success is judged by the dialer that is now the default, not by resultCode.
            callback.onFinished(DialerHelper.checkDefaultDialer() == mEnable);
        }
        finish();
    }
}
