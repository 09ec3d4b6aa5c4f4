/*
 * Runs manual permission fixing from an Activity. Each click handler returns early if its
 * permission is already granted; otherwise it records a numeric fix type in mFixType, opens the
 * settings page through the PermissionRuleBean, and then shows a guide, either an overlay view or
 * a guide activity. Separately, a Timer started in the constructor posts a message every second to
 * a main-looper Handler, which calls checkPermission. When the permission for mFixType reports
 * status 3, the listener is told, CommonUtils.clearActivitiesOverMe may run, and mFixType returns
 * to 0. mFixType is the state shared by the click handlers and the poll, and onBack stops the
 * polling and hides the guide window.
 */
package com.cmcm.permission.sdk.onekeyfixpermissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cmcm.permission.sdk.accessibilityopen.FixToastTransparentActivity;
import com.cmcm.permission.sdk.controller.PermissionGuideController;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.permissionguide.FloatingData;
import com.cmcm.permission.sdk.permissionguide.FloatingDataController;
import com.cmcm.permission.sdk.permissionguide.PermissionGuideCallback;
import com.cmcm.permission.sdk.ui.MIUIGuideActivity;
import com.cmcm.permission.sdk.ui.PermissionGuideWindow;
import com.cmcm.permission.sdk.util.CommonUtils;
import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.FloatWindowsPermissionHelper;
import com.cmcm.permission.sdk.util.PermissionHelper;
import com.cmcm.permission.sdk.util.PhoneModelUtils;
import com.cmcm.permission.sdk.util.manufacturer.MeiZuUtil;
import com.cmcm.permission.sdk.util.manufacturer.VivoHelper;

import java.util.Timer;
import java.util.TimerTask;

public class FixPermissionTool implements IClickFixPermissionItem {
    static final String TAG = "FixPermissionToolEx";
    /**
     * The handler acts only on messages with this what value; any other message is ignored.
     */
    static final int HANDLER_MESSAGE_TIMER = 111212;


    /**
     * Used for permission checks, for starting the settings and guide activities, and for
     * overridePendingTransition, so it must be an Activity.
     */
    private Activity mContext;
    private IFixPermissionListener mListener;
    private Timer mTimer;
    private Handler mHandler;

    /**
     * 0 means nothing is pending. Click handlers set a code (1 float window, 2 notification, 3
     * auto start, 4 usage, 10 allow notification, 11 shortcut, 12 accessibility, 13 overlay, 31
     * write settings, 32 lock-screen overlay, 100 background start, 101 dialer), and
     * checkPermission resets it to 0 once that permission is granted.
     */
    private int mFixType = 0;
    /**
     * Passed to CommonUtils.clearActivitiesOverMe when a fix succeeds.
     */
    private Class backClass;

    public interface IFixPermissionListener {
        void onStatusChanged(int type, int isOpen);
    }

    /**
     * Guards start/stop against double calls. handleMessage also checks it, so a timer message
     * queued before stopMonitor is dropped.
     */
    private boolean mIsMonitoring;

    /**
     * The handler must exist before startMonitor, because the timer task dereferences mHandler on
     * its first tick. Polling starts as soon as the object is built.
     */
    public FixPermissionTool(Activity context, Class backClass,
            IFixPermissionListener listener) {
        mContext = context;
        this.backClass = backClass;

        mHandler = prepareHandle();
        mListener = listener;

        startMonitor();

    }

    /**
     * If the permission is already on, mFixType is left unchanged, so an earlier pending type, for
     * example 2, keeps being polled.
     */
    @Override
    public void onClickFloatWindowPermission(final PermissionRuleBean manualRuleInfo) {
        boolean isEnable = PermissionHelper.checkFloatWindowPermission(mContext);
        if (isEnable) {
            return;
        }
        mFixType = 1;

        jumpPermissionPage(manualRuleInfo);

    }

    @Override
    public void onClickNotificationPermission(final PermissionRuleBean manualRuleInfo) {
        if (PermissionHelper.checkNotificationPermission(mContext, "")) {
            return;
        }
        mFixType = 2;
        jumpPermissionPage(manualRuleInfo);
    }

    @Override
    public void onClickAppUsageInfoPermission(final PermissionRuleBean manualRuleInfo) {
        if (PermissionHelper.checkUsageAccessEnable(mContext)) {
            return;
        }
        mFixType = 4;
        jumpPermissionPage(manualRuleInfo);
    }

    @Override
    public void onClickShortCutPermission(final PermissionRuleBean manualRuleInfo) {
        if (PermissionHelper.checkShortCutPermission()) {
            return;
        }
        mFixType = 11;

        jumpPermissionPage(manualRuleInfo);
    }


