package com.cmcm.runtimepermission.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Invisible page that asks the system for permissions, or opens this app's settings page, and
 * hands the outcome back when the user returns.
 */
public final class PermissionActivity extends Activity {
    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_SETTING = "setting";
    private static final int CODE_PERMISSION = 1;
    private static final int CODE_SETTING = 2;

    public interface RequestListener {
        void onRequestPermissionsResult(String[] permissions);
    }

    public interface SettingListener {
        void onSettingBack();
    }

    /**
     * Static because an Intent can't carry a listener. Only one request at a time: a second
     * request before the first returns replaces the listener.
     */
    private static RequestListener sRequestListener;
    private static SettingListener sSettingListener;

    public static void requestPermission(Context context, String[] permissions, RequestListener listener) {
        sRequestListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSetting(Context context, SettingListener listener) {
        sSettingListener = listener;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(KEY_SETTING, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setting flag wins. The permissions extra is read only when it is absent.
        if (getIntent().getBooleanExtra(KEY_SETTING, false)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            try {
                startActivityForResult(intent, CODE_SETTING);
            } catch (Exception e) {
                e.printStackTrace();
                // If no settings page can be opened, the result path runs at once, so the activity
                // finishes and the listener still hears back.
                onActivityResult(CODE_SETTING, RESULT_CANCELED, null);
            }
        } else {
            requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Taken and cleared before the call, so it fires once and a request made from inside the
        // callback keeps its own listener.
        RequestListener listener = sRequestListener;
        sRequestListener = null;
        finish();
        if (listener != null) {
            // Only the names are passed on, not grantResults, so the listener must check again
            // what was granted.
            listener.onRequestPermissionsResult(permissions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the listener whatever the request or result code, because the
        // settings page gives no meaningful result.
        SettingListener listener = sSettingListener;
        sSettingListener = null;
        finish();
        if (listener != null) {
            listener.onSettingBack();
        }
    }
}
