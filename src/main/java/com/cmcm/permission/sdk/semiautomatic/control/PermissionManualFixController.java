/*
 * Drives a manual, step-by-step permission fix started from an Activity. onInit builds a
 * NewFixProcessController over the requested permission list and scene, registers this object for
 * close-system-dialog broadcasts on the Application, and primes the guide window's step count and
 * current step. start opens the next permission and arms a two-minute timeout. Each put report
 * advances to the next permission and rearms the timeout, and the timeout (run) tears everything
 * down through stop. manuallyFixFinish returns the user to the control activity, reports code 1 to
 * the callback, releases and hides the guide window, so onInit must run before start or release.
 */
package com.cmcm.permission.sdk.semiautomatic.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.widget.Toast;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.client.AccessibilityClient;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.onekeyfixpermissions.NewFixProcessController;
import com.cmcm.permission.sdk.onekeyfixpermissions.PermissionStateUpdateListener;
import com.cmcm.permission.sdk.semiautomatic.PermissionFixControlActivity;
import com.cmcm.permission.sdk.ui.OneKeyPermissionController;
import com.cmcm.permission.sdk.ui.PermissionGuideWindow;
import com.cmcm.permission.sdk.util.LogUtils;
import com.cmcm.permission.sdk.util.PermissionHelper;

import java.util.List;

/**
 * 手动修复权限处理器
 */
public class PermissionManualFixController extends BroadcastReceiver implements IPermissionController, PermissionStateUpdateListener, Runnable {

    /**
     * Per-step timeout: 2 * 60 * 1000 = 120000 ms, so two minutes without a put report makes run
     * stop the fix.
     */
    private final long MAX_DELAY_TIME = 2 * 60 * 1000;
    private Activity mActivityCtx;
    private NewFixProcessController mFixController;
    private boolean isRunning = false;
    private AccessibilityClient.IResultCallback mCallback;
    /**
     * Created on the thread that constructs this object, which therefore needs a Looper; timeout
     * callbacks run on that same looper.
     */
    private Handler mTimeOutHandler = new Handler();
    /**
     * Keys compared in onReceive against the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS
     * broadcasts.
     */
    final String SYSTEM_DIALOG_REASON_KEY = "reason";
    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    final String TAG = "PermissionManualFixController";
    private int mCurrentIndex = 0;

    @Override
    public void onInit(Activity cxt) {
        // this is passed as the last argument; it implements PermissionStateUpdateListener, whose
        // put and manuallyFixFinish move to the next step or finish.
        mFixController = new NewFixProcessController(cxt,
                OneKeyPermissionController.createInstance(cxt).getRequestPermissionList(),
                OneKeyPermissionController.createInstance(cxt).getScene(), this);
        mActivityCtx = cxt;
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on the Application, so release must unregister from the Application as well.
        mActivityCtx.getApplication().registerReceiver(this, filter);

        List<PermissionRuleBean> list = OneKeyPermissionController.createInstance(mActivityCtx).getRequestPermissionList();
        // A null list gives a step count of 0.
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        PermissionGuideWindow.getInstance().setGuideStepCount(size);
        // The current step comes from PermissionHelper's stored fix index for this scene.
        PermissionGuideWindow.getInstance().setCurrentGuideStep(
                PermissionHelper.getCurrentFixIndex(mActivityCtx,
                        OneKeyPermissionController.createInstance(mActivityCtx).getScene())
        );

    }


    @Override
    public void start() {
        if (mFixController != null) {
            mFixController.openNextPermission(true);
        }
        if (mTimeOutHandler != null) {
            // Armed after the first permission is opened; if no put arrives within two minutes,
            // run calls stop.
            mTimeOutHandler.postDelayed(this, MAX_DELAY_TIME);
        }
    }

    @Override
    public void stop() {
        release();
    }

    private void notifyMsg(int code) {
        if (mCallback != null) {
            mCallback.onFinish(code);
        }
    }


    @Override
    public void release() {
        // Cancelling first keeps a pending timeout from calling release again after teardown.
        if (mTimeOutHandler != null) {
            mTimeOutHandler.removeCallbacks(this);
        }
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as on a second release; swallowing it lets teardown still reach the fix controller.
        try {
            mActivityCtx.getApplication().unregisterReceiver(this);
        }catch (Exception e2){
            //pass
        }
        if (mFixController != null) {
            mFixController.onDestroy();
        }
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void setResultCallback(AccessibilityClient.IResultCallback cb) {
        mCallback = cb;
    }

    /**
     * Reports false for every type.
     */
    @Override
    public boolean get(int type) {
        return false;
    }

    /**
     * Every report, whatever its type or result, advances to the next permission and restarts the
     * two-minute timeout from now.
     */
    @Override
    public void put(int type, boolean result) {
        if (mFixController != null) {
            mFixController.autoJumpToNextPermission();
        }
        if (mTimeOutHandler != null) {
            mTimeOutHandler.removeCallbacks(this);
            // Removing before posting keeps only one timeout pending.
            mTimeOutHandler.postDelayed(this, MAX_DELAY_TIME);
        }
    }

    @Override
    public boolean manuallyFixFinish() {
        // 手动修复完成，回到修复控制页面
        clearOverMe(mActivityCtx);
        notifyMsg(1);
        release();
        PermissionGuideWindow.getInstance().hide();
        LogUtils.e(TAG, "---- manuallyFixFinish");
        // Posted, so the toast appears after this method returns; mActivityCtx is still usable
        // because release does not clear it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivityCtx, R.string.fix_finish_back_tips, Toast.LENGTH_LONG).show();
            }
        });
        return false;
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
     * PermissionFixControlActivity in the task and brings it forward instead of stacking a new
     * one.
     */
    private void clearOverMe(Context ctx) {
        Intent intent = new Intent(ctx, PermissionFixControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    //执行修复时超时回调
    @Override
    public void run() {
        stop();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the home-key and recent-apps reasons are logged; other reasons and a missing reason
        // are ignored.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (reason != null) {
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    // home key按下
                    LogUtils.e("Receive", "----------------- home");

                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    // long press home key
                    LogUtils.e("Receive", "----------------- back");

                }
            }
        }

    }
}