    @Override
    public void onClickAutoStartPermission(final PermissionRuleBean manualRuleInfo) {
        if (PermissionHelper.checkAutoStartPermission()) {
            return;
        }
        mFixType = 3;

        jumpPermissionPage(manualRuleInfo);
    }

    @Override
    public void onClickOverlayWindowPermission(PermissionRuleBean manualRuleInfo) {
        if (PermissionHelper.checkOverlayWindowPermission(mContext)) {
            return;
        }
        mFixType = 13;

        jumpPermissionPage(manualRuleInfo);
    }

    @Override
    public void onClickAccessibilityPermission(PermissionRuleBean manualRuleInfo) {
        if (PermissionHelper.checkAccessibilityPermission(mContext)) {
            return;
        }
        mFixType = 12;
        jumpPermissionPage(manualRuleInfo);
    }

    @Override
    public void onClickWriteSettingPermission(PermissionRuleBean manualRuleInfo) {
        if (PermissionHelper.checkWriteSettingPermission(mContext)) {
            return;
        }
        mFixType = 31;
        jumpPermissionPage(manualRuleInfo);
    }

    @Override
    public void onClickScreenLockOverlayPermission(PermissionRuleBean manuallyPermissionBean) {
        if (PermissionHelper.checkScreenLockOverlayPermission(mContext)) {
            return;
        }
        mFixType = 32;
        jumpPermissionPage(manuallyPermissionBean);
    }

    @Override
    public void onClickStartBgActivityPermission(PermissionRuleBean manuallyPermissionBean) {
        if (PermissionHelper.checkStartBgActivityPermission()) {
            return;
        }
        // Background-start and dialer checks use codes 100 and 101, outside the small range used
        // by the other items.
        mFixType = 100;
        jumpPermissionPage(manuallyPermissionBean);
    }

    @Override
    public void onClickAllowNotificationPermission(PermissionRuleBean manuallyPermissionBean) {
        if (PermissionHelper.checkAllowNotificationPermission(mContext)) {
            return;
        }
        mFixType = 10;
        jumpPermissionPage(manuallyPermissionBean);
    }

    @Override
    public void onClickInsteadDefaultDialerApp(PermissionRuleBean manuallyPermissionBean) {
        if (PermissionHelper.checkDialerInsteadPermission(mContext)) {
            return;
        }
        mFixType = 101;
        jumpPermissionPage(manuallyPermissionBean);
    }

