package com.cmcm.permission.sdk.client;

import android.content.Context;

import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.ui.OneKeyPermissionController;

import java.util.Iterator;

/**
 * One fix request: the scene's setting narrowed to the requested permission types, and the
 * callback that gets the result.
 */
public class AccessibilityClient implements IAccessibilityUIAction {

    public interface IResultCallback {
        /**
         * 1 all fixed, 2 failed, 3 cancelled.
         */
        void onFinish(int result);
    }

    private final int mScene;
    private final int[] mPermissions;
    private final AccessibilitySetting mSetting = new AccessibilitySetting();
    private IResultCallback mCallback;

    /**
     * @param permissions the types to fix; null keeps every type of the scene
     */
    public AccessibilityClient(int scene, int[] permissions) {
        mScene = scene;
        mPermissions = permissions;
    }

    /**
     * Loads the scene's rules for this ROM and keeps those of the requested types. False when
     * none is left.
     */
    public boolean init() {
        // A scene with no setting for this ROM fails here, before any filtering.
        if (!mSetting.initSetting(mScene)) {
            return false;
        }
        // A null type list keeps every rule of the scene.
        if (mPermissions != null) {
            // The rules are removed through the iterator. Removing them inside a for-each loop
            // would throw ConcurrentModificationException.
            Iterator<PermissionRuleBean> it = mSetting.mRequestPermissionRuleList.iterator();
            while (it.hasNext()) {
                if (!isRequested(it.next().getType())) {
                    it.remove();
                }
            }
        }
        // This is also false when no requested type matches, e.g. a scene with types 1 and 2 asked
        // for {3}, or an empty type array.
        return !mSetting.mRequestPermissionRuleList.isEmpty();
    }

    private boolean isRequested(int type) {
        // A linear scan; a repeated type in the request has no effect.
        for (int permission : mPermissions) {
            if (permission == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AccessibilitySetting getAccessibilitySetting() {
        return mSetting;
    }

    public IResultCallback getCallBack() {
        return mCallback;
    }

    public void setResultCallback(IResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onStartAccessibilityUIReady(Context context) {
        // The controller is built from the application context, and the given context only starts
        // the flow.
        OneKeyPermissionController.createInstance(context.getApplicationContext())
                .startOpenPermission(context, mSetting.getNeedScan(), mSetting.getNeedUI());
    }

    @Override
    public void onAccessibilityUIFinished() {
        OneKeyPermissionController.createInstance(ApplicationContextInstance.getInstance().getContext())
                .onAccessibilityUIFinished();
    }

    @Override
    public void destroy() {
        release();
    }

    public void release() {
        // Only the callback is dropped, and the setting with its rules stays as loaded.
        mCallback = null;
    }
}
