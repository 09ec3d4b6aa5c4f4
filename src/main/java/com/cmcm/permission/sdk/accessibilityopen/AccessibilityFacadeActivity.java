package com.cmcm.permission.sdk.accessibilityopen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.permissionguide.FloatingData;
import com.cmcm.permission.sdk.permissionguide.FloatingDataController;
import com.cmcm.permission.sdk.permissionguide.PermissionGuideCallback;
import com.cmcm.permission.sdk.util.AccessibilityUtil;
import com.cmcm.permission.sdk.util.LogUtils;

/**
 * Opens the accessibility settings, with a guide over them if asked, and waits up to two minutes
 * for the SDK's service to be turned on; the listener then hears whether it was, or hears the
 * state at that moment if the page closes sooner.
 */
public class AccessibilityFacadeActivity extends Activity {
    private static final String TAG = "AccessibilityFacade";
    private static final String EXTRA_SHOW_GUIDE = "show_guide";
    private static final long CHECK_INTERVAL = 1000L;
    private static final int MAX_CHECKS = 120;

    public interface AccessibilityStateListener {
        void onAccessibilityOpenState(boolean isSuccess);
    }

    private static AccessibilityStateListener sListener;

    private final Handler mHandler = new Handler();
    private int mChecks;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            if (AccessibilityUtil.isAccessibilitySettingsOn(AccessibilityFacadeActivity.this)) {
                done(true);
            } else if (++mChecks > MAX_CHECKS) {
                done(false);
            } else {
                mHandler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public static void jumpToAccessibilitySetting(Context context, boolean showGuide,
            AccessibilityStateListener listener, String from) {
        LogUtils.d(TAG, "open accessibility settings for " + from);
        sListener = listener;
        Intent intent = new Intent(context, AccessibilityFacadeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_SHOW_GUIDE, showGuide);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        if (getIntent().getBooleanExtra(EXTRA_SHOW_GUIDE, false)) {
            PermissionRuleBean rule = new PermissionRuleBean();
            rule.setType(12);
            FloatingDataController.getInstance().putData(0, new FloatingData(0, new PermissionGuideCallback(this, rule)));
            Intent guide = new Intent(this, FixToastTransparentActivity.class);
            guide.putExtra("float_type", 0);
            startActivity(guide);
        }
        mHandler.postDelayed(mCheck, CHECK_INTERVAL);
    }

    private void done(boolean opened) {
        AccessibilityStateListener listener = sListener;
        sListener = null;
        finish();
        if (listener != null) {
            listener.onAccessibilityOpenState(opened);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mCheck);
        if (sListener != null) {
            done(AccessibilityUtil.isAccessibilitySettingsOn(this));
        }
    }
}
