package com.cmcm.permission.sdk.action;

import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;

/**
 * Where the accessibility engine's progress arrives in the fix screen's process.
 */
public class PermissionFixMgr {

    public interface OnPermissionFixedCallBack {
        void onSinglePermissionFixStart(PermissionRuleBean item);

        /**
         * @param type the 1-based position of the rule in the fix
         */
        void onSinglePermissionFixed(PermissionRuleBean item, boolean success, int type);

        void onFixFinished(boolean isAll);

        /**
         * @param actionCode the id of the rule action being run
         */
        void onActionExecute(int actionCode);
    }

    /**
     * Hands each progress step to the guide shown over the settings pages, if any, and then to the
     * fix screen's callback.
     */
    public static final Dispatcher sCallback = new Dispatcher();

    public static final class Dispatcher implements OnPermissionFixedCallBack {
        private volatile OnPermissionFixedCallBack mCallback;
        private volatile OnPermissionFixedCallBack mGuide;

        public void set(OnPermissionFixedCallBack callback) {
            mCallback = callback;
        }

        public void setGuide(OnPermissionFixedCallBack guide) {
            mGuide = guide;
        }

        @Override
        public void onSinglePermissionFixStart(PermissionRuleBean item) {
            OnPermissionFixedCallBack guide = mGuide, callback = mCallback;
            if (guide != null) {
                guide.onSinglePermissionFixStart(item);
            }
            if (callback != null) {
                callback.onSinglePermissionFixStart(item);
            }
        }

        @Override
        public void onSinglePermissionFixed(PermissionRuleBean item, boolean success, int type) {
            OnPermissionFixedCallBack guide = mGuide, callback = mCallback;
            if (guide != null) {
                guide.onSinglePermissionFixed(item, success, type);
            }
            if (callback != null) {
                callback.onSinglePermissionFixed(item, success, type);
            }
        }

        @Override
        public void onFixFinished(boolean isAll) {
            OnPermissionFixedCallBack guide = mGuide, callback = mCallback;
            if (guide != null) {
                guide.onFixFinished(isAll);
            }
            if (callback != null) {
                callback.onFixFinished(isAll);
            }
        }

        @Override
        public void onActionExecute(int actionCode) {
            OnPermissionFixedCallBack guide = mGuide, callback = mCallback;
            if (guide != null) {
                guide.onActionExecute(actionCode);
            }
            if (callback != null) {
                callback.onActionExecute(actionCode);
            }
        }
    }
}
