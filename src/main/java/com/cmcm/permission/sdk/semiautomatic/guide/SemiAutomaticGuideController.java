/*
 * Chooses and shows on-screen guides while an automated permission fix runs, reacting to
 * PermissionFixMgr callbacks. The highlight rectangle and the current permission type are static,
 * set through setShowRect and setPermissionType, and read by each show call. Guides are created
 * lazily per GuideType, initialised with the stored context and cached in mGuides. Callbacks do
 * their guide work in runnables posted to the main looper. A fixed permission hides the current
 * guide, a finished fix shows the cover-window guide, and actions 20 and 114 pick a highlight or
 * no-action guide. release hides and destroys the cached guides and drops the context, after which
 * getGuide returns null.
 */
package com.cmcm.permission.sdk.semiautomatic.guide;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.permission.sdk.action.PermissionFixMgr;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.util.LogUtils;
import com.cmcm.permission.sdk.util.PermissionHelper;
import com.cmcm.permission.sdk.util.manufacturer.VivoHelper;

import java.util.HashMap;
import java.util.Map;

public class SemiAutomaticGuideController implements PermissionFixMgr.OnPermissionFixedCallBack {

    /**
     * Static and volatile so values from the static setters are seen on callback threads; shared
     * by every controller instance.
     */
    private static volatile Rect mCurrentRect;
    private static volatile int mPermissionType;

    private Context mContext;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The guide last shown by an action callback, which onSinglePermissionFixed hides.
     */
    private volatile ISemiAutomaticGuide mCurentActionGuide;

    /**
     * An unknown type is stored with a null value, and each later lookup resolves it to null
     * again.
     */
    private Map<Integer, ISemiAutomaticGuide> mGuides = new HashMap<>();

    public SemiAutomaticGuideController(Context mContext) {
        this.mContext = mContext;
    }

    public static synchronized void setPermissionType(int type) {
        mPermissionType = type;
    }

    /**
     * Example: the first TYPE_TOAST_GUIDE request creates a SemiAutomaticToastGuide, initialises
     * it and caches it; later requests return that instance without re-initialising it.
     */
    private ISemiAutomaticGuide getGuide(final int type) {
        if (mContext == null)
            return null;

        ISemiAutomaticGuide actionGuide = mGuides.get(type);
        if (actionGuide != null)
            return actionGuide;

        switch (type) {
            case ISemiAutomaticGuide.GuideType.TYPE_COVER_WINDOW_GUIDE:
                actionGuide = new SemiautomaticCoverWindowGuide();
                break;
            case ISemiAutomaticGuide.GuideType.TYPE_HIGH_LIGHT_ACTIVITY_GUIDE:
                actionGuide = new SemiAutomaticHighLightActivityGuide();
                break;
            case ISemiAutomaticGuide.GuideType.TYPE_HIGH_LIGHT_WINDOW_GUIDE:
                actionGuide = new SemiAutomaticHighLightWindowGuide();
                break;
            case ISemiAutomaticGuide.GuideType.TYPE_NO_ACTION_GUIDE:
                actionGuide = new SemiAutomaticNoActionGuide();
                break;
            case ISemiAutomaticGuide.GuideType.TYPE_TOAST_GUIDE:
                actionGuide = new SemiAutomaticToastGuide();
                break;
            default:
                break;
        }

        // Cached before the null check, so unknown types are recorded too.
        mGuides.put(type, actionGuide);
        if (actionGuide == null)
            return null;

        actionGuide.onInitGuide(mContext);
        return actionGuide;
    }

    public static void setShowRect(Rect rect) {
        synchronized (SemiAutomaticGuideController.class) {
            mCurrentRect = rect;
        }
    }



    @Override
    public void onSinglePermissionFixStart(PermissionRuleBean bean) {

    }

    @Override
    public void onSinglePermissionFixed(PermissionRuleBean bean, boolean success, int type) {
        //不管什么类型都干掉导流
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurentActionGuide != null) {
                    mCurentActionGuide.hide();
                }
            }
        });
    }

    @Override
    public void onFixFinished(boolean success) {

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The cover-window guide gets a null rectangle and is not stored in
                // mCurentActionGuide, so onSinglePermissionFixed does not hide it.
                ISemiAutomaticGuide actionGuide = getGuide(ISemiAutomaticGuide.GuideType.TYPE_COVER_WINDOW_GUIDE);
                if (actionGuide == null)
                    return;
                actionGuide.show(null, mPermissionType);
            }
        });
    }

    @Override
    public void onActionExecute(int actionType) {

        // 只处理动作类型 20 和 114
        if (actionType != 20
                && actionType != 114) {
            return;
        }

        // Action 114 shows the no-action guide whatever the permission type or its status.
        if (actionType == 114) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCurentActionGuide = getGuide(ISemiAutomaticGuide.GuideType.TYPE_NO_ACTION_GUIDE);
                    if (mCurentActionGuide != null) {
                        mCurentActionGuide.show(mCurrentRect, mPermissionType);
                    }
                }
            });
            return;
        }

        // mPermissionType stays 0 until setPermissionType is called, and then nothing is shown.
        if (mPermissionType == 0)
            return;


        // No guide is shown when checkPermissionStatus returns 3 for the current type.
        boolean grant = PermissionHelper.checkPermissionStatus(mContext, mPermissionType, 3) == 3;

        if (grant)
            return;

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ISemiAutomaticGuide actionGuide;
                // Checked in order at run time: float-window permission selects the highlight
                // window, the vivo background-activity permission selects the highlight activity,
                // and otherwise the toast is used.
                if (PermissionHelper.checkFloatWindowPermission(mContext)) {
                    actionGuide = getGuide(ISemiAutomaticGuide.GuideType.TYPE_HIGH_LIGHT_WINDOW_GUIDE);
                } else if (VivoHelper.checkStartBgActivityPermission(mContext)) {
                    actionGuide = getGuide(ISemiAutomaticGuide.GuideType.TYPE_HIGH_LIGHT_ACTIVITY_GUIDE);
                } else {
                    actionGuide = getGuide(ISemiAutomaticGuide.GuideType.TYPE_TOAST_GUIDE);
                }
                if (actionGuide == null)
                    return;

                actionGuide.show(mCurrentRect, mPermissionType);
                // Recorded only after a guide was found and shown, so a later hide targets it.
                mCurentActionGuide = actionGuide;
            }
        });
        // Logs right after posting, before the guide is shown.
        LogUtils.e(SemiAutomaticGuideController.class.getSimpleName(), "---------------- dismiss ----------" + actionType + ", rect = " + mCurrentRect);

    }

    public void release() {
        if (mGuides != null) {
            for (int type : mGuides.keySet()) {
                ISemiAutomaticGuide guide = mGuides.get(type);
                if (guide != null) {
                    guide.hide();
                    guide.destroy();
                }
            }
            mGuides.clear();
        }
        // With the context gone, getGuide returns null, so runnables still queued after release
        // show nothing.
        mContext = null;
        mCurentActionGuide = null;
    }
}
