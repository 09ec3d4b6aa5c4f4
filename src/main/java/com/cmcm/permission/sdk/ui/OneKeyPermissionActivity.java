/*
 * Runs a one-key permission repair flow. It reads launch extras that say whether to show UI,
 * whether to scan and which guide type to use, then either lets a view agent choose automatic or
 * manual repair or starts one at once. Automatic repair needs the accessibility service. When that
 * service is off, the activity opens system accessibility settings with a floating guide and polls
 * once a second, then relaunches the activity through OneKeyPermissionController; onNewIntent
 * starts fixing once accessibility is on. Manual repair steps through permissions with
 * NewFixProcessController and advances each time the user returns in onRestart. A map from
 * permission type to enabled state decides which result code goes to OneKeyPermissionController.
 * That map is seeded in initData and refreshed by fix callbacks; mIsnNotifyResult guards the
 * reporting.
 */
package com.cmcm.permission.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.AccessibilityDirectorInstance;
import com.cmcm.permission.sdk.accessibilityopen.FixToastTransparentActivity;
import com.cmcm.permission.sdk.action.PermissionFixMgr;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.rulebean.IntentBean;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.onekeyfixpermissions.NewFixProcessController;
import com.cmcm.permission.sdk.onekeyfixpermissions.OneKeyProcessListener;
import com.cmcm.permission.sdk.onekeyfixpermissions.PermissionStateUpdateListener;
import com.cmcm.permission.sdk.onekeyfixpermissions.StatusObserver;
import com.cmcm.permission.sdk.permissionguide.FloatingData;
import com.cmcm.permission.sdk.permissionguide.FloatingDataController;
import com.cmcm.permission.sdk.permissionguide.PermissionGuideCallback;
import com.cmcm.permission.sdk.receiver.AccessibilityHomeKeyReceiver;
import com.cmcm.permission.sdk.semiautomatic.IActionController;
import com.cmcm.permission.sdk.semiautomatic.IPermissionViewAgent;
import com.cmcm.permission.sdk.semiautomatic.PermissionViewAgentImpl;
import com.cmcm.permission.sdk.util.AccessibilityUtil;
import com.cmcm.permission.sdk.util.CommonUtils;
import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.FloatWindowsPermissionHelper;
import com.cmcm.permission.sdk.util.LogUtils;
import com.cmcm.permission.sdk.util.PermissionHelper;
import com.cmcm.permission.sdk.util.manufacturer.VivoHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements both the repair-status listener, which mStatusObserver notifies, and the action
 * controller that the view agent calls back through cancel, finishAction and start.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OneKeyPermissionActivity extends AppCompatActivity implements OneKeyProcessListener, IActionController {
    /**
     * Key under which onSaveInstanceState stores the RepairState ordinal, or -1 when there is no
     * status.
     */
    public static final String SAVEINSTANCE_STATUS = "saved_status";

    private static final String TAG = OneKeyPermissionActivity.class.getSimpleName();

    private static final int COVER_UI_OUT_TIME = 15 * 1000;
    private static final int TIMEOUT_COVER_UI_MSG = 0;

    private IPermissionViewAgent mViewProxy;
    /**
     * Defaults to the automatic guide when the launch intent carries no GUIDE_TYPE extra. It is
     * also handed to the view agent as a boolean that is true for the automatic type.
     */
    private int mViewGuideType = GUIDE_TYPE_AUTO;

    private NewFixProcessController mNewFixProcessController;

    public interface RepairEndListener {
        void onEnd(boolean isQuit);
    }

    /**
     * Intent extra keys read by initData. Each key is applied only when present, so a missing key
     * keeps the field default: no scan, UI shown, automatic guide.
     */
    public static final String NEED_SCAN = "onekey_need_scan";
    public static final String NEED_UI = "onekey_need_ui";
    public static final String GUIDE_TYPE = "guide_type";

    public static final int NEED_SCAN_YES = 1;
    public static final int NEED_SCAN_NO = 0;
    public static final int NEED_UI_YES = 1;
    public static final int NEED_UI_NO = 0;
    //无界面；手动修复返回后直接结束
    public static final int NEED_UI_NO_SINGLE_FIX = 2;
    public static final int GUIDE_TYPE_MANUAL = 1;
    public static final int GUIDE_TYPE_AUTO = 2;

    private Context mContext;
    private int mNeedScan = NEED_SCAN_NO;
    private int mNeedUI = NEED_UI_YES;
    private boolean mFixRealStart;
    private OneKeyAnimationController mAnimController;

    /**
     * Set once a result code has been reported, or when finishAction asks for no callback. While
     * true, notifyCallbackMsg and onDestroy send nothing further.
     */
    private boolean mIsnNotifyResult = false;
    private boolean mIsContinueManuallyFix = false;
    /**
     * True once repair runs in manual mode. It is set by GUIDE_TYPE_MANUAL, by start(false) or
     * when the observer reports MANUALLY. It gates the advance in startOpenPermission and the
     * accessibility-off exit in onRestart.
     */
    private boolean mCurrentFixTypeIsManually = false;
    /**
     * Maps each requested permission type to whether it is enabled. getUnSucceedCount counts its
     * false values to pick the reported result. The map stays null until initPermissionStatusMap
     * runs, which is why the listener methods below check for null.
     */
    private HashMap<Integer, Boolean> mPermissionEnableMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is used for permission checks, including those made on the
        // polling and timer threads.
        mContext = getApplicationContext();

        // When the controller reports no client, the activity finishes before inflating views or
        // registering anything. onDestroy still runs afterwards; isStarted is false there, so it
        // sends no result.
        if (OneKeyPermissionController.createInstance(mContext).isClientEmpty()) {
            finish();
            return;
        }

        setContentView(R.layout.accessibility_super_onekeyfixpermission);

        // Registered before any fix starts, so that a change to MANUALLY reaches onStatusChanged.
        mStatusObserver.registObserver(this);

        // Built before initData fills mPermissionEnableMap. Its listener reads the map only when
        // called, so the null checks there cover this gap.
        initNewFixProcessController();

        registerHomeKeyReceiver(this);

        initData();

        // With UI, the view agent decides through start(). Without UI, the guide type picks auto
        // or manual repair immediately. Both NEED_UI_NO and NEED_UI_NO_SINGLE_FIX take the else
        // branch.
        if (mNeedUI == NEED_UI_YES) {
            initViewAgent();
        } else {
            if (mViewGuideType == GUIDE_TYPE_AUTO) {
                realStartAutoFix();
            } else if (mViewGuideType == GUIDE_TYPE_MANUAL) {
                startOpenPermission();
            }
        }
        LogUtils.e(TAG, "-- onCreate ---");
    }

    private void initViewAgent() {
        // mViewProxy is only assigned on the UI path, so every fix callback checks it for null.
        mViewProxy = PermissionViewAgentImpl.get();
        mViewProxy.onCreate(this);

        ViewGroup root = (ViewGroup) findViewById(R.id.content_root);
        mViewProxy.onAttachToActivity(root, this, this, mViewGuideType == GUIDE_TYPE_AUTO);
    }

    @Override
    public void cancel(boolean byUser) {
        // Reports code 3 when the user cancelled and code 2 otherwise, then finishes.
        OneKeyPermissionController.createInstance(this).callBackMsg(byUser ? 3 : 2);
        finish();
    }

    @Override
    public void finishAction(boolean callback) {
        // Passing false marks the result as already reported, so onDestroy stays silent. Passing
        // true leaves the report to onDestroy.
        mIsnNotifyResult = !callback;
        finish();
    }

    @Override
    public void start(boolean isAuto) {
        // Setting isStarted makes onRestart, onBackPressed and onDestroy treat the session as a
        // running repair.
        isStarted = true;
        if (isAuto) {
            realStartAutoFix();
        } else {
            mCurrentFixTypeIsManually = true;
            startOpenPermission();
        }
    }

    private void initNewFixProcessController() {
        // The listener lets the fix controller read and write mPermissionEnableMap and close the
        // activity when manual fixing completes. An unknown type reads as not enabled, and writes
        // are dropped while the map is null.
        mNewFixProcessController = new NewFixProcessController(this,
                OneKeyPermissionController.createInstance(mContext).getRequestPermissionList(),
                OneKeyPermissionController.createInstance(mContext).getScene(),
                new PermissionStateUpdateListener() {
                    @Override
                    public boolean get(int permissionType) {
                        if (mPermissionEnableMap == null) return false;
                        if (mPermissionEnableMap.containsKey(permissionType))
                            return mPermissionEnableMap.get(permissionType);
                        return false;
                    }

                    @Override
                    public void put(int permissionType, boolean value) {
                        if (mPermissionEnableMap == null) return;
                        mPermissionEnableMap.put(permissionType, value);
                    }

                    @Override
                    public boolean manuallyFixFinish() {
                        // Finishing here hands the final result report to onDestroy.
                        finish();
                        return true;
                    }
                });

    }

    private void startOpenPermission() {
        isStarted = true;
        // 展示小卡片手动修复界面
        if (mCurrentFixTypeIsManually) {
            // The status changes to MANUALLY before the next permission opens. When the observer
            // notifies onStatusChanged, mIsAutoFixFinish becomes true and later onNewIntent calls
            // no longer start automatic fixing.
            mStatusObserver.changeStatus(RepairState.MANUALLY);
            if (mNewFixProcessController == null) {
                initNewFixProcessController();
            }
            mNewFixProcessController.openNextPermission(mIsContinueManuallyFix);
        }
        PermissionRuleBean openRule = new PermissionRuleBean();
        openRule.setType(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any floating guide left over when the user comes back. Errors from hiding are
        // swallowed.
        try {
            PermissionGuideWindow.getInstance().hide();
        } catch (Exception e) {
        }
    }

    /**
     * Once true, onNewIntent stops starting automatic fixes. It is set when fixing finishes, when
     * manual mode begins, or when mHandler handles any message.
     */
    private boolean mIsAutoFixFinish;
    /**
     * Created with the activity on the main thread, so every runnable posted to it runs there.
     */
    private Handler mHandler = new Handler() {//覆盖UI倒计时
        public void handleMessage(Message msg) {
            mIsAutoFixFinish = true;
        }
    };

    private Runnable mTimerTask;
    private ScheduledThreadPoolExecutor mScheduledThreadPoolExecutor;
    private int mTimeoutCounter = 0;
    /**
     * The polling budget is 60 / 1 * 2 = 120 ticks at TIME_CHECK_INTERVAL of 1000 ms. Because the
     * check is strictly greater than, the task frees itself during its 121st run, about two
     * minutes after it starts.
     */
    private int TIMEOUT_MAX_INTERVAL = (60 / 1) * 2;//2分钟
    private long TIME_CHECK_INTERVAL = 1000L;
    private long mCoverUiStart = 0;

    protected void onRestart() {
        super.onRestart();

        // Returning to the activity before any repair has started does nothing.
        if (!isStarted) return;

        if (mStatusObserver != null && mStatusObserver.getCurrentStatus() == RepairState.MANUALLY) {
            // Single-fix mode ends when the first manual fix returns: it reports the result and
            // finishes.
            if (mNeedUI == NEED_UI_NO_SINGLE_FIX) {
                jumpToMainActivityByDoneButton();
                return;
            }
        }

        if (mStatusObserver.getCurrentStatus() == OneKeyProcessListener.RepairState.MANUALLY) {
            // In manual mode, each return moves on to the next permission.
            mNewFixProcessController.autoJumpToNextPermission();
        }

        // Without UI there is no done screen, so a repair that fully succeeded reports and
        // finishes here.
        if (mNeedUI == NEED_UI_NO && mStatusObserver.getCurrentStatus() == OneKeyProcessListener.RepairState.ALLSUCCESS) {
            jumpToMainActivityByDoneButton();
            return;
        }

        // 非手动修复且无障碍权限未开启时直接结束
        if ((!mCurrentFixTypeIsManually && (mNeedScan == NEED_SCAN_NO || mNeedUI == NEED_UI_NO)) && !PermissionHelper
                .checkAccessibilityPermission(mContext)) {
            jumpToMainActivity(false, false);
        }

        LogUtils.e(TAG, "-- onRestart ---");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown runs in this order: observers and controllers first, then a final result report
        // if none was sent, then timers, the receiver and the shared singletons.
        if (mStatusObserver != null) {
            mStatusObserver.unRegistObserver(this);
            mStatusObserver.unRegistObserver(mAnimController);
        }

        if (mAnimController != null) {
            mAnimController.recycle();
            mAnimController = null;
        }

        if (mNewFixProcessController != null) {
            mNewFixProcessController.onDestroy();
            mNewFixProcessController = null;
        }

        // 尚未通知结果时，销毁前通知
        if (!mIsnNotifyResult && isStarted) {
            // Code 1 is sent when no tracked permission is still off, and code 2 otherwise. A null
            // or empty map counts as zero, which gives code 1.
            if (getUnSucceedCount() == 0) {
                OneKeyPermissionController.createInstance(this).callBackMsg(1);
            } else {
                OneKeyPermissionController.createInstance(this).callBackMsg(2);
            }
            mIsnNotifyResult = true;
        }

        // Stops the accessibility poller and the background-start Timer so neither fires after
        // destruction. Once cancelled, the Timer cannot schedule again.
        freeTimeTask();
        mCheckBackgroundTimer.cancel();
        unRegisterHomeKeyReceiver(this);
        FloatingDataController.getInstance().release();
        // This runs after the last callBackMsg above, so any reporting must stay above it.
        OneKeyPermissionController.destroyInstance();
        AccessibilityDirectorInstance.getInstance(ApplicationContextInstance.getInstance().getContext()).release();

        if (mViewProxy != null) {
            mViewProxy.onDestroy();
        }
        LogUtils.e(TAG, "-- onDestroy ---");
    }

    @Override
    public void onBackPressed() {
        // Before any repair has started, back reports code 3 and exits.
        if (!isStarted) {
            OneKeyPermissionController.createInstance(this).callBackMsg(3);
            finish();
            return;
        }
        // During a UI repair with failed items, back is ignored while an automatic request is
        // still running. Otherwise the report is sent with the cancel code first. Other cases
        // report without the cancel code.
        if (mNeedUI == NEED_UI_YES && getUnSucceedCount() > 0) {
            if (isStartAutoRequest) return;
            jumpToMainActivity(PermissionHelper.checkFloatWindowPermission(mContext), true);

        } else {
            jumpToMainActivity(true, false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("PermissionTest", "permission test OneKeyPermissionActivity onNewIntent " + 1);
        // 正在回顾权限信息，拒绝处理后续流程
        if (mStatusObserver.getCurrentStatus() == RepairState.ANALYSING) return;

        // Starts automatic fixing with a guide only if it has not already finished or switched to
        // manual. Without UI and still without accessibility there is nothing to do, so the
        // activity finishes.
        if (!mIsAutoFixFinish) {
            if (PermissionHelper.checkAccessibilityPermission(mContext)) {
                startToFix(true);
                LogUtils.e(TAG, "-- start auto fix ---");
            } else if (mNeedUI == NEED_UI_NO) {
                finish();
            }
        }

        if (mStatusObserver.getCurrentStatus() == RepairState.MANUALLY) {
            intent.getIntExtra("fixtype", 0);
            // After returning in manual mode, permissions whose state cannot be checked are
            // counted as enabled.
            updateUncheckablePermissionsState();
        }
        LogUtils.e(TAG, "-- onNewIntent ---");
    }

    /**
     * Touches only types already in the map, so non-checkable rules that were never tracked stay
     * out of the count. A null context, controller, list or map leaves the map unchanged.
     */
    private void updateUncheckablePermissionsState() {
        if (mContext == null) {
            return;
        }
        OneKeyPermissionController controller = OneKeyPermissionController.createInstance(mContext);
        if (controller == null) {
            return;
        }
        List<PermissionRuleBean> ruleList = controller.getRequestPermissionList();
        if (ruleList == null || ruleList.isEmpty()) {
            return;
        }
        if (mPermissionEnableMap == null) {
            return;
        }
        for (PermissionRuleBean rule : ruleList) {
            if (rule == null) continue;
            if (!rule.getCheckable() && mPermissionEnableMap.containsKey(rule.getType())) {
                //无法检测状态的权限视为已开启
                mPermissionEnableMap.put(rule.getType(), true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the enum ordinal, so reordering RepairState changes what a saved number means.
        OneKeyProcessListener.RepairState state = mStatusObserver.getCurrentStatus();
        if (state == null) outState.putInt(SAVEINSTANCE_STATUS, -1);
        else outState.putInt(SAVEINSTANCE_STATUS, state.ordinal());
        super.onSaveInstanceState(outState);
    }

    /**
     * Initialised with the instance, so the observer exists before onCreate runs.
     */
    private final StatusObserver mStatusObserver = new StatusObserver();//实现状态值之间的观察和通知

    @Override
    public void onStatusChanged(OneKeyProcessListener.RepairState status) {
        // Entering MANUALLY turns off the automatic path for the rest of the session.
        if (status == OneKeyProcessListener.RepairState.MANUALLY) {
            mIsAutoFixFinish = true;
            mCurrentFixTypeIsManually = true;
        }
    }

    /**
     * Must run before the branch in onCreate. A manual guide type forces manual mode even when
     * there is no UI.
     */
    private void initData() {
        Intent intent = getIntent();

        if (intent.hasExtra(GUIDE_TYPE)) {
            mViewGuideType = intent.getIntExtra(GUIDE_TYPE, GUIDE_TYPE_AUTO);
        }

        if (intent.hasExtra(NEED_SCAN)) {
            mNeedScan = intent.getIntExtra(NEED_SCAN, NEED_SCAN_NO);
        }

        if (intent.hasExtra(NEED_UI)) {
            mNeedUI = intent.getIntExtra(NEED_UI, NEED_UI_YES);
        }

        if (mViewGuideType == OneKeyPermissionActivity.GUIDE_TYPE_MANUAL) {
            mCurrentFixTypeIsManually = true;
        }

        initPermissionStatusMap();
    }

    /**
     * With accessibility already on, fixing starts without a guide. Otherwise, when the
     * background-start check holds and its page opens, a timer waits for that grant before opening
     * accessibility settings. If the page cannot be opened, accessibility settings open directly.
     */
    private void realStartAutoFix() {
        if (!PermissionHelper.checkAccessibilityPermission(mContext)) {
            if (isXiaoMiNeedOpenBackgroundPermissionFirst(mContext) && openBackgroundStartPage()) {
                checkBackgroundStartPermission();
            } else {
                openAccess();
            }
        } else {
            startToFix(false);
        }
    }

    private boolean isXiaoMiNeedOpenBackgroundPermissionFirst(Context context) {
        // Uses the non-short-circuit & operator, so all three checks run on every call. The result
        // is true only when the device check passes, isHavePermission(context, 40, 100) holds, and
        // the background-start permission is not yet granted.
        return DeviceUtils.isXiaoMi() & PermissionHelper.isHavePermission(context
                , 40
                , 100) & !PermissionHelper.checkStartBgActivityPermission();
    }

    private boolean openBackgroundStartPage() {
        // Takes the first rule of type 100 from the list for 40 and launches its intent in a new
        // task that is kept out of recents. It returns false and launches nothing when the list,
        // rule, intent bean or parsed intent is missing.
        List<PermissionRuleBean> ruleBeans = PermissionHelper.getRequestPermissionRuleList(this
                , 40);
        if (ruleBeans == null || ruleBeans.isEmpty()) {
            return false;
        }
        PermissionRuleBean targetRule = null;
        for (int i = 0; i < ruleBeans.size(); i++) {
            PermissionRuleBean ruleBean = ruleBeans.get(i);
            if (ruleBean == null) continue;
            if (ruleBean.getType() == 100) {
                targetRule = ruleBean;
                break;
            }
        }

        if (targetRule == null) return false;
        IntentBean intentBean = targetRule.getIntentBean();
        if (intentBean == null) return false;
        Intent intent = intentBean.parseToIntent();
        if (intent == null) return false;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        showBackgroundStartGuide();
        return true;
    }

    private void showBackgroundStartGuide() {
        // Posts the guide 300 ms after the page launch, using a synthetic rule of type 100 whose
        // title and only guide line are the same string. needSwitch is false for this guide.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionRuleBean targetRule = new PermissionRuleBean();
                targetRule.setType(100);
                targetRule.setTitle(getString(R.string.start_bg_activity));
                List<String> guideText = new ArrayList<>();
                guideText.add(getString(R.string.start_bg_activity));
                targetRule.setGuideTextList(guideText);
                showActivityGuide(targetRule,false);
            }
        }, 300L);
    }

    /**
     * True from realStartFix until onFixFinished. While it is set, back presses during a UI repair
     * with failed items are ignored.
     */
    private boolean isStartAutoRequest = false;
    private boolean isStarted = false;

    private TimerTask mCheckTimerTask;
    /**
     * A named Timer thread created with the activity and cancelled in onDestroy.
     */
    private Timer mCheckBackgroundTimer = new Timer("CheckBackgroundStartPermissionTimer");

    private void checkBackgroundStartPermission() {
        // Replaces any earlier check task, then polls every 50 ms starting at once on the Timer
        // thread.
        if (mCheckTimerTask != null) {
            mCheckTimerTask.cancel();
        }
        mCheckTimerTask = new BkgStartPermissionCheckTask();
        mCheckBackgroundTimer.schedule(mCheckTimerTask, 0L, 50L);
    }

    /**
     * Runs on the Timer thread. As soon as the background-start permission is granted, it opens
     * accessibility settings once and cancels itself so it does not repeat.
     */
    private final class BkgStartPermissionCheckTask extends TimerTask {

        @Override
        public void run() {
            boolean isOpen = PermissionHelper.checkStartBgActivityPermission();
            if (isOpen) {
                openAccess();
                cancel();
            }
        }
    }

    public interface OnSlideUpAnimationListener {
        void onSlideUpAnimationEnd();
    }

    /**
     * Counts tracked permissions that are still off; for example, {a:true, b:false, c:false} gives
     * 2. A null map counts as 0, which callers treat as full success.
     */
    private int getUnSucceedCount() {
        if (mPermissionEnableMap == null) {
            return 0;
        }

        int count = 0;
        for (boolean state : mPermissionEnableMap.values()) {
            if (!state) {
                count++;
            }
        }
        return count;
    }

    /**
     * Forwards fix progress to the view agent when one exists. Map refreshes and activity cleanup
     * are posted to mHandler, so they run on the main thread.
     */
    PermissionFixMgr.OnPermissionFixedCallBack mFixCallBack = new PermissionFixMgr.OnPermissionFixedCallBack() {

        // startTime holds the time of the first fix start. actionCode is overwritten by each
        // onActionExecute and filled from a fixed item's code only while it is still 0.
        private long startTime;
        private int actionCode;

        @Override
        public void onSinglePermissionFixed(final PermissionRuleBean item, boolean success, int type) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-reads the item's state from the system rather than relying on success.
                    updatePermissionItem(item.getType(), false);
                }
            });

            if (actionCode == 0) {
                actionCode = type;
            }
            if (mViewProxy != null) mViewProxy.onSinglePermissionFixed(item, success, type);
            Log.e("CMShow", "-------onSinglePermissionFixed------" + item.getType() + "-------" + success +
                    "------code = " + type);
        }

        @Override
        public void onSinglePermissionFixStart(PermissionRuleBean item) {
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            if (mViewProxy != null) mViewProxy.onSinglePermissionFixStart(item);
            Log.e("CMShow", "-------onSinglePermissionFixStart------" + item.getType());
        }

        @Override
        public void onFixFinished(boolean isAll) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clears activities stacked above this one, on the main thread.
                    CommonUtils.clearActivitiesOverMe(mContext.getApplicationContext(), OneKeyPermissionActivity.class, 0);
                }
            });

            // Marks automatic fixing as done so later intents do not restart it, and lifts the
            // back-press block.
            mIsAutoFixFinish = true;
            Log.e("CMShow", "-------onFixFinished------" + isAll);
            isStartAutoRequest = false;
            if (mViewProxy != null) mViewProxy.onFixFinished(isAll);


        }

        @Override
        public void onActionExecute(int actionCode) {
            this.actionCode = actionCode;
            Log.e("CMShow", "-------onActionExecute------" + actionCode);
            if (mViewProxy != null) mViewProxy.onActionExecute(actionCode);
        }
    };

    private void startToFix(boolean isShowGuide) {

        // The status becomes REPAIRING at once, while the controller's fix starts one second later
        // on mHandler.
        mStatusObserver.changeStatus(RepairState.REPAIRING);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                realStartFix();
            }
        }, 1000L);

    }

    private void realStartFix() {
        // Set before the fix starts, so back presses are blocked for the whole request.
        isStartAutoRequest = true;
        OneKeyPermissionController.createInstance(mContext).startFix(mFixCallBack);
        mFixRealStart = true;
    }

    private void gotoOpenAccessibility() {
        OneKeyPermissionController.createInstance(this).guideToOpenAccessibility(getApplicationContext());
    }

    /**
     * 通知修复结果，只通知一次
     *
     * @param isCancel 为 true 时先通知取消
     */
    private void notifyCallbackMsg(boolean isCancel) {
        if (!mIsnNotifyResult) {
            if (isCancel) {
                OneKeyPermissionController.createInstance(OneKeyPermissionActivity.this).callBackMsg(3);
            }
            // With isCancel, the listener receives two calls: code 3, then 1 or 2.
            if (getUnSucceedCount() == 0) {
                OneKeyPermissionController.createInstance(OneKeyPermissionActivity.this).callBackMsg(1);
            } else {
                OneKeyPermissionController.createInstance(OneKeyPermissionActivity.this).callBackMsg(2);
            }
            mIsnNotifyResult = true;
        }
    }

    private void jumpToMainActivityByDoneButton() {
        Log.e("CMShow", "------ JUMP TO MAIN --------------");
        // Reports first, so the onDestroy that follows finish sees mIsnNotifyResult set and sends
        // nothing.
        notifyCallbackMsg(false);
        finish();
    }

    private void jumpToMainActivity(final boolean isFromOpenOverlayPermission, final boolean fromBackPressed) {
        // Reports immediately, then finishes from a runnable posted with a 1 ms delay.
        notifyCallbackMsg(fromBackPressed);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFromOpenOverlayPermission) {
                    finish();
                    return;
                }

                // 存在权限未开启
                if (getUnSucceedCount() > 0) {
                    finish();
                    return;
                }
                finish();
            }
        }, 1L);
    }

    private void initPermissionStatusMap() {
        // Seeds each requested type with its live state, where enabled means
        // checkPermissionStatus(..., 3) returned 3. Duplicate types collapse to one entry with the
        // later rule winning, and a null list leaves the map empty.
        if (mPermissionEnableMap == null) {
            mPermissionEnableMap = new HashMap<>();
        }

        List<PermissionRuleBean> list = OneKeyPermissionController.createInstance(mContext).getRequestPermissionList();
        if (list == null) {
            return;
        }
        for (PermissionRuleBean rule : list) {
            mPermissionEnableMap.put(rule.getType(), PermissionHelper.checkPermissionStatus(mContext, rule.getType(), 3) == 3);
        }
    }

    /**
     * Refreshes one type, then moves the status to ALLSUCCESS when none remain off, or to MANUALLY
     * otherwise.
     */
    private void updatePermissionItems(int type) {
        updatePermissionItem(type, true);
        if (getUnSucceedCount() == 0) {
            mStatusObserver.changeStatus(OneKeyProcessListener.RepairState.ALLSUCCESS);
        } else {
            mStatusObserver.changeStatus(OneKeyProcessListener.RepairState.MANUALLY);
        }
    }


    private void updatePermissionItem(int type, boolean isNeedChangeStatus) {
        // Types not already in the map are ignored, so only requested permissions affect the
        // count.
        if (!mPermissionEnableMap.containsKey(type)) return;
        boolean isEnable = PermissionHelper.checkPermissionStatus(mContext, type, 3) == 3;
        mPermissionEnableMap.put(type, isEnable);
    }

    private AccessibilityHomeKeyReceiver homeKeyReceiver = new AccessibilityHomeKeyReceiver();

    /**
     * Registration failures are logged and swallowed. The unregister method below likewise
     * tolerates a receiver that was never registered, as on the early-finish path in onCreate.
     */
    public void registerHomeKeyReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

            context.registerReceiver(homeKeyReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterHomeKeyReceiver(Context context) {
        try {
            context.unregisterReceiver(homeKeyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAccess() {
        jumpActivities();
    }

    /**
     * Each call creates a fresh single-thread executor and resets the tick counter, so the
     * previous executor must be freed first, as startCheckAccessibilityOpen does.
     */
    private void initTimeTask() {
        mScheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        mTimeoutCounter = 0;
        mTimerTask = new Runnable() {
            @Override
            public void run() {
                long sTime = System.currentTimeMillis();
                LogUtils.d("PermissionTest", "permission test AccessibilityFacadeActivity isAccessibilitySettingsOn " +
                        "checking" +
                        "" + sTime);
                // A positive check frees the executor from inside this run, but the counter step
                // and logging below still execute.
                if (AccessibilityUtil.isAccessibilitySettingsOn(mContext)) {
                    onAccessibilityOpened();
                }
                mTimeoutCounter++;
                // shutdownNow, called from within the task, stops any further scheduled runs.
                if (mTimeoutCounter > TIMEOUT_MAX_INTERVAL) {
                    LogUtils.d("PermissionTest", "permission test AccessibilityFacadeActivity isAccessibilitySettingsOn " +
                            "checking It is time out now");
                    freeTimeTask();
                }
                long eTime = System.currentTimeMillis();
                LogUtils.d("PermissionTest", "permission test AccessibilityFacadeActivity isAccessibilitySettingsOn " +
                        "checking end " +
                        "" + eTime + " and run time ----" + (eTime - sTime));
            }
        };
    }

    /**
     * This runs on the executor thread, so the timer is freed before relaunching the activity, and
     * the relaunch is posted to the main thread.
     */
    private void onAccessibilityOpened() {
        LogUtils.d("PermissionTest", "permission test AccessibilityFacadeActivity isAccessibilitySettingsOn " +
                "checking is ok");
        freeTimeTask();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OneKeyPermissionController.startOneKeyPermissionActivity(mContext);
            }
        });
    }


    /**
     * Does nothing but log when nothing is scheduled, so repeated calls are harmless. shutdownNow
     * interrupts a check in progress and drops pending ones.
     */
    private void freeTimeTask() {
        LogUtils.d("PermissionTest", "permission test AccessibilityFacadeActivity freeTimeTask");
        if (null != mScheduledThreadPoolExecutor) {
            if (mTimerTask != null) {
                mScheduledThreadPoolExecutor.remove(mTimerTask);
            }
            mScheduledThreadPoolExecutor.shutdownNow();
            mScheduledThreadPoolExecutor = null;
        }
        if (null != mTimerTask) {
            mTimerTask = null;
        }


    }

    /**
     * Opens system accessibility settings with the floating guide for synthetic type 12, then
     * starts polling. When a stack switch is needed, the guide launches first and settings follow
     * 200 ms later, but only if an activity resolves the intent. Otherwise settings launch
     * immediately and the guide follows 200 ms later. Exceptions are logged and skipped.
     */
    private void jumpActivities() {
        try {
            final Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            final PermissionRuleBean targetRule = new PermissionRuleBean();
            targetRule.setType(12);
            if(isNeedSwitchStack()){
                showActivityGuide(targetRule,true);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(intent != null && intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                },200);
            }else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showActivityGuide(targetRule, true);
                    }
                }, 200L);
                startActivity(intent);
            }
            startCheckAccessibilityOpen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showActivityGuide(PermissionRuleBean targetRule,boolean needSwitch) {
            // The callback goes into the FloatingDataController singleton under key 0, matching
            // float_type 0 in the intent. A later call replaces it, and onDestroy releases the
            // controller.
            PermissionGuideCallback callback = new PermissionGuideCallback(this, targetRule);
            FloatingDataController.getInstance().putData(0, new FloatingData(0, callback));
            Intent intent = new Intent(this, FixToastTransparentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("need_switch",needSwitch);
            intent.putExtra("float_type", 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
    }

    private void startCheckAccessibilityOpen() {
        LogUtils.d("PermissionTest", "permission test AccessibilityFacadeActivity startCheckAccessibilityOpen");
        // Restarts polling from zero: any earlier executor is shut down, then checks run
        // immediately and every 1000 ms.
        freeTimeTask();
        initTimeTask();
        mScheduledThreadPoolExecutor.scheduleAtFixedRate(mTimerTask, 0, TIME_CHECK_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private boolean isNeedActivityGuide() {
        // True when overlay permission is off on a device matching the vendor checks or on API
        // levels above 24, and always true for one specific model string.
        boolean needActivityGuide = DeviceUtils.isOppo() || VivoHelper.isVivoNeedApplyFloatWindowPermission()
                || Build.VERSION.SDK_INT > 24;
        return (needActivityGuide && (!FloatWindowsPermissionHelper.isAlertWindowPermissionOn(mContext)))
                || (Build.MODEL.equals("Redmi Note 3"));
    }

    private boolean isNeedSwitchStack() {
        // A switch is needed whenever the overlay-window permission is off, or on the versioned
        // vendor system when the float-window permission is off.
        return (DeviceUtils.isAboveColoerOSV3() && !PermissionHelper.checkFloatWindowPermission(mContext))
                || (!PermissionHelper.checkOverlayWindowPermission(mContext));
    }

}
