package com.cmcm.permission.sdk.client;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.cmcm.cmshow.base.event.KEvent;
import com.cmcm.cmshow.base.event.KEventBus;
import com.cmcm.cmshow.base.event.KEventObserver;
import com.cmcm.permission.sdk.AccessibilityDirectorInstance;
import com.cmcm.permission.sdk.modle.AccessibilityInternalSetting;
import com.cmcm.permission.sdk.modle.rulebean.ActionBean;
import com.cmcm.permission.sdk.modle.rulebean.IntentBean;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.modle.rulebean.action.CheckNode;
import com.cmcm.permission.sdk.modle.rulebean.action.ClickNode;
import com.cmcm.permission.sdk.modle.rulebean.action.IdentifyNode;
import com.cmcm.permission.sdk.modle.rulebean.action.LocateNode;
import com.cmcm.permission.sdk.modle.rulebean.action.OperationNode;
import com.cmcm.permission.sdk.modle.rulebean.action.ScrollNode;
import com.cmcm.permission.sdk.rom.Constants;
import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.PermissionHelper;
import com.cmcm.permission.sdk.util.manufacturer.OppoHelper;
import com.cmcm.permission.sdk.util.preference.Preferences;
import com.cmcm.permission.sdk.util.preference.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The accessibility engine behind CMPermissionAccessibilityService. For each rule it opens the
 * rule's settings page and runs the rule's actions on the window's node tree: locate the node by
 * its texts (scrolling the list when it is not yet shown), confirm the page, read the switch
 * against its correct state, act on the node or its nearest clickable parent of the given class,
 * and go back. Progress goes back over the event bus to AccessibilityDirectorInstance.
 */
public class AccessibilityBridge implements IAccessibilityEventHandler {
    /**
     * How long to wait for a page to show before trying its actions anyway.
     */
    static final long WINDOW_TIMEOUT = 3000L;
    static final long SCROLL_WAIT = 300L;
    static final int MAX_SCROLLS = 10;

    private static AccessibilityBridge sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AccessibilityService mService;
    private List<PermissionRuleBean> mRules;
    private int mRuleIndex;
    private List<ActionBean> mActions;
    private int mActionIndex;
    private int mScrolls;
    private boolean mWaitingWindow;
    private boolean mAllFixed;

    private final Runnable mRunAction = new Runnable() {
        @Override
        public void run() {
            doAction();
        }
    };

    private final Runnable mWindowTimeout = new Runnable() {
        @Override
        public void run() {
            onWindowShown();
        }
    };

    private final KEventObserver mObserver = new KEventObserver() {
        @Override
        public void onEventNotified(KEvent event) {
            if (AccessibilityDirectorInstance.ACTION_START.equals(event.getAction())) {
                start((AccessibilityInternalSetting) event.getParcelable(AccessibilityDirectorInstance.KEY_SETTING));
            } else if (AccessibilityDirectorInstance.ACTION_STOP.equals(event.getAction()) && mRules != null) {
                finish(false);
            }
        }
    };

    public static synchronized AccessibilityBridge getInstance() {
        if (sInstance == null) {
            sInstance = new AccessibilityBridge();
        }
        return sInstance;
    }

    public void onAccessibilityServiceConnected(AccessibilityService service) {
        mService = service;
        KEventBus.get().register(AccessibilityDirectorInstance.ACTION_START, mObserver);
        KEventBus.get().register(AccessibilityDirectorInstance.ACTION_STOP, mObserver);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        mService = service;
        if (mWaitingWindow && event != null
                && event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            mHandler.removeCallbacks(mWindowTimeout);
            onWindowShown();
        }
    }

    private void start(AccessibilityInternalSetting setting) {
        mHandler.removeCallbacksAndMessages(null);
        if (setting == null || mService == null) {
            return;
        }
        mRules = new ArrayList<>(setting.getRequestPermissionRuleList());
        mRuleIndex = -1;
        mAllFixed = true;
        nextRule();
    }

