/*
 * Singleton entry point that checks and requests permissions given as integer IDs, splitting them
 * into runtime and special groups by numeric range. initialize must run first to store the config
 * and set up CMRuntimePermission and SpecialPermission. request wraps the caller's callback so
 * that results are posted to the main thread, and it reports success at once if check passes.
 * Otherwise it routes to the runtime path, the special path, or a chain that asks for runtime
 * permissions first and for special ones only after runtime success.
 */
package com.cmcm.wrapper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.cmcm.ArrayUtils;
import com.cmcm.common.utils.HandlerUtils;
import com.cmcm.permission.sdk.client.AccessibilityClient;
import com.cmcm.runtimepermission.sdk.CMRuntimePermission;
import com.cmcm.runtimepermission.sdk.IRuntimePermissionHelper;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CMPermissionSDK {
    /**
     * Set only by initialize with a non-null config; requestSpecial reads it to choose
     * cover-window mode.
     */
    private CMPermissionConfig mConfig;

    public CMPermissionConfig getConfig() {
        return mConfig;
    }

    /**
     * Result codes sent to callers. The special path forwards AccessibilityClient result ints
     * unchanged, so the codes there come from that client.
     */
    public interface ICallback {
        int RESULT_SUCCESS = 0x01;
        int RESULT_FAILED = 0x02;
        int RESULT_CANCEL = 0x03;
        int RESULT_UNKNOW = 0x04;

        void onCallback(int resultCode);
    }

    /**
     * Lazy holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static final class Holder {
        static final CMPermissionSDK INSTANCE = new CMPermissionSDK();
    }

    public static CMPermissionSDK getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The method must be called before {@link #request} method.
     *
     * @param context The context.
     * @param config  The configuration; if null, nothing is initialized.
     */
    public void initialize(Context context, CMPermissionConfig config) {
        // A null config leaves all earlier state untouched, including any previously stored
        // mConfig.
        if (config == null) return;
        mConfig = config;

        CMRuntimePermission.init(config.getRuntimeViewCls());
        SpecialPermission.getInstance().init(context);
    }

    /**
     * Request permissions, execute the callback method while finish request process.
     * The callback method will be called in UI thread.
     *
     * @param context     maybe Activity or Service.
     * @param permissions The permission ID array.
     *                    {@link CMPermissionIDs} All the constants are values of permission ID.
     * @param callback    Receives the result of the request process.
     * @return true if the permissions are already granted or the request was started.
     * return false if context or permissions or callback param is null.
     */
    public boolean request(Context context, @CMPermissionID int[] permissions, ICallback callback) {
        if (context == null || permissions == null || callback == null) return false;

        // From here on every result, including the immediate success below, is delivered through
        // the main-thread decorator.
        callback = new MainThreadCallbackDecorator(callback);

        // check returns false for an empty array. Such an array then finds both groups empty,
        // falls to the else branch, and mixingRequest returns false without ever calling the
        // callback.
        if (check(context, permissions)) {
            callback.onCallback(ICallback.RESULT_SUCCESS);
            return true;
        }

        // The capacity is only a size hint: for 3 IDs each list starts at 1 and grows as needed.
        List<Integer> runtimeIds = new ArrayList<Integer>(permissions.length / 2);
        List<Integer> specialIds = new ArrayList<Integer>(permissions.length / 2);
        getIdsGroupByPermissionType(permissions, runtimeIds, specialIds);
        // The single-type branches pass the original array, since it then holds only that type.
        if (!runtimeIds.isEmpty() && specialIds.isEmpty()) {
            return requestRuntime(context,  permissions,  callback);
        } else if (runtimeIds.isEmpty() && !specialIds.isEmpty()) {
            return requestSpecial(context,  permissions,  callback);
        } else {

            @CMPermissionID int[] runtimePermissions = ArrayUtils.toArray(runtimeIds);
            @CMPermissionID int[] specialPermissions = ArrayUtils.toArray(specialIds);
            return mixingRequest(context,
                    runtimePermissions,
                    specialPermissions,
                    callback);
        }
    }

    /**
     * The return value reflects only whether the runtime request was started; the result of
     * requestSpecial inside the callback is not used. Any non-success runtime code is passed on,
     * and the special step is then skipped.
     */
    private boolean mixingRequest(final Context context,
            @CMPermissionID int[] runtimePermissions,
            final @CMPermissionID int[] specialPermissions,
            final ICallback callback) {
        final boolean result = requestRuntime(context, runtimePermissions, new ICallback() {
            @Override
            public void onCallback(int resultCode) {
                if (resultCode != ICallback.RESULT_SUCCESS && callback != null) {
                    callback.onCallback(resultCode);
                    return;
                }
                requestSpecial(context, specialPermissions, callback);
            }
        });
        return result;
    }

    private boolean requestRuntime(final Context context,
            @CMPermissionID int[] permission,
            final ICallback callback) {
        // On false the callback is never invoked, so a false return means nothing will be
        // reported.
        if (callback == null || context == null || permission == null || permission.length == 0)
            return false;
        // Runtime requests need an Activity, so a non-Activity context such as a Service gets
        // false and no callback.
        if (!(context instanceof Activity)) return false;

        IRuntimePermissionHelper.IRuntimePermissionClient client =
                new IRuntimePermissionHelper.IRuntimePermissionClient() {
                    @Override
                    public void onSuccessful() {
                        callback.onCallback(ICallback.RESULT_SUCCESS);
                    }

                    @Override
                    public void onFailed(IRuntimePermissionHelper helper, String[] permissions) {
                        callback.onCallback(ICallback.RESULT_FAILED);
                    }

                    @Override
                    public void onSetFailed(IRuntimePermissionHelper helper,
                            String[] permissions) {

                    }

                    @Override
                    public void onGotoSettingPage(IRuntimePermissionHelper helper,
                            String[] permissions) {

                    }
                };
        // Returns true once the request is handed off; the outcome arrives later through client.
        CMRuntimePermission.checkAndRequestPermission(permission, (Activity) context, true,
                client);
        return true;
    }

    private boolean requestSpecial(final Context context,
            @CMPermissionID int[] permissions,
            final ICallback callback) {
        if (callback == null || context == null || permissions == null || permissions.length == 0)
            return false;
        AccessibilityClient.IResultCallback resultCallback =
                new AccessibilityClient.IResultCallback() {
                    @Override
                    public void onFinish(int result) {
                        callback.onCallback(result);
                    }
                };
        CMPermissionConfig config = getConfig();

        // Cover-window mode needs both views from the config. Without initialize the config is
        // null and this is false.
        boolean isCoverWindow = config != null
                && config.getCoverWindowView() != null
                && config.getActivityView() != null;
        SpecialPermission.getInstance()
                .autoFixPermission(permissions, resultCallback, context, isCoverWindow);

        return true;
    }

    /**
     * Returns true only if every runtime ID passes CMRuntimePermission and every special ID passes
     * SpecialPermission, and an empty group is skipped. For {1, 10007} it checks runtime {10007}
     * first and then special {1}, stopping at the first failing group.
     */
    public boolean check(Context context, @CMPermissionID int[] permissions) {
        if (context == null || permissions == null || permissions.length == 0) return false;

        List<Integer> runtimeIds = new ArrayList<Integer>(permissions.length / 2);
        List<Integer> specialIds = new ArrayList<Integer>(permissions.length / 2);
        getIdsGroupByPermissionType(permissions, runtimeIds, specialIds);
        if (!runtimeIds.isEmpty()) {
            @CMPermissionID int[] runtimePermissions = ArrayUtils.toArray(runtimeIds);
            if (!CMRuntimePermission.checkPermission(context, runtimePermissions)) {
                return false;
            }
        }

        if (!specialIds.isEmpty()) {
            @CMPermissionID int[] specialPermissions = ArrayUtils.toArray(specialIds);
            if (!SpecialPermission.getInstance().checkPermission(context, specialPermissions)) {
                return false;
            }
        }
        return true;
    }

    private void getIdsGroupByPermissionType(@CMPermissionID int[] permissions,
            List<Integer> runtimeIds,
            List<Integer> specialIds) {
        // On null or empty input the lists are left as they were.
        if (permissions == null || permissions.length == 0
                || runtimeIds == null || specialIds == null) {
            return;
        }
        for (int permissionId : permissions) {
            // Each group keeps the input order and any duplicates.
            if (PermissionType.TYPE_RUNTIME == getPermissionType(permissionId)) {
                runtimeIds.add(permissionId);
            } else {
                specialIds.add(permissionId);
            }
        }
    }

    public enum PermissionType {TYPE_RUNTIME, TYPE_SPECIAL}

    public PermissionType getPermissionType(@CMPermissionID int permission) {
        // Every ID below 10001 is special, including unknown values such as 0 or negatives. For
        // example, 31 is special and 10007 is runtime.
        if (permission >= CMPermissionIDs.PERMISSION_CALL_PHONE) {
            return PermissionType.TYPE_RUNTIME;
        }
        return PermissionType.TYPE_SPECIAL;
    }

    /**
     * Holds the user callback and posts each result to the main handler, so onCallback returns
     * before user code runs, even when it is called on the main thread.
     */
    private static final class MainThreadCallbackDecorator implements ICallback {

        private ICallback mCallback;

        private MainThreadCallbackDecorator(ICallback callback) {
            mCallback = callback;
        }

        @Override public void onCallback(final int resultCode) {
            Runnable runnable = new Runnable() {
                @Override public void run() {
                    if (mCallback != null) {
                        mCallback.onCallback(resultCode);
                    }
                }
            };
            HandlerUtils.getMainHandler().post(runnable);
        }
    }
}
