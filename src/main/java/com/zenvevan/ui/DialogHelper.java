/*
 * Keeps at most one dialog of each dialog class for each activity class and tears them down with
 * the activity. getDialog returns a registered dialog of exactly the requested class, or builds
 * one reflectively and registers it. A wrapping dismiss listener removes a dialog from the
 * registry once it is dismissed. destroy dismisses every dialog held for an activity's class and
 * drops that entry, and all registry access locks mDialogs; safeDismissDialog is a standalone
 * helper that dismisses on the main thread.
 */
package com.zenvevan.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArraySet;

import com.cmcm.common.utils.HandlerUtils;
import com.umeng.socialize.view.BaseDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DialogHelper {

    /**
     * Keyed by activity class rather than instance, so two live instances of one activity share
     * the same dialogs.
     */
    private final Map<Class<? extends Activity>, Set<BaseDialog>> mDialogs = new HashMap<>();
    private static DialogHelper sInstance;

    private void removeDialog(BaseDialog dialog) {
        synchronized (mDialogs) {
            if (mDialogs.isEmpty()) {
                return;
            }

            // Dialogs are matched by instance, so this removes the dismissed dialog from whichever
            // activity holds it.
            for (Class<? extends Activity> key : mDialogs.keySet()) {
                Set<BaseDialog> dialogs = mDialogs.get(key);
                if (dialogs == null || dialogs.isEmpty()) {
                    continue;
                }

                // The scan stops at the first set that held the dialog.
                if (dialogs.remove(dialog)) {
                    return;
                }
            }
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance.
     */
    public synchronized static DialogHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DialogHelper();
        }

        return sInstance;
    }

    private BaseDialog getDialog(Class<? extends Activity> cls, Class<? extends BaseDialog> dialog) {

        synchronized (mDialogs) {
            Set<BaseDialog> dialogs = mDialogs.get(cls);

            if (dialogs == null || dialogs.isEmpty()) {
                return null;
            }

            BaseDialog obj = findDialog(dialogs, dialog);
            return obj;
        }
    }

    /**
     * Matches by exact class name, so a subclass of the requested dialog class does not count as a
     * match.
     */
    private BaseDialog findDialog(Set<? extends BaseDialog> dialogs, Class<? extends BaseDialog> cls) {

        for (BaseDialog d : dialogs) {
            if (TextUtils.equals(d.getClass().getName(), cls.getName())) {
                return d;
            }
        }

        return null;
    }

    /**
     * Example: asking twice for one dialog class from the same activity returns the first
     * instance, and only a newly built dialog receives the listener, so a later call's listener is
     * not attached. Construction tries a (Context) constructor, then (Context, int) with 0; if
     * both fail the exception is printed and null is returned.
     */
    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public <T extends BaseDialog> T getDialog(Activity activity, Class<T> dialog, DialogInterface.OnDismissListener listener) {
        T d = (T) getDialog(activity.getClass(), dialog);
        if (d == null) {
            try {

                try {
                    d = dialog.getConstructor(Context.class).newInstance(activity);
                } catch (Exception ee) {
                    d = dialog.getConstructor(Context.class, int.class).newInstance(activity, 0);

                }

                d.setOnDismissListener(new DismissListener(listener));

                synchronized (mDialogs) {
                    Set<BaseDialog> set = mDialogs.get(activity.getClass());
                    if (set == null) {
                        set = new ArraySet<>();
                    }

                    set.add(d);
                    mDialogs.put(activity.getClass(), set);
                }

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return d;
    }

    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public <T extends BaseDialog> T getDialog(Activity activity, Class<T> dialog) {
        return getDialog(activity, dialog, null);
    }

    public void destroy(Activity activity) {
        synchronized (mDialogs) {
            Set<BaseDialog> dialogs = mDialogs.get(activity.getClass());
            if (dialogs == null || dialogs.isEmpty()) {
                return;
            }

            for (BaseDialog d : dialogs) {
                d.dismiss();
            }

            // The entry is removed even if dismiss listeners have already taken dialogs out of the
            // set.
            mDialogs.remove(activity.getClass());
        }
    }

    /**
     * Runs the caller's listener first, then unhooks itself and drops the dialog from the
     * registry, so the next getDialog builds a fresh one.
     */
    private final class DismissListener implements DialogInterface.OnDismissListener {

        private DialogInterface.OnDismissListener mInternal;

        DismissListener(DialogInterface.OnDismissListener internal) {
            mInternal = internal;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mInternal != null) {
                mInternal.onDismiss(dialog);
            }

            if (!(dialog instanceof BaseDialog)) {
                return;
            }

            BaseDialog dog = (BaseDialog) dialog;
            dog.setOnDismissListener(null);

            removeDialog((BaseDialog) dialog);
        }
    }

    /**
     * Dismisses a showing dialog on the main thread: directly when already on it, otherwise by
     * posting to the main handler, swallowing any exception in both cases. isShowing is checked on
     * the calling thread before any post.
     */
    public static void safeDismissDialog(final Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {

            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            } else {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                };
                HandlerUtils.getMainHandler().post(task);
            }

        }
    }
}