    private void nextRule() {
        mRuleIndex++;
        if (mRuleIndex >= mRules.size()) {
            finish(mAllFixed);
            return;
        }
        PermissionRuleBean rule = mRules.get(mRuleIndex);
        report(AccessibilityDirectorInstance.PROGRESS_START, rule.getType(), null);
        mActions = rule.getActionBeanList();
        mActionIndex = 0;
        mScrolls = 0;
        if (mActions == null || mActions.isEmpty() || !openPage(rule)) {
            ruleDone(false);
            return;
        }
        runAction();
    }

    private boolean openPage(PermissionRuleBean rule) {
        try {
            IntentBean intentBean = rule.getIntentBean();
            Intent intent = intentBean.parseToIntent();
            if (DeviceUtils.isOppo()) {
                intent = OppoHelper.getRightIntent(mService, intent);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mService.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void runAction() {
        if (mActions.get(mActionIndex).isNeedWaitWindow()) {
            mWaitingWindow = true;
            mHandler.postDelayed(mWindowTimeout, WINDOW_TIMEOUT);
        } else {
            onWindowShown();
        }
    }

    private void onWindowShown() {
        mWaitingWindow = false;
        if (mRules == null) {
            return;
        }
        mHandler.postDelayed(mRunAction, mActions.get(mActionIndex).getNeedWaitTime());
    }

    private void doAction() {
        if (mRules == null) {
            return;
        }
        ActionBean action = mActions.get(mActionIndex);
        AccessibilityNodeInfo root = mService.getRootInActiveWindow();
        if (root == null) {
            ruleDone(false);
            return;
        }
        LocateNode locate = action.getLocateNode();
        AccessibilityNodeInfo node = locate == null ? root : findByTexts(root, locate.getFindTextList());
        if (node == null) {
            ScrollNode scroll = action.getScrollNode();
            AccessibilityNodeInfo list = scroll == null ? null : findByClass(root, scroll.getClassName());
            if (list != null && mScrolls < MAX_SCROLLS
                    && list.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)) {
                mScrolls++;
                mHandler.postDelayed(mRunAction, SCROLL_WAIT);
            } else {
                ruleDone(false);
            }
            return;
        }
        mScrolls = 0;
        IdentifyNode identify = action.getIdentifyNode();
        if (identify != null && findByTexts(root, identify.getFindTextList()) == null) {
            if (identify.isAllowSkip()) {
                nextAction();
            } else {
                ruleDone(false);
            }
            return;
        }
        Rect rect = new Rect();
        node.getBoundsInScreen(rect);
        report(AccessibilityDirectorInstance.PROGRESS_ACTION, action.getId(), rect);

        CheckNode check = action.getCheckNode();
        AccessibilityNodeInfo checkTarget = check == null ? null : findCheckNode(node, check);
        boolean alreadyCorrect = checkTarget != null && checkTarget.isChecked() == check.isCorrectStatus();
        OperationNode operation = action.getOperationNode();
        if (!alreadyCorrect && operation != null) {
            Integer id = Constants.ACTION_ITEM_OPERATION_BEHAVIOR_MAP.get(operation.getBehavior());
            AccessibilityNodeInfo target = clickTarget(node, action.getClickNode());
            if (id == null || !target.performAction(id)) {
                ruleDone(false);
                return;
            }
        }
        if (!action.isNotNeedPerformBack()) {
            mService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        }
        nextAction();
    }

    private void nextAction() {
        mActionIndex++;
        if (mActionIndex >= mActions.size()) {
            ruleDone(true);
        } else {
            runAction();
        }
    }

    /**
     * A rule whose state can be read is fixed when it reads as open; one that can't be read is
     * fixed when its actions ran through, and that is recorded for the checkers that read it.
     */
    private void ruleDone(boolean actionsDone) {
        PermissionRuleBean rule = mRules.get(mRuleIndex);
        boolean success = actionsDone && (!rule.getCheckable()
                || PermissionHelper.checkPermissionStatus(mService, rule.getType(), 3) == 3);
        if (success) {
            recordFixed(rule.getType());
        } else {
            mAllFixed = false;
        }
        KEvent event = progress(AccessibilityDirectorInstance.PROGRESS_FIXED, rule.getType());
        event.putBoolean(AccessibilityDirectorInstance.KEY_SUCCESS, success);
        event.putInteger(AccessibilityDirectorInstance.KEY_INDEX, mRuleIndex + 1);
        KEventBus.get().notify(event);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRules != null) {
                    nextRule();
                }
            }
        });
    }

    private void recordFixed(int type) {
        String key;
        switch (type) {
            case 1:
                key = Preferences.FLOAT_WINDOW_PERMISSION;
                break;
            case 3:
                key = Preferences.CM_PERMISSION_AUTO_START;
                break;
            case 32:
                key = Preferences.SCREEN_LOCK_PERMISSION;
                break;
            case 100:
                key = Preferences.START_BG_ACTIVITY;
                break;
            default:
                return;
        }
        Context context = mService.getApplicationContext();
        PreferencesUtils.getIns(context).putBoolean(key, true);
    }

    private void finish(boolean allFixed) {
        mHandler.removeCallbacksAndMessages(null);
        mRules = null;
        mWaitingWindow = false;
        KEvent event = progress(AccessibilityDirectorInstance.PROGRESS_FINISHED, 0);
        event.putBoolean(AccessibilityDirectorInstance.KEY_SUCCESS, allFixed);
        KEventBus.get().notify(event);
    }

    private void report(int what, int value, Rect rect) {
        KEvent event = progress(what, value);
        if (rect != null) {
            event.putParcelable(AccessibilityDirectorInstance.KEY_RECT, rect);
        }
        KEventBus.get().notify(event);
    }

    private static KEvent progress(int what, int value) {
        KEvent event = new KEvent(AccessibilityDirectorInstance.ACTION_PROGRESS, what);
        event.setArg2(value);
        return event;
    }

    /**
     * The first node, in tree order, whose text or description is one of the texts.
     */
    static AccessibilityNodeInfo findByTexts(AccessibilityNodeInfo node, List<String> texts) {
        if (node == null || texts == null) {
            return null;
        }
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (text.equals(String.valueOf(node.getText())) || text.equals(String.valueOf(node.getContentDescription()))) {
                return node;
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findByTexts(node.getChild(i), texts);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static AccessibilityNodeInfo findByClass(AccessibilityNodeInfo node, String className) {
        if (node == null || TextUtils.isEmpty(className)) {
            return null;
        }
        if (className.equals(String.valueOf(node.getClassName()))) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findByClass(node.getChild(i), className);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Goes parent_deep levels up from the located node, then takes the node of that view id, or
     * the child_index-th node of the class below it.
     */
    private static AccessibilityNodeInfo findCheckNode(AccessibilityNodeInfo node, CheckNode check) {
        AccessibilityNodeInfo base = node;
        for (int i = 0; i < check.getParentDeep() && base.getParent() != null; i++) {
            base = base.getParent();
        }
        if (!TextUtils.isEmpty(check.getCheckNodeIdName())) {
            return findById(base, check.getCheckNodeIdName());
        }
        if (TextUtils.isEmpty(check.getClassName())) {
            return base;
        }
        List<AccessibilityNodeInfo> found = new ArrayList<>();
        collectByClass(base, check.getClassName(), found);
        return check.getChildIndex() < found.size() ? found.get(check.getChildIndex()) : null;
    }

    private static AccessibilityNodeInfo findById(AccessibilityNodeInfo node, String id) {
        if (node == null) {
            return null;
        }
        if (id.equals(node.getViewIdResourceName())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findById(node.getChild(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collectByClass(AccessibilityNodeInfo node, String className, List<AccessibilityNodeInfo> out) {
        if (node == null) {
            return;
        }
        if (className.equals(String.valueOf(node.getClassName()))) {
            out.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collectByClass(node.getChild(i), className, out);
        }
    }

    /**
     * The located node, or its nearest parent of the click_node class when one is given.
     */
    private static AccessibilityNodeInfo clickTarget(AccessibilityNodeInfo node, ClickNode click) {
        if (click == null || TextUtils.isEmpty(click.getClassName())) {
            return node;
        }
        for (AccessibilityNodeInfo n = node; n != null; n = n.getParent()) {
            if (click.getClassName().equals(String.valueOf(n.getClassName()))) {
                return n;
            }
        }
        return node;
    }
}
