package com.cmcm.permission.sdk;

import android.content.Context;
import android.graphics.Rect;

import com.cmcm.cmshow.base.event.KEvent;
import com.cmcm.cmshow.base.event.KEventBus;
import com.cmcm.cmshow.base.event.KEventObserver;
import com.cmcm.permission.sdk.action.PermissionFixMgr;
import com.cmcm.permission.sdk.modle.AccessibilityInternalSetting;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.semiautomatic.guide.SemiAutomaticGuideController;

import java.util.List;

/**
 * The fix screen's side of the accessibility engine, which runs in the accessibility service's
 * process: hands it the setting over the event bus and turns its progress events into
 * PermissionFixMgr.sCallback calls.
 */
public class AccessibilityDirectorInstance {
    public static final String ACTION_START = "com.cmcm.permission.sdk.FixStart";
    public static final String ACTION_STOP = "com.cmcm.permission.sdk.FixStop";
    public static final String ACTION_PROGRESS = "com.cmcm.permission.sdk.FixProgress";
    public static final String KEY_SETTING = "setting";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_INDEX = "index";
    public static final String KEY_RECT = "rect";
    /**
     * Progress kinds (arg1); arg2 holds the rule type, or the action id for PROGRESS_ACTION.
     */
    public static final int PROGRESS_START = 1;
    public static final int PROGRESS_FIXED = 2;
    public static final int PROGRESS_ACTION = 3;
    public static final int PROGRESS_FINISHED = 4;

    private static AccessibilityDirectorInstance sInstance;

    private List<PermissionRuleBean> mRules;
    private int mPermissionType;

    private final KEventObserver mProgressObserver = new KEventObserver() {
        @Override
        public void onEventNotified(KEvent event) {
            dispatch(event);
        }
    };

    private AccessibilityDirectorInstance() {
    }

    public static synchronized AccessibilityDirectorInstance getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccessibilityDirectorInstance();
        }
        return sInstance;
    }

    public void startAutoClickAccessibilityService(Context context, AccessibilityInternalSetting setting) {
        if (setting == null) {
            return;
        }
        mRules = setting.getRequestPermissionRuleList();
        KEventBus.get().register(ACTION_PROGRESS, mProgressObserver);
        KEvent event = new KEvent(ACTION_START);
        event.putParcelable(KEY_SETTING, setting);
        KEventBus.get().notify(event);
    }

    /**
     * Asks the engine to end the fix in progress; it then reports the fix as finished.
     */
    public void stop() {
        if (mRules != null) {
            KEventBus.get().notify(new KEvent(ACTION_STOP));
        }
    }

    /**
     * Ends the fix in progress and stops listening to it.
     */
    public void release() {
        stop();
        mRules = null;
        KEventBus.get().unregister(ACTION_PROGRESS, mProgressObserver);
    }

    private PermissionRuleBean ruleOf(int type) {
        List<PermissionRuleBean> rules = mRules;
        if (rules != null) {
            for (PermissionRuleBean rule : rules) {
                if (rule.getType() == type) {
                    return rule;
                }
            }
        }
        PermissionRuleBean rule = new PermissionRuleBean();
        rule.setType(type);
        return rule;
    }

    private void dispatch(KEvent event) {
        switch (event.getArg1()) {
            case PROGRESS_START:
                mPermissionType = event.getArg2();
                SemiAutomaticGuideController.setPermissionType(mPermissionType);
                PermissionFixMgr.sCallback.onSinglePermissionFixStart(ruleOf(mPermissionType));
                break;
            case PROGRESS_FIXED:
                PermissionFixMgr.sCallback.onSinglePermissionFixed(ruleOf(event.getArg2()),
                        event.getBoolean(KEY_SUCCESS), event.getInteger(KEY_INDEX));
                break;
            case PROGRESS_ACTION:
                SemiAutomaticGuideController.setShowRect((Rect) event.getParcelable(KEY_RECT));
                PermissionFixMgr.sCallback.onActionExecute(event.getArg2());
                break;
            case PROGRESS_FINISHED:
                PermissionFixMgr.sCallback.onFixFinished(event.getBoolean(KEY_SUCCESS));
                break;
        }
    }
}