    /**
     * Has two paths. When isNeedSwitchStack is true, the guide activity starts first and the
     * settings jump follows 200 ms later. Otherwise the jump happens at once, and the guide is
     * shown only if the jump reported success.
     */
    private void jumpPermissionPage(final PermissionRuleBean manualRuleInfo) {
        if (isNeedSwitchStack()) {
            prePareGuide(manualRuleInfo);
            // new Handler() binds to the calling thread's Looper, so this path must run on a
            // thread that has one, normally the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On this delayed path the jump's return value is ignored and showGuide is
                    // never called; the guide was already started by prePareGuide.
                    manualRuleInfo.jumpToPermissionPage(mContext);
                    if (mFixType == 1
                            || mFixType == 11) {

                        // For float window (1) and shortcut (11) on MIUI V8, a second jump may be
                        // needed to reach the float-window page.
                        if (PhoneModelUtils.isMiuiV8()) {

                            boolean needJump = FloatWindowsPermissionHelper
                                    .checkNeedToJumpSecondTimes(
                                    mContext,
                                            manualRuleInfo.getIntentBean());
                            if (needJump) {

                                FloatWindowsPermissionHelper
                                        .jumpToMIUIV8FloatWindowPermissionPage(
                                                mContext,
                                                manualRuleInfo.getIntentBean());
                            }
                        }
                    }
                }
            }, 200);

        } else {
            boolean success = manualRuleInfo.jumpToPermissionPage(mContext);
            if (mFixType == 1
                    || mFixType == 11) {
                if (PhoneModelUtils.isMiuiV8()) {
                    boolean needJump = FloatWindowsPermissionHelper
                            .checkNeedToJumpSecondTimes(mContext, manualRuleInfo.getIntentBean());
                    if (needJump) {
                        // The second jump's result replaces the first. If it fails, the method
                        // returns without a guide; if no second jump is needed, the first result
                        // decides.
                        success = FloatWindowsPermissionHelper
                                .jumpToMIUIV8FloatWindowPermissionPage(
                                        mContext,
                                        manualRuleInfo.getIntentBean());
                        if (!success) {
                            return;
                        }
                    }
                }
            }

            if (success) {
                showGuide(manualRuleInfo);
            }
        }

    }

    private void prePareGuide(PermissionRuleBean manualRuleInfo) {

        showActivityGuide(manualRuleInfo, true);
    }

    /**
     * prepareHandle returns the existing main-looper handler, so the guide choice runs on the main
     * thread 500 ms later. That choice is made at run time, not when the click happened.
     */
    private void showGuide(final PermissionRuleBean manualRuleInfo) {
        mHandler = prepareHandle();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNeedActivityGuide()) {
                    showActivityGuide(manualRuleInfo, false);
                } else {
                    try {
                        PermissionGuideController permissionGuideController =
                                new PermissionGuideController();
                        permissionGuideController.showGuideView(mContext, manualRuleInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 500);

    }

    private void showActivityGuide(PermissionRuleBean manualRuleInfo, boolean needSwitchStack) {

        int result = new PermissionGuideController().choseGuideViewStyle(manualRuleInfo);

        // && binds tighter than ||, so codes 2000–2004 and 2011 go to MIUIGuideActivity with
        // result - 2000; for example 2003 passes 3 and 2011 passes 11.
        if (result >= 2000 && result < 2005 || result == 2011) {
            boolean isFlymeOver45 = MeiZuUtil.isMeizuFlymeOverVersion(45);
            MIUIGuideActivity.toStart(mContext, result - 2000, isFlymeOver45);

        } else {
            // Any other code stores a callback under key 0 and starts the transparent activity
            // with float_type 0, so both sides use the same key.
            FloatingDataController.getInstance().putData(0,
                    new FloatingData(0,
                            new PermissionGuideCallback(mContext, manualRuleInfo)));
            Intent intent = new Intent(mContext, FixToastTransparentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("need_switch", needSwitchStack);
            intent.putExtra("float_type", 0);
            mContext.startActivity(intent);
            // Passing 0 for both animations makes the transparent activity appear without a
            // transition.
            mContext.overridePendingTransition(0, 0);
        }

    }


    /**
     * True only when the alert-window permission is off and the device is Oppo, or a Vivo that
     * needs float permission, or API 24 (N) or higher. For example, API 23 on another brand gives
     * false, so the overlay view is used.
     */
    private boolean isNeedActivityGuide() {
        if ((DeviceUtils.isOppo() || VivoHelper.isVivoNeedApplyFloatWindowPermission()
                || Build.VERSION_CODES.N <= Build.VERSION.SDK_INT)
                && !FloatWindowsPermissionHelper.isAlertWindowPermissionOn(mContext)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onBack() {
        stopMonitor();
        PermissionGuideWindow.getInstance().hide();
    }

    /**
     * Runs on the main thread once a second while monitoring. It returns at once when nothing is
     * pending, so a poll costs only this check.
     */
    private void checkPermission() {
        if (mFixType == 0) {
            return;
        }

        int status = PermissionHelper.checkPermissionStatus(mContext, mFixType, 3);
        if (status == 3) {
            mListener.onStatusChanged(mFixType, status);
            // This reduces to: skip the clearing only on Vivo devices where
            // isNeedBackpopPermission is true.
            if (!DeviceUtils.isVivo() || (DeviceUtils.isVivo()
                    && !VivoHelper.isNeedBackpopPermission())) {
                CommonUtils.clearActivitiesOverMe(mContext.getApplicationContext(), backClass,
                        mFixType);
            }
            // The reset makes later ticks return early, so the listener fires once per granted
            // fix.
            mFixType = 0;
        }
    }


    /**
     * Created lazily once and then reused; binding it to the main Looper moves checkPermission off
     * the Timer's background thread.
     */
    private Handler prepareHandle() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == HANDLER_MESSAGE_TIMER && mIsMonitoring) {
                        checkPermission();
                    }
                }
            };
        }
        return mHandler;
    }

    /**
     * Repeated calls do nothing. The first tick comes after 1000 ms and then every 1000 ms, and
     * the Timer thread only sends a message.
     */
    public void startMonitor() {
        if (mIsMonitoring) {
            return;
        }
        mIsMonitoring = true;

        prepareHandle();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(HANDLER_MESSAGE_TIMER);
            }
        }, 1000, 1000);
    }

    /**
     * A cancelled java.util.Timer cannot be rescheduled, which is why startMonitor builds a new
     * one each time.
     */
    public void stopMonitor() {
        if (!mIsMonitoring)
            return;
        mIsMonitoring = false;

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * True on ColorOS V3+ or Vivo devices while the float-window permission is still off.
     */
    private boolean isNeedSwitchStack() {
        return (DeviceUtils.isAboveColoerOSV3() || DeviceUtils.isVivo()) && !PermissionHelper
                .checkFloatWindowPermission(mContext);
    }
}
