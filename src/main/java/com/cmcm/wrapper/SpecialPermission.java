package com.cmcm.wrapper;

import android.content.Context;

import com.cmcm.permission.sdk.action.PermissionFixMgr;
import com.cmcm.permission.sdk.client.AccessibilityClient;
import com.cmcm.permission.sdk.client.AccessibilitySetting;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.rom.download.RomConfigDownLoader;
import com.cmcm.permission.sdk.semiautomatic.guide.SemiAutomaticGuideController;
import com.cmcm.permission.sdk.ui.OneKeyPermissionController;
import com.cmcm.permission.sdk.util.DeviceUtils;
import com.cmcm.permission.sdk.util.PermissionHelper;

import java.util.List;

/**
 * Special (non-runtime) permissions: checks them, and fixes them through the rules of the SDK's
 * scene, by the accessibility engine or by the user on each settings page.
 */
public class SpecialPermission {
    /**
     * The scene whose permission list and texts the SDK uses.
     */
    public static final int SCENE_ID = 40;

    private AccessibilityClient mClient;

    private static final class Holder {
        /**
         * Created once on the first getInstance call; Java class initialization keeps racing
         * threads from making a second one.
         */
        static final SpecialPermission INSTANCE = new SpecialPermission();
    }

    public static SpecialPermission getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Makes the SDK ready in this process: keeps the application context for the parsers and
     * checkers, and starts the rom and rule refresh.
     */
    public void init(Context context) {
        // The application context is kept rather than the given one, so no Activity is held.
        ApplicationContextInstance.getInstance().initContext(context.getApplicationContext());
        new RomConfigDownLoader().startDownload();
    }

    public boolean checkPermission(Context context, int[] permissions) {
        // The context is stored here too, so a check works even if init() never ran.
        ApplicationContextInstance.getInstance().initContext(context.getApplicationContext());
        return PermissionHelper.checkPermission(context, permissions);
    }

    /**
     * Opens the fix screen for the given permission types. The callback gets one result: 1 all
     * fixed, 2 failed, 3 cancelled.
     */
    public void autoFixPermission(int[] permissions, final AccessibilityClient.IResultCallback callback,
            Context context, boolean isCoverWindow) {
        Context appContext = context.getApplicationContext();
        ApplicationContextInstance.getInstance().initContext(appContext);
        final AccessibilityClient client = new AccessibilityClient(SCENE_ID, permissions);
        if (!client.init()) {
            // No rule on this ROM can fix these types.
            callback.onFinish(CMPermissionSDK.ICallback.RESULT_FAILED);
            return;
        }
        // A guide only in cover-window mode; otherwise it is null and there is nothing to release.
        final SemiAutomaticGuideController guide = isCoverWindow ? new SemiAutomaticGuideController(appContext) : null;
        client.setResultCallback(new AccessibilityClient.IResultCallback() {
            // The client may report more than once. Only the first result tears down the guide and
            // reaches the caller.
            private boolean mDone;

            @Override
            public void onFinish(int result) {
                if (mDone) {
                    return;
                }
                mDone = true;
                PermissionFixMgr.sCallback.setGuide(null);
                if (guide != null) {
                    guide.release();
                }
                // A newer fix started since keeps its own client.
                if (mClient == client) {
                    mClient = null;
                }
                callback.onFinish(result);
            }
        });
        // Set before the fix screen starts, so getSettings() sees this fix while it runs.
        mClient = client;
        PermissionFixMgr.sCallback.setGuide(guide);
        OneKeyPermissionController.createInstance(appContext).registerUIActionHandler(client);
        client.onStartAccessibilityUIReady(context);
    }

    /**
     * True when every rule has an action list the engine can run on this device.
     */
    public boolean isCanAutoFixed(List<PermissionRuleBean> rules) {
        // No auto fix for null or empty rules, forced manual mode, or when DeviceUtils.isVivo() is
        // true.
        if (rules == null || rules.isEmpty() || OneKeyPermissionController.forceManul || DeviceUtils.isVivo()) {
            return false;
        }
        for (PermissionRuleBean rule : rules) {
            List<?> actions = rule.getActionBeanList();
            // A single rule without actions makes the whole set manual.
            if (actions == null || actions.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The setting of the fix in progress, or null.
     */
    public AccessibilitySetting getSettings() {
        // Read once into a local, since the result callback may clear mClient between the check
        // and the call.
        AccessibilityClient client = mClient;
        return client != null ? client.getAccessibilitySetting() : null;
    }
}
