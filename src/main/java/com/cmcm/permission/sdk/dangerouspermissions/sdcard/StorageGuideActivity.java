/*
 * Guides the user to grant storage access on MIUI by opening the first MIUI security-center
 * permission editor that resolves for this package. It shows an instruction toast at once and
 * again a second later, then polls every second on a Timer thread. Once external-storage read and
 * write are both granted, the poll relaunches this activity with the finish extra, and onCreate or
 * onNewIntent turns that into finishCurrentActivity. The activity also closes itself when it
 * resumes after having been stopped, such as on return from the settings screen. The timer, task
 * and toast are instance state that finishCurrentActivity and onDestroy release.
 */
package com.cmcm.permission.sdk.dangerouspermissions.sdcard;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.permission.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导用户在 MIUI 权限页开启存储权限
 */
public class StorageGuideActivity extends Activity {
    /**
     * Intent extra key read in onCreate and onNewIntent; the activity closes itself only when this
     * extra's value is the finish action string.
     */
    private static final String ACTION = "action";
    private static final String ACTION_FINISH_SELF = "action_finis_self";
    private Activity mActivity;
    /**
     * Stays true until the first onStop, so the resume right after onCreate does not close the
     * activity; later resumes do.
     */
    private boolean isFirstCome = true;
    /**
     * Created together with timerTask by initTimeTask and released with it by freeTimeTask; both
     * are null while no poll runs.
     */
    private Timer timer;

    private TimerTask timerTask;
    private Toast toast;

    /**
     * Component class names inside com.miui.securitycenter, tried in this order by getMiuiIntent;
     * the first one that resolves is launched.
     */
    private String[] permissionActivitys = new String[]{"com.miui.permcenter.permissions.PermissionsEditorActivity", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"};

    /**
     * Entry point; a failure to start the activity is printed and swallowed, so callers get no
     * signal when it does not open.
     */
    public static void showStorageGuide(Context context) {
        try {
            context.startActivity(new Intent(context, StorageGuideActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        Intent intent = getIntent();
        // A launch carrying the finish extra is the poll's signal that storage was granted, so
        // this instance closes at once instead of opening settings again.
        if (intent != null && intent.getExtras() != null && "action_finis_self".equals(intent.getStringExtra(ACTION))) {
            finishCurrentActivity();
        } else {
            jumpActivities();
        }
    }

    private void jumpActivities() {
        try {
            // Both toasts are queued before leaving for the settings screen, and polling starts
            // only after startActivity returns; any exception on the way skips polling.
            Intent intent = getMiuiIntent();
            showOpenStorageCustomToast();
            showTipToastDelayed();
            startActivity(intent);
            startCheckAccessibilityOpen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startCheckAccessibilityOpen() {
        freeTimeTask();
        initTimeTask();
        // First check runs with no delay, then once every 1000 ms.
        this.timer.schedule(this.timerTask, 0, 1000);
    }

    private void initTimeTask() {
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            public void run() {
                // Runs on the Timer's background thread, not on the UI thread.
                if (isStoragePermissionOpen()) {
                    // Cancelled first so that no later run can relaunch the activity a second
                    // time.
                    freeTimeTask();
                    // The timer thread has no looper, so one is prepared here and then looped; it
                    // is quit before looping, so the loop returns at once and the thread can end.
                    Looper.prepare();
                    try {
                        // Relaunch self with the finish action to close the guide
                        Intent intent = new Intent();
                        intent.putExtra("action", "action_finis_self");
                        intent.setClass(mActivity, StorageGuideActivity.class);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            }
        };
    }

    private boolean isStoragePermissionOpen() {
        // Below API 23 this is always false, so there the poll never closes the activity; only
        // onResume, onNewIntent or onDestroy end it.
        if (Build.VERSION.SDK_INT >= 23) {
            return isStoragePermissionOpenAbove23();
        }
        return false;
    }

    @TargetApi(23)
    private boolean isStoragePermissionOpenAbove23() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Can be called repeatedly: each field is cancelled and cleared only when non-null, so a
     * second call does nothing.
     */
    private void freeTimeTask() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }


    /**
     * Static, so shared by all instances; showTipToastDelayed replaces both fields on each call,
     * and removeDelayedToastTask can cancel only the runnable posted last.
     */
    private static Handler mHandle = new Handler();
    private static Runnable mTipToastDelayedRunnable;

    private void showTipToastDelayed() {
        mHandle = new Handler();
        mTipToastDelayedRunnable = new Runnable() {
            @Override
            public void run() {
                showOpenStorageCustomToast();
            }
        };
        // Handler() binds to the calling thread's looper, so the same toast is shown again on that
        // thread after 1000 ms.
        mHandle.postDelayed(mTipToastDelayedRunnable, 1000L);
    }


    /**
     * One intent is reused and only its component changes per attempt; it returns the first
     * candidate that resolves, or null when neither editor exists on the device.
     */
    private Intent getMiuiIntent() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setPackage("com.miui.securitycenter");
        intent.putExtra("extra_pkgname", getPackageName());
        for (String activity : this.permissionActivitys) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", activity));
            if (isActiveExist(intent)) {
                return intent;
            }
        }
        return null;
    }

    /**
     * True when the package manager finds an activity for the intent with the given flags, false
     * when resolution yields nothing.
     */
    public boolean isActiveExist(Intent server) {
        boolean isExist = false;
        ResolveInfo info = getPackageManager().resolveActivity(server, 65536);
        if (!(info == null || info.activityInfo == null)) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Handles the finish extra when the relaunch is delivered to an already running instance
     * instead of creating a new one.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null && "action_finis_self".equals(intent.getStringExtra(ACTION))) {
            finishCurrentActivity();
        }
    }

    /**
     * The first resume after onCreate is skipped; any resume after onStop cancels the pending
     * toast and closes the guide.
     */
    protected void onResume() {
        super.onResume();
        if (!this.isFirstCome) {
            removeDelayedToastTask();
            finishCurrentActivity();
        }
    }

    private static void removeDelayedToastTask() {
        if (!(mHandle == null || mTipToastDelayedRunnable == null)) {
            mHandle.removeCallbacks(mTipToastDelayedRunnable);
        }
    }

    private void finishCurrentActivity() {
        cancelToast();
        freeTimeTask();
        finish();
    }

    /**
     * Marks that the activity has left the foreground once, which arms the finish-on-resume check.
     */
    protected void onStop() {
        super.onStop();
        if (this.isFirstCome) {
            this.isFirstCome = false;
        }
    }

    /**
     * Stops polling even when the activity ends without finishCurrentActivity, so the timer thread
     * does not outlive it.
     */
    protected void onDestroy() {
        freeTimeTask();
        super.onDestroy();
    }

    /**
     * Builds the toast once and caches it, so later calls, including the delayed one, show the
     * same view again.
     */
    private void showOpenStorageCustomToast() {
        if (this.toast == null) {
            this.toast = new Toast(this);
            this.toast.setDuration(Toast.LENGTH_LONG);
            this.toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
            View view = LayoutInflater.from(this).inflate(R.layout.accessibility_super_open_accessibililty_toast_view, new LinearLayout(this));
            ((TextView) view.findViewById(R.id.toast_message_tv)).setText(Html.fromHtml(getString(R.string.accessibility_super_storage_guide_miui)));
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            this.toast.setView(view);
        }
        this.toast.show();
    }

    /**
     * Only cancels; the cached toast stays in its field.
     */
    private void cancelToast() {
        if (this.toast != null) {
            this.toast.cancel();
        }
    }
}
